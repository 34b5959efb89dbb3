/*
 * Gives a generic Hibernate data access layer on top of Spring's HibernateDaoSupport, so a
 * SessionFactory must be set through setSessionFactory before any call, as the tests do. Write
 * methods hand single objects to HibernateTemplate, and the batch variants loop over a collection.
 * Every query overload calls one private query method with a bit-flag kind (HQL or SQL, plus MAP
 * and SINGLE), a params object (null, Map, List or array) and an optional offset and length.
 * create builds the Hibernate Query and binds the parameters, table adds a derived count query to
 * a page, execute runs updates and deletes, and transaction runs a callback inside a
 * Spring-managed Hibernate transaction.
 */
package com.aj.frame.web.util.dao.impl;

import com.aj.frame.web.util.dao.GenericDAO;
import com.aj.frame.web.util.dao.TransactionPackaged;
import com.aj.frame.web.util.table.TableResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 通用dao实现，经 setSessionFactory 交给它 Hibernate SessionFactory
 */
public class GenericDAOImpl extends HibernateDaoSupport implements GenericDAO {
	/**查询方式：HQL 或 SQL，可加 MAP（行为 Map）与 SINGLE（单行）*/
	private static final int HQL=0,SQL=1,MAP=2,SINGLE=4;

	public void save(Object transientInstance){getHibernateTemplate().save(transientInstance);}
	public void delete(Object persistentInstance){getHibernateTemplate().delete(persistentInstance);}
	public void update(Object instance){getHibernateTemplate().update(instance);}
	/**
	 * Saves each element through its own template call, so an empty collection does nothing.
	 * Inside transaction the saves share that one transaction.
	 */
	public void bacthInsert(Collection<?> collection){
		for(Object o:collection){
			save(o);
		}
	}
	/**
	 * Deletes the whole collection in one template call; elements may be detached instances that
	 * only carry an id, as the tests do with new Item(5,...).
	 */
	public void bacthDelete(Collection<?> collection){getHibernateTemplate().deleteAll(collection);}
	public void bacthUpdate(Collection<?> collection){
		for(Object o:collection){
			update(o);
		}
	}
	public void saveOrUpdate(Object instance){getHibernateTemplate().saveOrUpdate(instance);}
	public void bacthSaveOrUpdate(Collection<?> collection){
		for(Object o:collection){
			saveOrUpdate(o);
		}
	}
	/**
	 * merge copies the given instance's state onto the persistent row with the same id, loading it
	 * or inserting it if absent. The argument itself stays detached, and the managed copy that
	 * merge returns is dropped.
	 */
	public void move(Object oldInstance){getHibernateTemplate().merge(oldInstance);}
	public void bacthMove(Collection<?> collection){
		for(Object o:collection){
			move(o);
		}
	}

	/**
	 * The id is cast to Serializable, so a non-serializable id fails with ClassCastException. get
	 * returns null when no row has that id.
	 */
	public <T> T findById(Class<T> clazz,Object id){return getHibernateTemplate().get(clazz,(Serializable)id);}
	/**
	 * Builds HQL from the fully qualified class name, e.g. "from
	 * com.aj.frame.web.util.dao.impl.Item" for Item.
	 */
	public List<Object> findAll(Class<?> clazz){return query("from "+clazz.getName(),HQL,null);}

	/**
	 * Each overload name maps to flags: ResultMap adds MAP, ResultSingle adds SINGLE, Part passes
	 * offset and length, and Map, List or Varargs chooses named or positional binding.
	 */
	public List<Object> queryHql(String sql){return query(sql,HQL,null);}
	public List<Map<?,?>> queryHqlResultMap(String sql){return query(sql,HQL|MAP,null);}
	public Object queryHqlResultSingle(String sql){return query(sql,HQL|SINGLE,null);}
	public Map<?,?> queryHqlResultSingleMap(String sql){return query(sql,HQL|MAP|SINGLE,null);}
	public List<Object> queryHqlPart(String sql,int offset,int length){return query(sql,HQL,null,offset,length);}
	public List<Map<?,?>> queryHqlPartResultMap(String sql,int offset,int length){return query(sql,HQL|MAP,null,offset,length);}

	public List<Object> queryHqlMap(String sql, Map<String,Object> params){return query(sql,HQL,params);}
	public List<Map<?,?>> queryHqlMapResultMap(String sql, Map<String,Object> params){return query(sql,HQL|MAP,params);}
	public Object queryHqlMapResultSingle(String sql, Map<String,Object> params){return query(sql,HQL|SINGLE,params);}
	public Map<?,?> queryHqlMapResultSingleMap(String sql, Map<String,Object> params){return query(sql,HQL|MAP|SINGLE,params);}
	public List<Object> queryHqlMapPart(String sql,int offset,int length, Map<String,Object> params){return query(sql,HQL,params,offset,length);}
	public List<Map<?,?>> queryHqlMapPartResultMap(String sql,int offset,int length, Map<String,Object> params){return query(sql,HQL|MAP,params,offset,length);}

	public List<Object> queryHqlList(String sql, List<Object> params){return query(sql,HQL,params);}
	public List<Map<?,?>> queryHqlListResultMap(String sql, List<Object> params){return query(sql,HQL|MAP,params);}
	public Object queryHqlListResultSingle(String sql, List<Object> params){return query(sql,HQL|SINGLE,params);}
	public Map<?,?> queryHqlListResultSingleMap(String sql, List<Object> params){return query(sql,HQL|MAP|SINGLE,params);}
	public List<Object> queryHqlListPart(String sql,int offset,int length, List<Object> params){return query(sql,HQL,params,offset,length);}
	public List<Map<?,?>> queryHqlListPartResultMap(String sql,int offset,int length, List<Object> params){return query(sql,HQL|MAP,params,offset,length);}

	/**
	 * The varargs arrive as an Object[], which create binds by position; a call with no extra
	 * arguments passes an empty array and binds nothing.
	 */
	public List<Object> queryHqlVarargs(String sql, Object... params){return query(sql,HQL,params);}
	public List<Map<?,?>> queryHqlVarargsResultMap(String sql, Object... params){return query(sql,HQL|MAP,params);}
	public Object queryHqlVarargsResultSingle(String sql, Object... params){return query(sql,HQL|SINGLE,params);}
	public Map<?,?> queryHqlVarargsResultSingleMap(String sql, Object... params){return query(sql,HQL|MAP|SINGLE,params);}
	public List<Object> queryHqlVarargsPart(String sql,int offset,int length, Object... params){return query(sql,HQL,params,offset,length);}
	public List<Map<?,?>> queryHqlVarargsPartResultMap(String sql,int offset,int length,Object... params){return query(sql,HQL|MAP,params,offset,length);}

	/**
	 * Mirrors the HQL group but runs native SQL, so MAP keys are the database's column labels,
	 * e.g. "NAME" on H2 for an unquoted name column.
	 */
	public List<Object> querySql(String sql){return query(sql,SQL,null);}
	public List<Map<?,?>> querySqlResultMap(String sql){return query(sql,SQL|MAP,null);}
	public Object querySqlResultSingle(String sql){return query(sql,SQL|SINGLE,null);}
	public Map<?,?> querySqlResultSingleMap(String sql){return query(sql,SQL|MAP|SINGLE,null);}
	public List<Object> querySqlPart(String sql,int offset,int length){return query(sql,SQL,null,offset,length);}
	public List<Map<?,?>> querySqlPartResultMap(String sql,int offset,int length){return query(sql,SQL|MAP,null,offset,length);}

	public List<Object> querySqlMap(String sql, Map<String,Object> params){return query(sql,SQL,params);}
	public List<Map<?,?>> querySqlMapResultMap(String sql, Map<String,Object> params){return query(sql,SQL|MAP,params);}
	public Object querySqlMapResultSingle(String sql, Map<String,Object> params){return query(sql,SQL|SINGLE,params);}
	public Map<?,?> querySqlMapResultSingleMap(String sql, Map<String,Object> params){return query(sql,SQL|MAP|SINGLE,params);}
	public List<Object> querySqlMapPart(String sql,int offset,int length, Map<String,Object> params){return query(sql,SQL,params,offset,length);}
	public List<Map<?,?>> querySqlMapPartResultMap(String sql,int offset,int length, Map<String,Object> params){return query(sql,SQL|MAP,params,offset,length);}

	public List<Object> querySqlList(String sql, List<Object> params){return query(sql,SQL,params);}
	public List<Map<?,?>> querySqlListResultMap(String sql, List<Object> params){return query(sql,SQL|MAP,params);}
	public Object querySqlListResultSingle(String sql, List<Object> params){return query(sql,SQL|SINGLE,params);}
	public Map<?,?> querySqlListResultSingleMap(String sql, List<Object> params){return query(sql,SQL|MAP|SINGLE,params);}
	public List<Object> querySqlListPart(String sql,int offset,int length, List<Object> params){return query(sql,SQL,params,offset,length);}
	public List<Map<?,?>> querySqlListPartResultMap(String sql,int offset,int length, List<Object> params){return query(sql,SQL|MAP,params,offset,length);}

	public List<Object> querySqlVarargs(String sql, Object... params){return query(sql,SQL,params);}
	public List<Map<?,?>> querySqlVarargsResultMap(String sql, Object... params){return query(sql,SQL|MAP,params);}
	public Object querySqlVarargsResultSingle(String sql, Object... params){return query(sql,SQL|SINGLE,params);}
	public Map<?,?> querySqlVarargsResultSingleMap(String sql, Object... params){return query(sql,SQL|MAP|SINGLE,params);}
	public List<Object> querySqlVarargsPart(String sql,int offset,int length, Object... params){return query(sql,SQL,params,offset,length);}
	public List<Map<?,?>> querySqlVarargsPartResultMap(String sql,int offset,int length,Object... params){return query(sql,SQL|MAP,params,offset,length);}

	/**
	 * Without offset and length, -1 is passed for both, so neither the page query nor the count
	 * query is paged.
	 */
	public TableResult tableHql(String sql){return table(sql,HQL,null,-1,-1);}
	public TableResult tableHql(String sql, int offset, int length){return table(sql,HQL,null,offset,length);}
	public TableResult tableHqlMap(String sql, int offset, int length, Map<String,Object> params){return table(sql,HQL,params,offset,length);}
	public TableResult tableHqlList(String sql, int offset, int length, List<Object> params){return table(sql,HQL,params,offset,length);}
	public TableResult tableHqlVarargs(String sql, int offset, int length, Object... params){return table(sql,HQL,params,offset,length);}
	public TableResult tableSql(String sql){return table(sql,SQL,null,-1,-1);}
	public TableResult tableSql(String sql, int offset, int length){return table(sql,SQL,null,offset,length);}
	public TableResult tableSqlMap(String sql, int offset, int length, Map<String,Object> params){return table(sql,SQL,params,offset,length);}
	public TableResult tableSqlList(String sql, int offset, int length, List<Object> params){return table(sql,SQL,params,offset,length);}
	public TableResult tableSqlVarargs(String sql, int offset, int length, Object... params){return table(sql,SQL,params,offset,length);}

	/**
	 * isSQL picks native SQL over HQL, and the result is the number of rows the statement changed.
	 */
	public int executeDelOrUpdate(String sql, boolean isSQL){return execute(sql,isSQL,null);}
	public int executeDelOrUpdate(String sql, boolean isSQL, Map<String,Object> params){return execute(sql,isSQL,params);}
	public int executeDelOrUpdate(String sql, boolean isSQL, List<Object> params){return execute(sql,isSQL,params);}
	public int executeDelOrUpdateVarargs(String sql, boolean isSQL, Object... params){return execute(sql,isSQL,params);}

	/**
	 * Builds a new transaction manager and template on each call. The callback gets this DAO, so
	 * its calls go through the same HibernateTemplate and use the session the manager binds to the
	 * thread, committing or rolling back as one unit.
	 */
	public <T> T transaction(TransactionPackaged<T> work){
		return new TransactionTemplate(new HibernateTransactionManager(getSessionFactory())).execute(status->{
			// Only subclasses of TransactionPackagedAbstract receive the live TransactionStatus;
			// plain lambdas never see it.
			if(work instanceof TransactionPackagedAbstract){
				((TransactionPackagedAbstract<?>)work).setStatus(status);
			}
			// RuntimeExceptions pass through unchanged, and checked exceptions are wrapped so
			// TransactionTemplate rolls back. The original stays reachable as getCause(), which
			// the test reads.
			try{
				return work.doInHibernate(this);
			}catch(RuntimeException e){
				throw e;
			}catch(Exception e){
				throw new RuntimeException(e);
			}
		});
	}

	/**params：Map 绑定命名参数，List 或数组按顺序绑定 ? 参数*/
	private static Query create(Session session, String sql, boolean isSQL, Object params){
		Query query=isSQL?session.createSQLQuery(sql):session.createQuery(sql);
		// Each entry binds a named parameter, so Map keys must be Strings or the cast throws
		// ClassCastException.
		if(params instanceof Map){
			for(Map.Entry<?,?> e:((Map<?,?>)params).entrySet()){
				query.setParameter((String)e.getKey(),e.getValue());
			}
		}else if(params!=null){
			// Positional parameters are bound from index 0, e.g. list(1) binds 1 to the first ?.
			int i=0;
			// An Object[] is viewed as a list. Any other non-null, non-Map params must be a List,
			// or the cast fails.
			for(Object value:params instanceof Object[]?Arrays.asList((Object[])params):(List<?>)params){
				query.setParameter(i++,value);
			}
		}
		return query;
	}

	private <R> R query(String sql, int kind, Object params){
		// An offset of -1 means the query is not paged.
		return query(sql,kind,params,-1,-1);
	}

	/**offset 小于0时不分页*/
	@SuppressWarnings("unchecked")
	private <R> R query(String sql, int kind, Object params, int offset, int length){
		// The template runs the callback with a Hibernate Session, and the raw result is cast
		// unchecked to R. The caller's declared type must therefore match the flags: a Map for
		// MAP|SINGLE, a List without SINGLE.
		return (R)getHibernateTemplate().execute(session->{
			// HQL is 0, so any kind without the SQL bit runs as HQL.
			Query query=create(session,sql,(kind&SQL)!=0,params);
			if((kind&MAP)!=0){
				// Turns each row into a Map from column alias to value, e.g. "select name as n"
				// gives rows keyed by "n".
				query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			}
			// length is applied only when offset is not negative. With offset 1 and length 1 over
			// names a, b, c ordered by id, the result is [b].
			if(offset>=0){
				query.setFirstResult(offset).setMaxResults(length);
			}
			// uniqueResult returns null when no row matches and throws when more than one does;
			// list returns every row.
			return (kind&SINGLE)!=0?query.uniqueResult():query.list();
		});
	}

	private TableResult table(String sql, int kind, Object params, int offset, int length){
		TableResult table=new TableResult();
		// The page is fetched with the caller's offset and length before the count is taken.
		table.setResult(query(sql,kind,params,offset,length));
		// Only a kind equal to plain SQL, the value the tableSql overloads pass, wraps the whole
		// statement in a subquery, e.g. "select count(*) from (select name from Item where id>?
		// order by id) t". For HQL everything before the first word "from" is replaced, and a
		// trailing "order by" clause without ")" is dropped: "select i.name from Item i where
		// i.id>:id order by i.id" becomes "select count(*) from Item i where i.id>:id". (?is)
		// makes matching case-insensitive and lets . cross line breaks.
		String count=kind==SQL?"select count(*) from ("+sql+") t"
				:"select count(*) "+sql.replaceFirst("(?is)^.*?\\bfrom\\b","from").replaceFirst("(?is)\\s+order\\s+by\\s+[^)]*$","");
		// The count reuses the same params, unpaged and as a single result. The (Object) cast
		// selects String.valueOf(Object), and setTotalCount takes that text.
		table.setTotalCount(String.valueOf((Object)query(count,kind|SINGLE,params)));
		return table;
	}

	private int execute(String sql, boolean isSQL, Object params){
		// executeUpdate's int count is the method's result, run with the template's session.
		return getHibernateTemplate().execute(session->create(session,sql,isSQL,params).executeUpdate());
	}
}
