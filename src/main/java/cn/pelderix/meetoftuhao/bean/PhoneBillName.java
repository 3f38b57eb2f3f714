/*
 * Holds an int id, a name and a description, each written by its own setter. The two strings read
 * null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {
	private static final long serialVersionUID = 1L;
	private String description;
	private int id;
	private String name;

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
