/*
 * Shows a paged, pull-to-refresh list of WantGo entries for one user. That user is either the
 * logged-in user or one passed in the launch intent. onCreate sets up the list and title, shows
 * any locally cached list for the user's own list, then posts the first-page request (code 444)
 * half a second later; pull-up requests further pages with code 445. onResponse replaces the list
 * on 444 and appends to it on 445, and handlePageInfo decides whether more pages can be loaded.
 * Item clicks arrive through the shared handler, and onResume drops the entry whose position it
 * finds stored in preferences.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheManager;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

public class WantGoActivity extends BaseActivity {
	
	private RefreshListView listView;
	/**
	 * Replaced wholesale by a first-page response and appended to by later pages; the adapter is
	 * given this object again after each change.
	 */
	private Vector<WantGo> wantGoList = new Vector<>();
	private WantGoAdapter adapter;
	/** 页面标题 **/
    private TextView titleView;
    private LinearLayout backLayout;
    private TextView emptyView;
    /**
     * Next page to ask for on load-more; starts at 1 and is reset from the page number in each
     * response that reports a further page.
     */
    private int pageIndex = 1;
    private long userId;
    private CacheManager<Vector<WantGo>> cache;
    /**
     * clickedPosition is the list index of the last tapped item; source comes from the intent with
     * default 1 and picks the title for another user's list (0 gives one title, any other value
     * the other).
     */
    private int clickedPosition, source;
    
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.yh_user_wantgo_main);
        // Without a logged-in user, hand this screen to the navigator's login check and close this
        // instance, so none of the setup below runs.
        if(MyApplication.currentUser == null){
            ActivityNavigator.startActivityIfLoggedIn(getThisActivity(),WantGoActivity.class);
            finish();
            return;
        }

        // Reset the stored removal position to -1, the value onResume treats as nothing to remove.
        PrefStore.saveInt(StringDecoder.decode(""),-1);
        // Must run before the cache is applied, because it creates the adapter that setData is
        // called on.
        checkDate();
        initTitleViews();
        Intent getIntent = getIntent();
        // With no user id in the intent the current user is assumed, which turns on the own-list
        // title, the cache and removal handling.
        userId = getIntent.getLongExtra(StringDecoder.decode(""), MyApplication.getCurrentUserId());
        source  = getIntent.getIntExtra(StringDecoder.decode(""),1);
        if(userId == MyApplication.getCurrentUserId()){
            titleView.setText(StringDecoder.decode(""));
            // 先显示本地缓存
            cache = new CacheManager<Vector<WantGo>>();
            Vector<WantGo> cached = cache.get(StringDecoder.decode("")+userId);
            // A missing or empty cache leaves the list empty until the network response arrives.
            if(cached != null && !cached.isEmpty()){
                wantGoList = cached;
                adapter.setData(wantGoList);
            }
        }else{
            if(source == 0)
                titleView.setText(StringDecoder.decode(""));
            else
                titleView.setText(StringDecoder.decode(""));
        }
        // The first page is fetched after 500 ms on the handler; onDestroy clears pending
        // callbacks so this does not run after the screen is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestWantGo(userId,1,444);
            }
        },500);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 移除在详情页中被删除的条目
        if(PrefStore.getInt(StringDecoder.decode("")) != -1){
            if(userId == MyApplication.getCurrentUserId()) {
                wantGoList.remove(PrefStore.getInt(StringDecoder.decode("")));
                adapter.setData(wantGoList);
                PrefStore.saveInt(StringDecoder.decode(""), -1);
            }
        }
    }
	private void checkDate() {
		listView = (RefreshListView) findViewById(R.id.wantgo_listview);
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);
		adapter = new WantGoAdapter(getThisActivity(), wantGoList,handler);
		listView.setAdapter(adapter);
	}

    /**
     * what is both the request code handed back to onResponse and part of the request tag.
     */
    private void requestWantGo(long userId,int page,int what){
        RequestFactory.wantGoRequest(userId,page).send(getThisActivity(),what,StringDecoder.decode("") + what);
    }

    /**
     * Example: a response that reports a next page and page 2 sets pageIndex to 3, so the next
     * pull-up asks for page 3; if the next-page flag is missing it counts as false and load-more
     * is switched off.
     */
    private void handlePageInfo(JSONObject box) {
        boolean haveNextPage = box.optBoolean(StringDecoder.decode(""),
                false);
        if (haveNextPage) {
            pageIndex = box.optInt(StringDecoder.decode("")) + 1;
            listView.setOnLoadListener(loadListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

	@Override
	public void onResponse(HttpResponse response, int requestCode) {
		dismissProgress();
		JSONObject rsp = response.getJson();
		// A nonzero status in the response body shows the returned message and leaves the list as
		// it was.
		final int what = rsp.optInt(StringDecoder.decode(""));
		if (what != 0) {
			showToast("" + rsp.optString(StringDecoder.decode("")));
		} else {
			if (requestCode == 444) {
                handlePageInfo(rsp);
				// 去掉下拉刷新
				listView.finishRefresh();
				Vector<WantGo> res = JsonParser.parseWantGoList(rsp);
				// A refresh replaces the whole list, and only the user's own list is written to
				// the cache for the next launch.
				wantGoList = res;
				adapter.setData(wantGoList);
				updateEmptyView(res);
				if (userId == MyApplication.getCurrentUserId()) {
					CacheManager.putAsync(StringDecoder.decode("")+ userId, wantGoList);
				}
			} else if (requestCode == 445) {
				// 上拉加载
                handlePageInfo(rsp);
				listView.finishLoadMore();
				Vector<WantGo> res = JsonParser.parseWantGoList(rsp);
				// Load-more appends the parsed page to the current list as is, with no check for
				// entries already present.
				wantGoList.addAll(res);
				adapter.setData(wantGoList);
			}
		}
	}

	/**
	 * Called only for first-page responses, so the hint reflects the first page alone.
	 */
	private void updateEmptyView(Vector<WantGo> res) {
		if (res.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setText(StringDecoder.decode(""));
			emptyView.setVisibility(View.VISIBLE);
		}
	}


	private void initTitleViews() {
		titleView = (TextView) findViewById(R.id.wantgo_top_title_tx);
		backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyView = (TextView) findViewById(R.id.wantgo_lv_nullTx);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 111 carries the tapped position in arg2 and opens the theme detail with that
			// item's id as a string plus its position.
			case 111:
				// 点击条目，打开主题详情
				clickedPosition = msg.arg2;
                openActivityWithTwoExtras(DateThemeDetailActivity.class,StringDecoder.decode(""),""+wantGoList.get(clickedPosition).getId(), StringDecoder.decode(""),Integer.valueOf(clickedPosition));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Pull-down always reloads page 1 with code 444 and first stops any load-more indicator.
	 */
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
            showProgress(StringDecoder.decode(""));
			listView.finishLoadMore();
			requestWantGo(userId, 1,444);
		}
	};

	/**
	 * Pull-up requests pageIndex with code 445 after stopping any refresh indicator.
	 */
	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoadMore() {
            showProgress(StringDecoder.decode(""));
			listView.finishRefresh();
			requestWantGo(userId, pageIndex,445);
		}
	};

	/**
	 * On a failed request both indicators are stopped so the list does not stay in a loading
	 * state.
	 */
	@Override
	public void onFailure(int requestCode) {
		super.onFailure(requestCode);
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	@Override
	protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
