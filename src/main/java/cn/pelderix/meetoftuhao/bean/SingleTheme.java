/*
 * One theme with an id, a title description, an image URL and a page of HotPlace entries held in a
 * PageList. Each field has its own setter and getter, and all read null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageUrl;
	private PageList<HotPlace> places;
	private String themeId;
	private String titleDesc;

	public String getImageUrl() {
		return imageUrl;
	}

	public PageList<HotPlace> getPlaces() {
		return places;
	}

	public String getThemeId() {
		return themeId;
	}

	public String getTitleDesc() {
		return titleDesc;
	}

	// the parser's setters

	public void setTitleDesc(String v) {
		this.titleDesc = v;
	}

	public void setImageUrl(String v) {
		this.imageUrl = v;
	}

	public void setThemeId(String v) {
		this.themeId = v;
	}

	public void setPlaces(PageList<HotPlace> v) {
		this.places = v;
	}
}
