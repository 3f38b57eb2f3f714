/*
 * Base fragment for a paged, pull-to-refresh list: subclasses supply layout ids, how to build a
 * RequestConfig and how to parse an HttpResponse into a PageList. bindAdapter reads a PageList
 * cached under url on an AsyncTask and posts it to handler, which shows it and then requests fresh
 * data with task id 1; without a cache key it requests directly. onResult dispatches by task id: 1
 * and 2 replace the pages, 3 appends and 5 prepends, and each case updates the refresh and
 * load-more state. Every load first checks the network; when offline it closes the spinner after
 * 200 ms and shows a toast.
 */
package frame.pagelist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.net.NetworkUtils;

import com.goldmelt.morse.R;

import frame.base.AsyncTask;
import frame.base.BaseFragment;
import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;
import frame.view.RefreshListView;

/**
 * 通用项目（带刷新加载更多，带加载中和空列表提示）
 */
public abstract class PageListFragment<T> extends BaseFragment{

	/**
	 * 列表view对象
	 */
	public RefreshListView listView;

	/**
	 * 加载数据adapter对象
	 */
	public PagedAdapter<T> adapter;

	/**
	 * 列表为空时显示的文本内容
	 */
	private TextView emptyView;

	/**
	 * 数据加载时显示的文本内容
	 */
	private TextView loadingView;
	/**
	 * 提示
	 */
	private TextView tipView;

	/**
	 * rootView
	 */
	public View rootView;
	/**
	 * 标题view
	 */
	public TextView titleView;

	/**
	 * 下拉刷新请求的任务标识
	 */
	public int pageIndex = 2;

	/**
	 * adapter缓存key
	 */
	private String url;
	/**
	 * Created with the no-argument Handler, so it runs on the looper of the thread that built the
	 * fragment and receives bindAdapter's cached PageList; msg.what is not checked.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			PageList<T> pageList = (PageList<T>) msg.obj;
			// A null cache or one with zero items calls onEmpty, then loads the first page when
			// the network is up.
			if (pageList == null || pageList.getList() == null
					|| pageList.getList().size() <= 0) {
				onEmpty();
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					loadData(adapter.getListKey(),
							StringDecoder.decode(""), 1);
				} else {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							listView.finishRefresh();
						}
					}, 200);
					showToastCentered(StringDecoder.decode(""));
				}
			} else {
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode(""));
				// Cached items are merged and shown at once, and a task-1 load still runs so
				// onResult replaces them when the reply arrives.
				adapter.getPageList().merge(pageList);
				adapter.notifyDataSetChanged();
				loadData(adapter.getListKey(),
						StringDecoder.decode(""), 1);
			}
		}
	};

	/**
	 * 是否自动加载数据
	 */
	public boolean autoLoad = false;

	/**
	 * 无参构造方法
	 */
	public PageListFragment() {

	}

	/**
	 * 有参构造方法
	 * 
	 * @param _adapter
	 *            加载显示数据对象
	 */
	public PageListFragment(PagedAdapter<T> _adapter) {
		// Providing an adapter at construction makes onCreateView call bindAdapter automatically.
		autoLoad = true;
		adapter = _adapter;
	}

	/**
	 * 有参构造方法
	 * 
	 * @param _adapter
	 *            数据对象
	 * @param _url
	 *            缓存key
	 */
	public PageListFragment(PagedAdapter<T> _adapter, String _url) {
		autoLoad = true;
		adapter = _adapter;
		url = _url;
	}

	/**
	 * 绑定adapter（绑定数据对象）
	 * 
	 * @param _adapter
	 *            加载显示数据对象
	 * @param _url
	 *            缓存key
	 */
	public void bindAdapter(PagedAdapter<T> _adapter, String _url) {

		// Must run after onCreateView, because it uses listView.
		adapter = _adapter;
		url = _url;
		// 绑定adapter
		listView.setAdapter(adapter);
		if (url != null) {
			new AsyncTask() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					// The cache read runs on the AsyncTask's thread; the result, possibly null,
					// reaches handler as a message with what 1313.
					PageList<T> pageList = (PageList<T>) new CacheManager<>()
							.get(url);
					handler.obtainMessage(1313, pageList)
							.sendToTarget();
				}
			}.start(this, StringDecoder.decode(""));
		} else {
			onEmpty();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				loadData(_adapter.getListKey(),
						StringDecoder.decode(""), 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listView.finishRefresh();
					}
				}, 200);
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode(""));
				showToastCentered(StringDecoder.decode(""));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Order matters: views are found, bindViews and initExtra run, the adapter is attached and
		// refresh is configured before bindAdapter may start a load that uses listView.
		rootView = inflater.inflate(getLayoutId(), container, false);
		listView = (RefreshListView) rootView.findViewById(getListViewId());
		titleView = (TextView) rootView.findViewById(getTitleViewId());
		bindViews();
		initExtra();
		// 绑定adapter
		listView.setAdapter(adapter);
		initRefresh();
		// 自动拉取数据
		if (autoLoad) {
			bindAdapter(adapter, url);
		}
		return rootView;
	}

	@SuppressLint("WrongViewCast")
	private void bindViews() {

		// The empty, loading and tip text views are looked up inside listView by fixed resource
		// ids.
		emptyView = (TextView) listView.findViewById(R.id.f6);
		loadingView = (TextView) listView.findViewById(R.id.f8);
		tipView = (TextView) listView.findViewById(R.id.f7);
	}

	/**
	 * 初始化下拉刷新、加载更多
	 */
	public void initRefresh() {

		Logger.log(StringDecoder.decode(""), StringDecoder
				.decode(""));
		// Shows the refresh indicator at once and keeps load-more off until a page reports more.
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
	}

	public void initExtra() {

	}

	/**
	 * 网络请求后执行
	 */
	@Override
	public void onResult(HttpResponse result, int tag) {

		switch (tag) {
		case 1:// 首次加载
		case 2: {// 下拉刷新
			// A decoded status field equal to 0 means success; any other value stops the refresh
			// and toasts a decoded message field.
			if (result.getJson()
					.optInt(StringDecoder.decode("")) == 0) {// 成功
				// 解析数据
				PageList<T> list = parsePageList(result);
				// onBeforeLoad runs after parsing but before the adapter's pages are replaced.
				onBeforeLoad();
				// 替换列表内容
				adapter.replacePages(list);
				// 处理列表状态
				handlePageList(list);
				// 填充数据完成
				onDataLoaded();
				onFinish();
			} else {
				listView.finishRefresh();
				showToast(result.getString(StringDecoder.decode("")));
			}
			break;
		}
		case 3: {// 加载更多
			// 填充数据
			appendPage(result);
			Logger.log(StringDecoder.decode(""), "" + result.getJson().toString());
			onLoadMoreDone();
			break;
		}
		case 5: {
			if (result.getJson()
					.optInt(StringDecoder.decode("")) == 0) {// 成功
				// 加载新数据
				PageList<T> list = parsePageList(result);
				adapter.prependPages(list);
				// 处理列表状态
				handlePageList(list);
				// 填充数据
				onDataLoaded();
				onFinish();
			} else {
				showToast(result.getString(StringDecoder.decode("")));
			}
		}
		}
	}

	// 加载更多
	private void appendPage(HttpResponse result) {
		// 加载分页列表
		PageList<T> list = parsePageList(result);
		// 合并列表
		adapter.appendPages(list);
		listView.finishLoadMore();
		// Load-more stays armed while the page reports more; otherwise it is switched off.
		if (list.hasMore()) {
			listView.setOnLoadListener(loadListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	/**
	 * 处理分页列表状态
	 */
	public void handlePageList(PageList<T> pageList) {

		listView.finishRefresh();
		// Load-more is enabled only when the parsed page says more items exist.
		if (pageList.hasMore()) {
			listView.setOnLoadListener(loadListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	/**
	 * 数据加载完成，准备显示数据（基类，需要时请重写）
	 */
	public void onDataLoaded() {

	}

	/**
	 * 加载数据前执行（基类，需要时请重写）
	 */
	public void onBeforeLoad() {

	}

	/**
	 * 当前列表为空（基类，需要时请重写）
	 */
	public void onEmpty() {

	}

	/**
	 * 请求数据等操作完成（基类，需要时请重写）
	 */
	public void onFinish() {

	}

	public abstract int getLayoutId();

	public abstract int getListViewId();

	public PagedAdapter<T> getAdapter() {
		return adapter;
	}

	/**
	 * 获取标题
	 */
	public abstract int getTitleViewId();

	public void onLoadMoreDone() {

	}

	public abstract PageList<T> parsePageList(HttpResponse result);

	/**
	 * 刷新加载数据listener
	 */
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			// Stops any load-more first, then reloads with pageIndex as task id (2 by default),
			// which onResult treats as a replacing refresh.
			showMessage(StringDecoder.decode(""));
			listView.finishLoadMore();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				loadData(adapter.getListKey(),
						StringDecoder.decode(""), pageIndex);
			} else {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listView.finishRefresh();
					}
				}, 200);
				showToastCentered(StringDecoder.decode(""));
			}
		}
	};

	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {

		@Override
		public void onLoadMore() {
			showMessage(StringDecoder.decode(""));
			listView.finishRefresh();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// Load-more uses getCacheName as the request key and task 3, which onResult routes
				// to appendPage.
				loadData(adapter.getCacheName(),
						StringDecoder.decode(""), 3);
			} else {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listView.finishLoadMore();
					}
				}, 200);
				showToastCentered(StringDecoder.decode(""));
			}
		}
	};

	/**
	 * Builds the subclass's RequestConfig for url and sends it; the task ids passed in (1,
	 * pageIndex, 3) match the tags handled in onResult.
	 */
	public void loadData(String url, String waiting, int taskId) {

		RequestConfig request = createRequest(url);
		request.send(this, taskId, this, waiting);
	}

	public abstract RequestConfig createRequest(String url);

	/** 结束下拉刷新和加载更多的状态 */
	public void finishLoad() {
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	/** 重新加载第一页 */
	public void refresh() {
		// Reruns the pull-to-refresh path, including its network check.
		refreshListener.onRefresh();
	}

	/**
	 * 网络请求错误
	 */
	@Override
	public void onRequestError(int RequestId) {
		// Resets both the refresh and load-more indicators so neither keeps spinning after a
		// failed request.
		super.onRequestError(RequestId);
		listView.finishRefresh();
		listView.finishLoadMore();
	}
}
