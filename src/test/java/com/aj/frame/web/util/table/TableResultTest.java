/*
 * Checks that TableResult parses a numeric total count from text and gives -1 when the text is not
 * a number.
 */
package com.aj.frame.web.util.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TableResultTest {
	@Test
	public void totalCountFromText(){
		TableResult table=new TableResult();
		table.setTotalCount("12");
		assertEquals(12,table.getTotalCount());
		table.setTotalCount("12a");
		assertEquals(-1,table.getTotalCount());
	}
}
