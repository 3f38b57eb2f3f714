/*
 * Serializable description of one date theme, filled by setters and read by getters, several of
 * which are aliases over a single field. getImageUrl and getImage both return icon. getName,
 * getTheme and getThemeText all return name. isSingle and isSingleTheme both return single. As a
 * result, one setter feeds each group.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {
	private static final long serialVersionUID = 1L;
	private int actionType;
	private long id;
	private String icon;
	private String minPeople;
	private String name;
	private int type;
	private boolean hot;
	private boolean newTheme;
	private boolean single;
	private String description;
	/**
	 * Boxed and with no getter here; it stays null until setSelected is called.
	 */
	private Boolean selected;
	private int sort;

	public int getActionType() {
		return actionType;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return icon;
	}

	public String getImage() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMinPeople() {
		return minPeople;
	}

	public String getName() {
		return name;
	}

	public String getTheme() {
		return name;
	}

	public String getThemeText() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public boolean isHot() {
		return hot;
	}

	public boolean isNew() {
		return newTheme;
	}

	public boolean isSingle() {
		return single;
	}

	public boolean isSingleTheme() {
		return single;
	}

	/**
	 * Returns description, the field setDescription writes; the class has no separate address
	 * field.
	 */
	public String getAddress() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	// the parser's setters

	public void setHot(Boolean v) {
		// Auto-unboxing v into the primitive field throws NullPointerException when v is null;
		// setNewTheme and setSingle below behave the same way.
		this.hot = v;
	}

	public void setNewTheme(Boolean v) {
		this.newTheme = v;
	}

	public void setSingle(Boolean v) {
		this.single = v;
	}

	public void setType(int v) {
		this.type = v;
	}
}
