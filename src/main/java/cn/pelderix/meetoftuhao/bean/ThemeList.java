/*
 * One page of DateTheme entries with its page number and a hasMore flag. themes stays null until
 * setThemes is called, and hasMore is false for a new instance.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int page;
	private List<DateTheme> themes;
	private boolean hasMore;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<DateTheme> getThemes() {
		return themes;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	// the parser's setters

	public void setThemes(List<DateTheme> v) {
		this.themes = v;
	}
}
