/*
 * Callback for GenericDAO.transaction: doInHibernate receives the DAO and returns the
 * transaction's value.
 */
package com.aj.frame.web.util.dao;

import java.sql.SQLException;

import org.hibernate.HibernateException;

public interface TransactionPackaged<T> {
    T doInHibernate(GenericDAO genericDao) throws HibernateException, SQLException,Exception;
}
