/*
 * Base for transaction callbacks. It keeps the TransactionStatus given to setStatus so that
 * rollback can mark it rollback-only.
 */
package com.aj.frame.web.util.dao.impl;

import com.aj.frame.web.util.dao.TransactionPackaged;

import org.springframework.transaction.TransactionStatus;

public abstract class TransactionPackagedAbstract<T> implements TransactionPackaged<T>{

	private TransactionStatus status;
	protected final TransactionPackagedAbstract<T> setStatus(TransactionStatus _status){
		status=_status;
		return this;
	}
	/**
	 * Does nothing when no status was set, and returns null either way.
	 */
	public final T rollback(){
		if(status!=null)
			status.setRollbackOnly();
		return null;
	}
	
}
