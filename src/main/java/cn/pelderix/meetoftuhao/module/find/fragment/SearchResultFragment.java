/*
 * Pages through user search results for a single keyword. The paged-list base class asks
 * createRequest for each page, parses each reply with parsePageList and calls onFinish when a load
 * ends. The optional listener hears about each request and each finish, so a host can run its own
 * progress display around the search.
 */
package cn.pelderix.meetoftuhao.module.find.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * 按关键字搜索用户的分页结果列表
 */
@SuppressLint("ValidFragment")
public class SearchResultFragment extends PageListFragment<User> {

	private int pageSize;
	private int firstPage;
	private String keyword;
	private SearchResultListener listener;

	/**
	 * Leaves keyword, page settings and listener at their defaults; Android calls this constructor
	 * when it recreates the fragment, and the SuppressLint covers the non-default constructor
	 * below.
	 */
	public SearchResultFragment() {
		super();
	}

	public SearchResultFragment(PagedAdapter<User> adapter, int pageSize, int firstPage, String keyword,
			SearchResultListener listener) {
		super(adapter);
		this.pageSize = pageSize;
		this.firstPage = firstPage;
		this.keyword = keyword;
		this.listener = listener;
	}

	@Override
	public RequestConfig createRequest(String page) {
		// Fires for every page request, not just the first one.
		if (listener != null) {
			listener.onSearchStart();
		}
		// 空 key 为第一页, 否则为列表记下的下一页
		int pageNo = TextUtils.isEmpty(page) ? firstPage : Integer.parseInt(page);
		return RequestFactory.searchRequest(keyword, pageNo, pageSize, null, null, null, null, null);
	}

	@Override
	public PageList<User> parsePageList(HttpResponse response) {
		return JsonParser.parseUserPage(response.getJson());
	}

	@Override
	public int getListViewId() {
		return R.id.date_lv;
	}

	@Override
	public int getTitleViewId() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public void onFinish() {
		// The title view doubles as the no-results message: it is visible only when the adapter
		// holds zero users after a load.
		titleView.setVisibility(getAdapter().getPageList().size() == 0 ? View.VISIBLE : View.GONE);
		if (listener != null) {
			listener.onSearchFinish();
		}
	}

	/**
	 * Both callbacks are optional; a null listener is simply skipped in createRequest and
	 * onFinish.
	 */
	public interface SearchResultListener {
		void onSearchStart();

		void onSearchFinish();
	}
}
