/*
 * Declares the framework's data-access operations. It covers single and batch writes of entity
 * objects, lookup by id or by class, and a grid of query methods. The grid crosses two query
 * languages, HQL (queryHql, tableHql) and native SQL (querySql, tableSql), with four ways of
 * passing parameters: none, a named Map, an ordered List, or varargs. TableResult methods return
 * rows paired with a total count, and executeDelOrUpdate takes a statement plus an isSQL flag and
 * returns an int. Work spanning several calls goes through transaction: its TransactionPackaged
 * callback is handed a GenericDAO, and the callback's type parameter sets the method's return
 * type.
 */
package com.aj.frame.web.util.dao;

import com.aj.frame.web.util.table.TableResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * 通用dao原子操作接口
 * 
 */
public interface GenericDAO {
	
	/**
	 * Single-instance writes. Each bacth method below takes a Collection<?> for the matching
	 * operation, so the signature accepts elements of any type.
	 */
	void save(Object transientInstance);
	void delete(Object persistentInstance);
	void update(Object instance);
	void bacthInsert(Collection<?> collection);
	void bacthDelete(Collection<?> collection);
	void bacthUpdate(Collection<?> collection);
	void saveOrUpdate(Object instance);
	void bacthSaveOrUpdate(Collection<?> collection);
	void move(Object oldInstance);
	void bacthMove(Collection<?> collection);
	
	<T> T findById(Class<T> clazz,Object id);
	/**
	 * Unlike findById, this returns List<Object> rather than a list typed by the given class, so
	 * callers must cast each element themselves.
	 */
	List<Object> findAll(Class<?> clazz);
	
	/**
	 * Every binding style has the same six result shapes, picked by suffix. No suffix returns
	 * List<Object>, ResultMap returns a List of Maps, ResultSingle returns one Object and
	 * ResultSingleMap returns one Map. Part and PartResultMap add offset and length to take a
	 * slice.
	 */
	List<Object> queryHql(final String sql);
	List<Map<?,?>> queryHqlResultMap(final String sql);
	Object queryHqlResultSingle(final String sql);
	Map<?,?> queryHqlResultSingleMap(final String sql);
	List<Object> queryHqlPart(final String sql,int offset,int length);
	List<Map<?,?>> queryHqlPartResultMap(final String sql,int offset,int length);
	
	/**
	 * Map form: parameters keyed by String name.
	 */
	List<Object> queryHqlMap(final String sql, Map<String,Object> params);
	List<Map<?,?>> queryHqlMapResultMap(final String sql, Map<String,Object> params);
	Object queryHqlMapResultSingle(final String sql, Map<String,Object> params);
	Map<?,?> queryHqlMapResultSingleMap(final String sql, Map<String,Object> params);
	List<Object> queryHqlMapPart(final String sql,int offset,int length, Map<String,Object> params);
	List<Map<?,?>> queryHqlMapPartResultMap(final String sql,int offset,int length, Map<String,Object> params);
	
	/**
	 * List form: parameters given in order.
	 */
	List<Object> queryHqlList(final String sql, List<Object> params);
	List<Map<?,?>> queryHqlListResultMap(final String sql, List<Object> params);
	Object queryHqlListResultSingle(final String sql, List<Object> params);
	Map<?,?> queryHqlListResultSingleMap(final String sql, List<Object> params);
	List<Object> queryHqlListPart(final String sql,int offset,int length, List<Object> params);
	List<Map<?,?>> queryHqlListPartResultMap(final String sql,int offset,int length, List<Object> params);
	
	/**
	 * Varargs form: ordered parameters passed inline. In the Part variants, offset and length come
	 * before them because Java requires the varargs parameter to be last.
	 */
	List<Object> queryHqlVarargs(final String sql, Object... params);
	List<Map<?,?>> queryHqlVarargsResultMap(final String sql, Object... params);
	Object queryHqlVarargsResultSingle(final String sql, Object... params);
	Map<?,?> queryHqlVarargsResultSingleMap(final String sql, Object... params);
	List<Object> queryHqlVarargsPart(final String sql,int offset,int length, Object... params);
	List<Map<?,?>> queryHqlVarargsPartResultMap(final String sql,int offset,int length,Object... params);
	
	/**
	 * The same 24 methods again for native SQL text, with identical binding styles and result
	 * shapes.
	 */
	List<Object> querySql(final String sql);
	List<Map<?,?>> querySqlResultMap(final String sql);
	Object querySqlResultSingle(final String sql);
	Map<?,?> querySqlResultSingleMap(final String sql);
	List<Object> querySqlPart(final String sql,int offset,int length);
	List<Map<?,?>> querySqlPartResultMap(final String sql,int offset,int length);
	
	List<Object> querySqlMap(final String sql, Map<String,Object> params);
	List<Map<?,?>> querySqlMapResultMap(final String sql, Map<String,Object> params);
	Object querySqlMapResultSingle(final String sql, Map<String,Object> params);
	Map<?,?> querySqlMapResultSingleMap(final String sql, Map<String,Object> params);
	List<Object> querySqlMapPart(final String sql,int offset,int length, Map<String,Object> params);
	List<Map<?,?>> querySqlMapPartResultMap(final String sql,int offset,int length, Map<String,Object> params);
	
	List<Object> querySqlList(final String sql, List<Object> params);
	List<Map<?,?>> querySqlListResultMap(final String sql, List<Object> params);
	Object querySqlListResultSingle(final String sql, List<Object> params);
	Map<?,?> querySqlListResultSingleMap(final String sql, List<Object> params);
	List<Object> querySqlListPart(final String sql,int offset,int length, List<Object> params);
	List<Map<?,?>> querySqlListPartResultMap(final String sql,int offset,int length, List<Object> params);
	
	List<Object> querySqlVarargs(final String sql, Object... params);
	List<Map<?,?>> querySqlVarargsResultMap(final String sql, Object... params);
	Object querySqlVarargsResultSingle(final String sql, Object... params);
	Map<?,?> querySqlVarargsResultSingleMap(final String sql, Object... params);
	List<Object> querySqlVarargsPart(final String sql,int offset,int length, Object... params);
	List<Map<?,?>> querySqlVarargsPartResultMap(final String sql,int offset,int length,Object... params);
	
	/**按HQL生成表格数据*/
	TableResult tableHql(final String sql);
	/**按HQL生成表格数据*/
	TableResult tableHql(final String sql, int offset, int length);
	/**按HQL生成表格数据*/
	TableResult tableHqlMap(final String sql, int offset, int length, Map<String,Object> params);
	/**按HQL生成表格数据*/
	TableResult tableHqlList(final String sql, int offset, int length, List<Object> params);
	/**按HQL生成表格数据*/
	TableResult tableHqlVarargs(final String sql, int offset, int length, Object... params);
	/**按SQL生成表格数据*/
	TableResult tableSql(final String sql);
	/**按SQL生成表格数据*/
	TableResult tableSql(final String sql, int offset, int length);
	/**按SQL生成表格数据*/
	TableResult tableSqlMap(final String sql, int offset, int length, Map<String,Object> params);
	/**按SQL生成表格数据*/
	TableResult tableSqlList(final String sql, int offset, int length, List<Object> params);
	/**按SQL生成表格数据*/
	TableResult tableSqlVarargs(final String sql, int offset, int length, Object... params);
	
	/**
	 * isSQL chooses between native SQL and HQL for the single string argument. The Map, List and
	 * Varargs overloads mirror the query binding styles.
	 */
	int executeDelOrUpdate(final String sql, boolean isSQL);
	int executeDelOrUpdate(final String sql, boolean isSQL, Map<String,Object> params);
	int executeDelOrUpdate(final String sql, boolean isSQL, final List<Object> params);
	int executeDelOrUpdateVarargs(final String sql, boolean isSQL, final Object... params);
	
	/**事务控制，data会直接返回*/
	<T> T transaction(final TransactionPackaged<T> work);
	
	/**
	 * <strong>不建议使用的，请尽量避免使用</strong>
	 * @deprecated 过期的
	 * */
	@Deprecated
	HibernateTemplate getHibernateTemplate();
}
