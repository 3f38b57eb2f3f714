/*
 * Holds one page of Dynamic entries together with its page number and a flag for whether more
 * entries exist.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int page;
	private List<Dynamic> list;
	private boolean hasMore;

	public int getCurrentPage() {
		return page;
	}

	/**
	 * Returns the stored page without adding one, so after setPage(2) both this and getCurrentPage
	 * return 2.
	 */
	public int getNextPage() {
		return page;
	}

	public void setCurrentPage(int page) {
		this.page = page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<Dynamic> getDynamics() {
		return list;
	}

	public void setList(List<Dynamic> list) {
		this.list = list;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
