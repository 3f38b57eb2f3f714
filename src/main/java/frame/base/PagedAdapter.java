/*
 * Abstract list adapter backed by a PageList that can replace, append or prepend a page of items.
 * After each merge it removes items whose getItemKey values repeat and refreshes the view. When a
 * cacheKey was given, it also logs and writes the whole list to CacheManager asynchronously.
 * Subclasses supply the item keys and the row views.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.bean.PageList;
import frame.cache.CacheManager;
import frame.cache.Logger;

import java.util.HashSet;
import java.util.Vector;

/**
 * 分页Adapter
 */
public abstract class PagedAdapter<T> extends BaseAdapter {
	public PageList<T> pageList;

	protected Context context;

	/**
	 * Null when the adapter is built with the two-argument constructor, which turns off caching in
	 * all three merge methods.
	 */
	private String cacheKey;

	public abstract String getListKey();

	public abstract String getCacheName();

	public abstract String getItemKey(T item);

	public PagedAdapter(Context context, PageList<T> pageList) {
		this.pageList = pageList;
		this.context = context;
	}

	public PagedAdapter(Context context, PageList<T> pageList, String cacheKey) {
		this.pageList = pageList;
		this.context = context;
		this.cacheKey = cacheKey;
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	public T getItemAt(int position) {
		return pageList.get(position);
	}

	@Override
	public Object getItem(int position) {
		return pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes when items are merged in before it or
		// deduplicated away.
		return position;
	}

	public void replacePages(PageList<T> pageList) {
		// When no list is set, the incoming page is dropped, and nothing is refreshed or cached.
		if (this.pageList != null) {
			this.pageList.replace(pageList);
			// Deduplication works on the merged list held by this adapter.
			removeDuplicates(pageList);
			notifyDataSetChanged();
			if (cacheKey != null) {
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("")
								+ cacheKey);
				CacheManager.putAsync(cacheKey, this.pageList);
			}
		}
	}

	public void appendPages(PageList<T> pageList) {
		if (this.pageList != null) {
			this.pageList.append(pageList);
			removeDuplicates(pageList);
			notifyDataSetChanged();
			if (cacheKey != null) {
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("")
								+ cacheKey);
				CacheManager.putAsync(cacheKey, this.pageList);
			}
		}
	}

	public void prependPages(PageList<T> pageList) {
		if (this.pageList != null) {
			this.pageList.prepend(pageList);
			removeDuplicates(pageList);
			if (cacheKey != null) {
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("")
								+ cacheKey);
				CacheManager.putAsync(cacheKey, this.pageList);
			}
			// Here the cache write is issued before notifyDataSetChanged, the reverse of the order
			// in the other two merge methods.
			notifyDataSetChanged();
		}
	}

	/**
	 * 按条目key去重，从尾部向前保留最先出现的条目
	 */
	public void removeDuplicates(PageList<T> pageList) {
		if (this.pageList != null && this.pageList.size() > 0) {
			// Keys are compared only if the first item has one, so a null key on the first item
			// skips deduplication entirely; later items with a null key are always kept.
			if (getItemKey(this.pageList.get(0)) != null) {
				HashSet<String> keysSet = new HashSet<String>();
				Vector<T> vector = this.pageList.getList();
				// Walking backwards keeps the lower indexes valid after a remove and keeps the
				// last occurrence of each key. For example, keys a, b, a become b, a because index
				// 0 is removed when a is met a second time.
				for (int i = vector.size() - 1; i >= 0; i--) {
					String key = getItemKey(vector.get(i));
					if (key != null) {
						if (keysSet.contains(key)) {
							vector.remove(i);
						} else {
							keysSet.add(key);
						}
					}
				}
			}
		}
	}

	public PageList<T> getPageList() {
		return pageList;
	}

	public void setPageList(PageList<T> pageList) {
		this.pageList = pageList;
	}
}
