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

	// the parser's short setter names

	public void b(String v) {
		this.titleDesc = v;
	}

	public void c(String v) {
		this.imageUrl = v;
	}

	public void a(String v) {
		this.themeId = v;
	}

	public void a(PageList<HotPlace> v) {
		this.places = v;
	}
}
