/*
 * One page of Interest entries, plus a long cursor and a hasMore flag. Each is set on its own. The
 * list stays null until setList is called, and hasMore is false for a new instance.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {
	private static final long serialVersionUID = 1L;
	private long cursor;
	private List<Interest> list;
	private boolean hasMore;

	public long getCursor() {
		return cursor;
	}

	public void setCursor(long cursor) {
		this.cursor = cursor;
	}

	public List<Interest> getList() {
		return list;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	// the parser's setters

	public void setList(List<Interest> v) {
		this.list = v;
	}
}
