/*
 * Pairs a boxed id with a list of DateTheme entries. The id is read back through getAfterId, and
 * the list is stored and returned by reference.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private List<DateTheme> themes;

	public Long getAfterId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<DateTheme> getDateTheme() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}
}
