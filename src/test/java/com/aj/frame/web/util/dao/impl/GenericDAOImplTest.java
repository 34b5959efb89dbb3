/*
 * Runs each GenericDAOImpl feature against the in-memory H2 database from Example: writes, HQL and
 * SQL queries with each binding style, paged tables with derived counts, bulk updates and deletes,
 * transaction commit and rollback, and lazy key reads. Each test starts from rows 1 "a", 2 "b" and
 * 3 "c", with a as the parent of 2 and 3.
 */
package com.aj.frame.web.util.dao.impl;

import static org.junit.Assert.*;

import com.aj.frame.web.util.dao.GenericDAO;
import com.aj.frame.web.util.lazy.Lazy;
import com.aj.frame.web.util.table.TableResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.junit.Before;
import org.junit.Test;

public class GenericDAOImplTest {
	private GenericDAOImpl dao=new GenericDAOImpl();
	private Item a=new Item(1,"a",null);

	@Before
	public void setUp(){
		// A new factory per test recreates the schema, so no test sees another's rows.
		dao.setSessionFactory(Example.sessionFactory());
		// Inserted outside any transaction, so each save commits on its own under the autocommit
		// setting.
		dao.bacthInsert(list(a,new Item(2,"b",a),new Item(3,"c",a)));
	}

	private static Map<String,Object> map(String name, Object value){
		return Collections.singletonMap(name,value);
	}
	private static List<Object> list(Object... values){
		return Arrays.asList(values);
	}

	@Test
	public void writes(){
		a.name="A";
		dao.update(a);
		// Updates row 2 from a new detached instance that only shares its id.
		dao.bacthUpdate(list(new Item(2,"B",a)));
		dao.move(new Item(3,"C",a));
		dao.save(new Item(4,"d",null));
		dao.saveOrUpdate(new Item(5,"e",null));
		dao.bacthSaveOrUpdate(list(new Item(6,"f",null)));
		dao.bacthMove(list(new Item(6,"F",null)));
		dao.delete(dao.findById(Item.class,4));
		// Deletes row 5 through a detached copy that carries its id, leaving rows A, B, C and F.
		dao.bacthDelete(list(new Item(5,"e",null)));
		String names="";
		for(Object item:dao.findAll(Item.class)){
			names+=((Item)item).name;
		}
		assertEquals("ABCF",names);
		assertNull(dao.findById(Item.class,5));
	}

	@Test
	public void hqlQueries(){
		assertEquals(2,dao.queryHqlMap("from Item where parent.id=:p",map("p",1)).size());
		// The list binds 1 to the first ?, so ids 2 and 3 give ["b","c"].
		assertEquals(list("b","c"),dao.queryHqlList("select name from Item where id>? order by id",list(1)));
		assertEquals("c",dao.queryHqlVarargsResultSingle("select name from Item where id=?",3));
		assertEquals("b",dao.queryHqlResultMap("select name as n from Item order by id").get(1).get("n"));
		assertEquals(list("b"),dao.queryHqlPart("select name from Item order by id",1,1));
	}

	@Test
	public void sqlQueries(){
		assertEquals(list("b","c"),dao.querySqlMap("select name from Item where parent_id=:p order by id",map("p",1)));
		// H2 labels the unquoted column in upper case, so the row map key is "NAME".
		assertEquals("a",dao.querySqlListResultSingleMap("select name from Item where id=?",list(1)).get("NAME"));
		// Arguments are offset 1, length 5, then parameter 1: ids above 1 are 2 and 3, and
		// skipping one leaves [3].
		assertEquals(list(3),dao.querySqlVarargsPart("select id from Item where id>? order by id",1,5,1));
	}

	@Test
	public void tables(){
		// The page holds one row, while the derived count query still counts both matching rows.
		TableResult table=dao.tableHqlMap("select i.name from Item i where i.id>:id order by i.id",0,1,map("id",1));
		assertEquals("[b] of 2",table.getResult()+" of "+table.getTotalCount());
		table=dao.tableSqlVarargs("select name from Item where id>? order by id",1,1,1);
		assertEquals("[c] of 2",table.getResult()+" of "+table.getTotalCount());
	}

	@Test
	public void executeDelOrUpdate(){
		assertEquals(2,dao.executeDelOrUpdate("update Item set name=:n where id>1",false,map("n","x")));
		// A native SQL delete through a positional parameter removes one row, leaving names a and
		// x.
		assertEquals(1,dao.executeDelOrUpdateVarargs("delete from Item where id=?",true,3));
		assertEquals(list("a","x"),dao.queryHql("select name from Item order by id"));
	}

	@Test
	public void transaction(){
		assertEquals("ok",dao.transaction(d->{
			d.save(new Item(4,"d",null));
			return "ok";
		}));
		assertNull(dao.transaction(new TransactionPackagedAbstract<Object>(){
			public Object doInHibernate(GenericDAO d){
				d.save(new Item(5,"e",null));
				// The rollback call is the callback's result, so transaction returns null and row
				// 5 is not kept.
				return rollback();
			}
		}));
		try{
			dao.transaction(d->{
				d.save(new Item(6,"f",null));
				// The checked exception arrives wrapped, and row 6 is rolled back, so rows 1 to 4
				// remain.
				throw new Exception("failed");
			});
			fail();
		}catch(RuntimeException e){
			assertEquals("failed",e.getCause().getMessage());
		}
		assertEquals(4,dao.findAll(Item.class).size());
	}

	@Test
	public void lazyKeyValue(){
		Item child=dao.findById(Item.class,2);
		// The lazy parent yields key 1 without being loaded, while a non-proxy entity and null
		// both yield null.
		assertEquals(1,Lazy.getLazyKeyValue(child.parent));
		assertFalse(Hibernate.isInitialized(child.parent));
		assertNull(Lazy.getLazyKeyValue(child));
		assertNull(Lazy.getLazyKeyValue(null));
	}
}
