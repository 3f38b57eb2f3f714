/*
 * Shows a pull-to-refresh list of topics and opens a topic when one is tapped. onCreate builds the
 * title bar and list, shows any cached TopicList at once, then requests page 1 with request id 10.
 * onRequestResult handles the answers: id 10 replaces topicList and calls h(), and id 11 appends
 * the next page and calls g(). Both h() and g() wire up load-more only when the response reports
 * hasMore. A tapped topic reaches topicHandler as message 100, which saves its id and title to
 * PrefStore and opens DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicListAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.cache.CacheManager;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 话题频道
 */
public class DynamicTopicListActivity extends BaseActivity{
	
	/** 话题列表 */
	private RefreshListView topicListView;
	/** 空文字 */
	private TextView emptyTextView;
	/** 当前click的话题 */
	private Topic selectedTopic;
	
	/** 标题栏  */
	private TitleBar titleBar;
	
	/** 话题列表Adapter */
	private TopicListAdapter adapter;
	/** 缓存 */
	private CacheManager<TopicList> topicCache;
	
	/** 是否进行加载 */
	private boolean initialLoad;
	
	/** 消息接收 */
	private Handler topicHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 100 is handled, and its obj must be a Topic; other codes are ignored.
			switch(msg.what) {
				case 100: {
					selectedTopic = (Topic)msg.obj;
					// Both values are written before openActivity is called, so they are already
					// saved when the next screen is launched.
					PrefStore.saveLong(StringDecoder.decode(""), selectedTopic.getId());
					PrefStore.saveString(StringDecoder.decode(""), selectedTopic.getTitle());
					openActivity(DynamicTopicActivity.class);
					break;
				}
			}
		};
	};
	
	/** 初始化rv数据 */
	private TopicList topicList = new TopicList();
	
	/** 刷新 */
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			// The progress shown here is dismissed either in onRequestResult or in the offline
			// branch below.
			showProgress(StringDecoder.decode(""));	
			//RefreshListView挡板
			topicListView.finishLoadMore();
			// A refresh always asks for page 1 under id 10, so its answer replaces the list in
			// onRequestResult rather than being appended.
			if (NetworkUtils.isNetworkAvailable(getActivity2())) {
				//刷新
				RequestFactory.intRequest(1).send(getActivity2(), 10, StringDecoder.decode(""));	
			} else {
				// When offline, finishRefresh is posted 200 ms later on a Handler for the current
				// thread, while the progress and toast are handled at once.
				new Handler().postDelayed(new Runnable() {  
				@Override  
				   public void run() {	
					topicListView.finishRefresh();
					}
				}, 200);
				dismissProgress();
				showToastCentered(StringDecoder.decode(""));
			}
		}
	};	
	
	/** 加载更多 */
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener(){
			@Override
			public void onLoadMore() {
				showProgress(StringDecoder.decode(""));
				//RefreshListView挡板
				topicListView.finishRefresh();
				// The page number comes from topicList.getPage(), which case 11 updates from each
				// response, so every load-more asks for the page the last answer reported.
				if (NetworkUtils.isNetworkAvailable(getActivity2())) {
					//加载更多
					RequestFactory.intRequest(topicList.getPage()).send(getActivity2(), 11, StringDecoder.decode(""));	
				} else {
					new Handler().postDelayed(new Runnable() {  
					@Override  
					   public void run() {	
						topicListView.finishLoadMore();
						}
					}, 200);
					dismissProgress();
					showToastCentered(StringDecoder.decode(""));
				}
			}
		};	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.yh_dynamic_topics_listview);		
		
		checkDate();
		
		// initViews must run before loadData, because loadData calls adapter.setData on the
		// adapter created there.
		initViews();
		
		//需要加载
		initialLoad = true;
		//加载数据
		loadData();
	}
	
	/** 初始化标题栏 */
	private void checkDate() {
		//标题栏
		titleBar = new TitleBar(this, findViewById(R.id.yh_dynamic_topics_list_top));
		titleBar.setup(Integer.valueOf(R.drawable.button_back_b), StringDecoder.decode(""));
		titleBar.leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/** 初始化 */
	private void initViews() {
		//listView
		topicListView = (RefreshListView)findViewById(R.id.yh_dynamic_topics_list_lv);
		//默认文字
		emptyTextView = (TextView)findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
		emptyTextView.setText(StringDecoder.decode(""));
		
		//开启监听
		setupListView();
		
		///第一次成rv没有数据
		//Adapter
		adapter = new TopicListAdapter(this, topicList.getTopics(), topicHandler);
		//作为listview的适配器
		topicListView.setAdapter(adapter);
	}
	
	/** 设置listView */
	private void setupListView() {
		// Load-more starts disabled with no listener; only h() or g() turn it on, after a response
		// with hasMore.
		topicListView.showRefreshing();
		//监听
		topicListView.setOnRefreshListener(refreshListener);
		//允许刷新
		topicListView.setCanRefresh(true);
		//不允许加载更多
		topicListView.setCanLoadMore(false);
		topicListView.setOnLoadListener(null);
	}
	
	/** net加载数据 */
	private void loadData() {
		//new 缓存
		topicCache = new CacheManager<TopicList>();
		//当前缓存中已存在list数据
		topicList = topicCache.get(StringDecoder.decode(""));
		//如果缓存存在
		if (topicList != null) {
			//刷新
			adapter.setData(topicList.getTopics());	
		}
		//是否进行加载
		if (initialLoad) {
			// With initialLoad true, as onCreate sets it, the first page is always fetched under
			// the refresh id 10.
			RequestFactory.intRequest(1).send(getActivity2(), 10, StringDecoder.decode(""));
		}
	}
	
	/**
	 * 请求结果
	 */
	@Override
	public void onRequestResult(HttpResponse res, int requestId) {
		super.onRequestResult(res, requestId);
		// every answer, page or error, ends the loading that refresh or load-more showed
		dismissProgress();
		//json
		JSONObject json = res.getJson();
		// Id 10 comes from refresh and the initial load, and id 11 comes from load-more.
		switch (requestId) {
			//刷新
			case 10:
				//rc=0 成功
				if (json.optInt(StringDecoder.decode("")) == 0) {
					//接收数据
					topicList = JsonParser.parseTopicList(res.getJson());
					//刷新
					h();
					
					//开启异步缓存
					CacheManager.putAsync(StringDecoder.decode(""), topicList);
				} else {
					topicListView.finishRefresh();
					showToast2(json.optString(StringDecoder.decode("")));
				}
				break;
			//加载更多
			case 11:
				//rc=0 成功
				if (json.optInt(StringDecoder.decode("")) == 0) {
					//接收数据
					TopicList otherList = JsonParser.parseTopicList(res.getJson());
					
					// The empty text becomes visible when the page just loaded has no topics, and
					// is hidden otherwise.
					emptyTextView.setVisibility(otherList.getTopics().isEmpty() ? View.VISIBLE :View.GONE);
					
					// New topics are appended to the existing list in place, then hasMore and page
					// are copied from the new response.
					topicList.getTopics().addAll(otherList.getTopics());
					
					topicList.setHasMore(otherList.hasMore());
					topicList.setPage(otherList.getPage());
					//刷新
					g();
				} else {
					topicListView.finishLoadMore();
					showToast2(json.optString(StringDecoder.decode("")));
				}
				break;
		}
	}
	
	@Override
	public void onRequestFailed(int requestId) {
		super.onRequestFailed(requestId);
		// requestId is not checked here, so a failure ends both the refresh and the load-more
		// gestures.
		topicListView.finishRefresh();
		topicListView.finishLoadMore();
	}
	
	/**
	 * 加载更多刷新
	 */
	private void g() {
		//刷新
		adapter.setData(topicList.getTopics());
		
		//加载
		topicListView.finishLoadMore();
		
		//如果确认有下一页
		if (topicList.hasMore()) {
			//设置onLoadMore监听
			topicListView.setOnLoadListener(loadMoreListener);
		} else {
			//不允许加载更多
			topicListView.setCanLoadMore(false);
		}
	}
	
	/**
	 * 初始化刷新
	 */
	private void h() {		
		//刷新
		adapter.setData(topicList.getTopics());
		
		//加载
		topicListView.finishRefresh();
		
		//如果确认有下一页
		if (topicList.hasMore()) {
			//设置onLoadMore监听
			topicListView.setOnLoadListener(loadMoreListener);
			//设置canMore
			topicListView.setCanLoadMore(true);
		} else {
			//不允许加载更多
			topicListView.setCanLoadMore(false);	
		}
		//允许刷新
		topicListView.setCanRefresh(true);
	}
	
}
