/*
 * Serializable holder pairing a list of rows with a total count that stays -1 until set.
 */
package com.aj.frame.web.util.table;

import com.aj.frame.api.F;

import java.io.Serializable;
import java.util.List;

public class TableResult implements Serializable {
	private static final long serialVersionUID = 6506052674444091007L;
	
	protected List<Object> result;
	/**
	 * -1 means the count is unknown or could not be parsed.
	 */
	protected int totalCount = -1;

	public List<Object> getResult() {
		return result;
	}

	public void setResult(List<Object> result) {
		this.result = result;
	}

	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * Parses the count from text. "42" sets 42, while "abc" or null throws NumberFormatException,
	 * which is logged and leaves -1.
	 */
	public void setTotalCount(String totalCount) {
		try{
			this.totalCount = Integer.parseInt(totalCount);
		}catch(NumberFormatException e){
			this.totalCount=-1;
			F.log().dbe("数据总量字符串转数字出错", e);
		}
	}
}
