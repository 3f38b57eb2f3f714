/*
 * A privilege entry with a title, an icon read through getIconUrl, and a list of strings read
 * through getContents. The list is stored by reference, exactly as passed to setItems.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Privileges implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> items;
	private String icon;
	private String title;

	public List<String> getContents() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public String getIconUrl() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
