/*
 * Holds the loaded items of a paged list in a Vector, together with the paging state for the next
 * request: hasMore, the page number and cacheName. New pages come in through replace, append,
 * prepend or merge, and all of these except prepend also copy the other list's paging state.
 * Several methods are aliases.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * 分页列表：当前已加载的条目，以及下一页的页码、游标和是否还有更多
 */
public class PageList<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private Vector<T> list = new Vector<T>();
	private boolean hasMore;
	private int page;
	/** 取下一页时交给 createRequest 的 key：游标，或下一页的页码 */
	public String cacheName;

	public Vector<T> getList() {
		return list;
	}

	/** 保留调用方给的 Vector：解析器先交出列表、之后才往里填 */
	public void setList(List<T> items) {
		// Null becomes an empty Vector and other list types are copied, while a Vector is kept as
		// the same object.
		list = items instanceof Vector ? (Vector<T>) items : items == null ? new Vector<T>() : new Vector<T>(items);
	}

	public void setData(List<T> items) {
		setList(items);
	}

	public void setItems(List<T> items) {
		setList(items);
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/** 下一页的页码 */
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		// Setting a page also overwrites cacheName, so whichever of setPage and setLastId runs
		// last decides the key.
		this.cacheName = String.valueOf(page);
	}

	public void setNextPage(int page) {
		setPage(page);
	}

	/** 最后一条的游标，取下一页时带上 */
	public void setLastId(String lastId) {
		this.cacheName = lastId;
	}

	public int size() {
		return list.size();
	}

	public int getSize() {
		return size();
	}

	public int getCount() {
		return size();
	}

	public int getTotalCount() {
		return size();
	}

	public void add(T item) {
		list.add(item);
	}

	public T get(int index) {
		return list.get(index);
	}

	public T getItem(int index) {
		return get(index);
	}

	public T remove(int index) {
		return list.remove(index);
	}

	public T removeAt(int index) {
		return remove(index);
	}

	public boolean remove(Object item) {
		return list.remove(item);
	}

	public boolean removeItem(T item) {
		return remove(item);
	}

	/** 换成另一页（刷新） */
	public void replace(PageList<T> other) {
		// The list is copied, so later changes to the other list do not show here.
		list = new Vector<T>(other.list);
		takeState(other);
	}

	/** 接在后面（加载更多） */
	public void append(PageList<T> other) {
		list.addAll(other.list);
		takeState(other);
	}

	/** 插到前面（新数据），后面的分页状态不变 */
	public void prepend(PageList<T> other) {
		list.addAll(0, other.list);
	}

	/** 并入缓存的一页：已有的条目不重复加入 */
	public void merge(PageList<T> other) {
		for (T item : other.list) {
			// Duplicates are judged by the item type's equals, and each check scans the whole
			// list.
			if (!list.contains(item)) {
				list.add(item);
			}
		}
		takeState(other);
	}

	private void takeState(PageList<T> other) {
		hasMore = other.hasMore;
		page = other.page;
		cacheName = other.cacheName;
	}
}
