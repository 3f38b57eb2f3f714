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

	// the parser's short setter names

	public void a(long v) {
		this.id = v;
	}

	public void b(String v) {
		this.name = v;
	}

	public void c(String v) {
		this.icon = v;
	}

	public void a(String v) {
		this.description = v;
	}

	public void a(Boolean v) {
		this.hot = v;
	}

	public void b(Boolean v) {
		this.newTheme = v;
	}

	public void c(Boolean v) {
		this.single = v;
	}

	public void a(int v) {
		this.type = v;
	}
}
