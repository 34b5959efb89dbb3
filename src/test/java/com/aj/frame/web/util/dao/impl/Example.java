/*
 * Builds a Hibernate SessionFactory for the Item entity on an in-memory H2 database and wires
 * GenericDAOImpl to it. It then inserts a small parent and child tree in one transaction, prints a
 * positional query and a paged table with its total, shows that a rolled-back save leaves no row,
 * and reads a lazy parent's key.
 */
package com.aj.frame.web.util.dao.impl;

import com.aj.frame.web.util.dao.GenericDAO;
import com.aj.frame.web.util.lazy.Lazy;
import com.aj.frame.web.util.table.TableResult;

import java.util.Arrays;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/** 示例：在内存 H2 上接好 GenericDAOImpl，打印各步结果 */
public class Example {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while the JVM runs, and hbm2ddl
	 * "create" rebuilds the tables on each factory build, so every call starts from empty tables.
	 */
	static SessionFactory sessionFactory(){
		return new Configuration().addAnnotatedClass(Item.class)
				.setProperty("hibernate.connection.url","jdbc:h2:mem:example;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.hbm2ddl.auto","create")
				.setProperty("hibernate.connection.autocommit","true")
				.buildSessionFactory();
	}

	public static void main(String[] args){
		GenericDAOImpl dao=new GenericDAOImpl();
		dao.setSessionFactory(sessionFactory());
		Item root=new Item(1,"root",null);
		// All three inserts commit or fail together inside one transaction.
		dao.transaction(d->{
			d.bacthInsert(Arrays.asList(root,new Item(2,"left",root),new Item(3,"right",root)));
			return null;
		});
		System.out.println("children of 1: "+dao.queryHqlVarargs("select name from Item where parent.id=? order by id",1));
		TableResult page=dao.tableHql("select name from Item order by id",0,2);
		System.out.println("page: "+page.getResult()+" of "+page.getTotalCount());
		dao.transaction(new TransactionPackagedAbstract<Object>(){
			public Object doInHibernate(GenericDAO d){
				d.save(new Item(9,"temp",null));
				// The rollback inside the callback undoes the save, so findById for 9 prints null.
				return rollback();
			}
		});
		System.out.println("row 9 after rollback: "+dao.findById(Item.class,9));
		// parent is loaded lazily, and Lazy reads its key, 1, from the proxy.
		System.out.println("lazy parent id of 2: "+Lazy.getLazyKeyValue(dao.findById(Item.class,2).parent));
	}
}
