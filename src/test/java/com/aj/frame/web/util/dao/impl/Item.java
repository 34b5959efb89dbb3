/*
 * A JPA entity with an assigned Integer key, a name and a lazily loaded many-to-one parent, used
 * by the tests.
 */
package com.aj.frame.web.util.dao.impl;

import javax.persistence.*;

/** 测试实体：指定主键、名称与懒加载的上级 */
@Entity
public class Item {
	@Id
	public Integer id;
	public String name;
	@ManyToOne(fetch=FetchType.LAZY)
	public Item parent;

	public Item(){
	}
	public Item(Integer id, String name, Item parent){
		this.id=id;
		this.name=name;
		this.parent=parent;
	}
}
