/*
 * Hands out one shared Log whose dbe method writes a message and its throwable at SEVERE level to
 * the java.util.logging logger named after F.
 */
package com.aj.frame.api;

import java.util.logging.Level;
import java.util.logging.Logger;

/** 框架入口：log() 给出日志器 */
public class F {
	private static final Log LOG=new Log();

	public static Log log(){
		return LOG;
	}

	public static class Log {
		/**数据库错误：写出信息与异常*/
		public void dbe(String message, Throwable e){
			Logger.getLogger(F.class.getName()).log(Level.SEVERE, message, e);
		}
	}
}
