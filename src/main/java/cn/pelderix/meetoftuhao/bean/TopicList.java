/*
 * One page of Topic entries with its page number and a hasMore flag. getTopics returns the list
 * reference stored by setList, which is null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int page;
	private List<Topic> list;
	private boolean hasMore;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<Topic> getTopics() {
		return list;
	}

	public void setList(List<Topic> list) {
		this.list = list;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
