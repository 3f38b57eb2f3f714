/*
 * Serializable page of appointments, with a paging cursor and a flag that says whether more pages
 * follow.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<AppointmentMessage> items;
	private String cursor;
	private boolean hasMore;

	public List<AppointmentMessage> getAppointments() {
		return items;
	}

	public void setItems(List<AppointmentMessage> items) {
		this.items = items;
	}

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Replaces the cursor with the page number as text, so 3 becomes "3". It shares the cursor
	 * field with setCursor, so the later call wins.
	 */
	public void setNextPage(int nextPage) {
		this.cursor = String.valueOf(nextPage);
	}
}
