/*
 * Extracts the identifier from a Hibernate proxy through its lazy initializer.
 */
package com.aj.frame.web.util.lazy;

import org.hibernate.proxy.HibernateProxy;

public class Lazy {
	
	/**
	 * 用户获取 hibernate 懒加载 对象真实ID
	 * */
	public static Object getLazyKeyValue(Object obj) {
		if(obj!=null){
			if(HibernateProxy.class.isAssignableFrom(obj.getClass())){
				return (((HibernateProxy)obj).getHibernateLazyInitializer().getIdentifier());
			}else{
				// Non-proxy objects, even loaded entities, give null rather than their id.
				return null;
			}
		}else{
			return null;
	    }
	}
	
}
