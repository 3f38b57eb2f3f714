/*
 * Shows one multi-person date theme. It reads the theme id from the launching intent or the saved
 * state, draws any cached detail at once, and then always requests fresh detail under request code
 * 211. For code 211, onDetailResponse parses, caches and stores the detail, and onResponse then
 * redraws the title, header, list and bottom bar from the detail field it set, so it relies on
 * onDetailResponse having run first. Collect toggles come from the want-go button, the header view
 * and onResume, and all pass through the handler, which sends request code 201. The reply to 201
 * adjusts the header count, the icon and the stored flags, and the collected state is handed back
 * to the caller on back or any key press.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ThemeHeaderView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.upload.HttpResponse;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {

	private DetailListView listView;
    private RelativeLayout createDateLayout;
    private RelativeLayout mapButton;
    private ThemeDetailAdapter listAdapter;
    private ThemeHeaderView headerView;
    private String themeId;

    private LinearLayout backLayout;

    private RelativeLayout topClickLayout;
    private TextView titleText;

    private DateThemeDetail detail;
    private CacheManager<DateThemeDetail> detailCache;
    // 主题临时收藏状态
    private Integer collectState;
    /**
     * Row position passed by the caller, or -1 when none was given; after a collect toggle it
     * decides which value goes to preferences.
     */
    private int listPosition;

    private LinearLayout bottomLayout;
    private LinearLayout wantGoLayout;
    private ImageView wantGoImage;

    /**
     * Header cover height in pixels, computed in onCreate from the screen width.
     */
    private int coverHeight;
    /**
     * Map button width in pixels, which bindViews applies.
     */
    private int mapButtonWidth;

    /**
     * Touch start point recorded by the list's touch listener; only the vertical part is compared
     * with moveY on release.
     */
    private float downX;
    private float downY;
    @SuppressWarnings("unused")
    private float moveX;
    private float moveY;
    // 底部状态
    private int bottomState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of -1 means the caller gave no list position.
        listPosition=getIntent().getIntExtra(StringDecoder.decode(""), -1);
        themeId = getIntent().getStringExtra(StringDecoder.decode(""));
        // With no id in the intent, for example after the activity is recreated, the id saved by
        // onSaveInstanceState is used.
        if(themeId==null){
        	themeId=savedInstanceState.getString(StringDecoder.decode(""));
        }
        setContentView(R.layout.yh_date_theme_detail_list);
        ScreenInfo dinfo = MyApplication.deviceInfo;
        // The cover keeps a 312:720 ratio to the screen width; a 1080 px wide screen gives 1080 *
        // 312 / 720 = 468 px.
        coverHeight =  dinfo.screenWidth * 312 / 720;

        mapButtonWidth = dinfo.dipToPx(89);
        // Order matters: mapButtonWidth must exist before bindViews applies it, the views must be
        // bound before the list and listeners use them, and loadData comes last because it fills
        // those views.
        bindViews();
        setupListView();
        bindClickListeners();
        loadData();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the theme id so onCreate can restore it when the intent has none.
		outState.putString(StringDecoder.decode(""),themeId);
	}

    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
        topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
        titleText = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
        mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
        mapButton.getLayoutParams().width = mapButtonWidth;
        listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
        createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);
        bottomLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_bottom_ll);
        wantGoLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_wantgo_ll);
        wantGoImage = (ImageView) findViewById(R.id.yh_theme_detail_wantgo_img);
    }

    private void setupListView() {
        // The header receives this activity's handler so it can post messages to it.
        headerView = new ThemeHeaderView(this, handler);
        listView.addHeaderView(headerView.rootView);
        // The list starts empty and is filled through setData once a detail is available.
        List<LongContentSection> leaders = new ArrayList<LongContentSection>();
        listAdapter = new ThemeDetailAdapter(this, leaders);
        listView.setAdapter(listAdapter);
        // Refresh and load-more are turned off because the whole detail comes from one request.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.setOnLoadListener(null);
        // The listener only records positions and returns false, so the list still handles
        // scrolling itself.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A downward drag of more than 25 px calls checkDate; for example, down at
                        // y=100 and last move at y=140 gives 40, which triggers it. An upward drag
                        // does nothing.
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > 25) {
                            checkDate();
                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > 25) {
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent reads, such as the bottom-bar flag in
        // refreshViews, see the new extras; themeId is not read again.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void checkDate() {
        // Shows the bottom bar again only when it is hidden and bottomState is 2.
        if (bottomState == 2 && bottomLayout != null && bottomLayout.getVisibility() == View.GONE) {
            bottomState = 1;
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(clickListener);
        topClickLayout.setOnClickListener(clickListener);
        mapButton.setOnClickListener(clickListener);
        createDateLayout.setOnClickListener(clickListener);
        wantGoLayout.setOnClickListener(clickListener);
    }

    private void loadData() {
        detailCache = new CacheManager<DateThemeDetail>();
        // The cache key is a prefix plus the theme id, the same key onDetailResponse writes with
        // putAsync.
        detail = detailCache.get(StringDecoder.decode("") + themeId);
        if (detail != null) {
            // A cached detail is drawn at once, and the network request below runs whether or not
            // the cache hit.
            refreshViews();
            listAdapter.setData(detail.getSections());
        }
        requestDetail();
    }

    private void updateCollectIcon() {
        // The tag mirrors the icon, and the want-go click reads it to choose which way to toggle.
        if (detail.isCollected()) {
            wantGoImage.setImageResource(R.drawable.place_icon_collect);
            wantGoImage.setTag(StringDecoder.decode(""));
        } else {
            wantGoImage.setImageResource(R.drawable.place_icon_uncollect);
            wantGoImage.setTag(StringDecoder.decode(""));
        }
    }

    private void requestDetail() {
        showLoading(StringDecoder.decode(""));
        // themeId must parse as a decimal long, or Long.parseLong throws NumberFormatException
        // before the request is sent.
        RequestFactory.longOnlyRequest(Long.parseLong(themeId)).execute(this, 211, StringDecoder.decode(""));
    }

	@Override
	protected void onResume() {
		super.onResume();
		if(MyApplication.currentUser != null){
			// For a logged-in user, a per-user flag set when leaving for CreateDateActivity with
			// an uncollected theme triggers an automatic collect via message 111. The isCollected
			// check stops a repeat once a successful reply marks the detail collected.
			if(PrefStore.readBoolean(StringDecoder.decode("")+MyApplication.getCurrentUserId(), false) && detail != null){
				if(!detail.isCollected()){
					handler.obtainMessage(111).sendToTarget();
				}
			}
		}
	}

	@Override
    public void onDetailResponse(HttpResponse response, int requestCode) {
        switch (requestCode) {
            case 211:
                int status = response.getJson().optInt(StringDecoder.decode(""));
                // Only a zero status is parsed and cached; otherwise detail keeps its earlier
                // value.
                if (status == 0) {
                    detail = JsonParser.parseDateThemeDetail(response.getJson());
                    CacheManager.putAsync(StringDecoder.decode("") + themeId, detail);
                    List<LongContentSection> leaders = detail.getSections();
                    PrefStore.saveString(StringDecoder.decode(""), detail.getTitle());
                    // With no sections, null is stored instead of the first section's image URL.
                    PrefStore.saveString(StringDecoder.decode(""), leaders.size() == 0 ? null : leaders.get(0).getImageUrl());
                    PrefStore.saveString(StringDecoder.decode(""), detail.getCoverUrl());
                }
                break;
            default:
                break;
        }
    }

	@Override
	public void onResponse(HttpResponse response, int requestCode) {
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 211:
			if (json.optInt(StringDecoder.decode("")) == 0) {
				// Reads the detail that onDetailResponse just set for the same response.
				Logger.log(StringDecoder.decode(""), "" + detail.getSummary());
				refreshViews();
				listAdapter.setData(detail.getSections());
			} else {
				showToast2(json.optString(StringDecoder.decode("")));
			}
			// The progress dialog is dismissed on both success and failure.
			dismissProgress();
			break;
		case 201:
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				// The header's user list is updated before the count changes below.
				headerView.updateWantUser(collectState,MyApplication.currentUser,0);
				// On success the count moves by one in the direction of collectState and the
				// detail's flag follows; removing a collect also clears the per-user flag read in
				// onResume.
				if(1 == collectState){
					headerView.wantCount += 1;
					if(detail != null)detail.setCollected(true);
				}else if(collectState == 0){
		        	 headerView.wantCount -= 1;
		        	 if(detail != null)detail.setCollected(false);
		        	 PrefStore.saveBoolean(StringDecoder.decode("")+MyApplication.getCurrentUserId(), false);
				}
				headerView.setWantCount(headerView.wantCount);
				headerView.setCollectState(collectState);
				if(detail != null)updateCollectIcon();
				// Only when the caller passed a position: an uncollect stores that position, and a
				// collect stores -1.
				if(collectState == 0 && listPosition != -1){
					PrefStore.saveInt(StringDecoder.decode(""), listPosition);
				}else if(collectState == 1 && listPosition != -1){
					PrefStore.saveInt(StringDecoder.decode(""), -1);
				}
			} else {
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onRequestError(int requestCode) {
		super.onRequestError(requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Handles message 10 (toggle collect to msg.obj), 111 (force collect), 11 (open a creator's
	 * home), 12 (open the interest list) and 16 (open the map).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// msg.obj is the state being requested, 1 for collect and 0 for remove, and it is
				// kept in collectState for the 201 reply.
				collectState = (Integer) msg.obj;
				// The request parameter is the inverse of collectState: a requested state of 1
				// sends 0, and 0 sends 1.
				int stateTemp = 1;
				if(collectState == 1){
					stateTemp = 0;
				}else if(collectState == 0){
					stateTemp = 1;
				}
				showLoading(StringDecoder.decode(""));
				RequestFactory.longIntFifthRequest(Long.parseLong(themeId), stateTemp).execute(getActivity2(), 201, StringDecoder.decode(""));
				break;
			case 111:
				// Always collects: collectState 1 with parameter 0, matching the mapping in case
				// 10.
				collectState = 1;
				showLoading(StringDecoder.decode(""));
				RequestFactory.longIntFifthRequest(Long.parseLong(themeId), 0).execute(getActivity2(), 201, StringDecoder.decode(""));
				break;
			case 11:
				User createMan = (User) msg.obj; 
				// Without a logged-in user, the navigator is asked to start this activity with a
				// flag extra instead of opening a profile.
				if(MyApplication.currentUser == null){
					ActivityNavigator.startActivityWithExtraIfLoggedIn(getActivity2(), DateThemeDetailActivity.class, StringDecoder.decode(""), true);
				}else{
					final long userId = createMan.getUserId();
					// The current user's own id opens their own home; any other id is first stored
					// in preferences and then the other user's home is opened.
					if(userId == MyApplication.getCurrentUserId()){
						openActivity(MeHomeActivity.class);
					}else{
						PrefStore.saveLong(StringDecoder.decode(""),userId);
						openActivity(OthersHomeActivity.class);
					}
				}
				break;
			case 12:
				// The theme id is stored in preferences before the interest list opens.
				PrefStore.saveString(StringDecoder.decode(""), themeId);
				openActivity(InterestListActivity.class);
				break;
			case 16:
				// Builds the same map intent as the map button's click.
				Intent intent1 = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
				intent1.putExtra(StringDecoder.decode(""), detail.getLongitude());
				intent1.putExtra(StringDecoder.decode(""), detail.getLatitude());
				intent1.putExtra(StringDecoder.decode(""), detail.getZoom());
				intent1.putExtra(StringDecoder.decode(""), detail.getTitle());
				intent1.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				DateThemeDetailActivity.this.startActivity(intent1);
				break;
			default:
				break;
			}
		}
	};
	
	View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids are compared against the bound views' own ids instead of resource constants.
            if (v.getId() == backLayout.getId()) {
                // The result is set before finish so the caller receives the collected state.
                setResultIntent();
                finish();
            } else if (v.getId() == topClickLayout.getId()) {
                listView.smoothScrollToPosition(0);
            } else if (v.getId() == mapButton.getId() && detail != null) {
                // 打开地图
                Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
                intent.putExtra(StringDecoder.decode(""), detail.getLongitude());
                intent.putExtra(StringDecoder.decode(""), detail.getLatitude());
                intent.putExtra(StringDecoder.decode(""), detail.getZoom());
                intent.putExtra(StringDecoder.decode(""), detail.getTitle());
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                DateThemeDetailActivity.this.startActivity(intent);
            } else if (v.getId() == createDateLayout.getId()) {
                // Nothing happens until a detail is loaded; theme fields go into preferences for
                // CreateDateActivity, and a null latitude or longitude is stored as null rather
                // than as text.
                if(detail != null){
                	PrefStore.saveString(StringDecoder.decode(""), ""+themeId);
                	PrefStore.saveString(StringDecoder.decode(""), detail.getTitle());
                	PrefStore.saveString(StringDecoder.decode(""), detail.getLatitude()== null? null : detail.getLatitude()+"");
                	PrefStore.saveString(StringDecoder.decode(""), detail.getLongitude() != null? detail.getLongitude()+"": null);
                	PrefStore.saveString(StringDecoder.decode(""), detail.getCoverUrl()+"");
                	PrefStore.saveString(StringDecoder.decode(""), detail.getCreatorId()+"");
                	if(MyApplication.currentUser != null){
                		// Marks that this theme was uncollected when leaving, so onResume collects
                		// it on return.
                		if(!detail.isCollected()){
                			PrefStore.saveBoolean(StringDecoder.decode("") + MyApplication.getCurrentUserId(), true);
                		}
                	}
                	openActivity(CreateDateActivity.class);
                }
            } else if (v.getId() == wantGoLayout.getId()) {
                // Without a logged-in user, the navigator is asked to start this activity with a
                // flag extra before any toggle.
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityWithExtraIfLoggedIn(DateThemeDetailActivity.this, DateThemeDetailActivity.class, StringDecoder.decode(""), true);
                } else {
                    // The icon and tag flip before the request is sent; the reply to 201 then
                    // redraws them from the detail through updateCollectIcon.
                    if (StringDecoder.decode("").equals(wantGoImage.getTag())) {
                        wantGoImage.setImageResource(R.drawable.place_icon_collect);
                        wantGoImage.setTag(StringDecoder.decode(""));
                        handler.obtainMessage(10, 1).sendToTarget();
                    } else {
                        wantGoImage.setImageResource(R.drawable.place_icon_uncollect);
                        wantGoImage.setTag(StringDecoder.decode(""));
                        handler.obtainMessage(10, 0).sendToTarget();
                    }
                }
            }
        }
    };

	protected void setResultIntent() {
		// Without a loaded detail no result is set, and the caller gets the default result.
		if(detail != null){
			Intent it = new Intent();
			it.putExtra(StringDecoder.decode(""), detail.isCollected());
			setResult(RESULT_OK, it);
		}
	}
	
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only back, so the result is set before any default handling.
		setResultIntent();
		return super.dispatchKeyDown(keyCode, event);
	}
	
	/**
	 * Called from loadData with a cached detail and from onResponse after a fresh one, so it can
	 * run twice.
	 */
	private void refreshViews(){
		titleText.setText(detail.getTitle());
		if(detail != null)headerView.setDetail(detail);
		// The map button is hidden when the latitude is missing or NaN, or the longitude is
		// missing, NaN or exactly 0.0; nothing here makes it visible again.
		if(detail.getLatitude() == null||detail.getLatitude().isNaN() || detail.getLongitude() == null || detail.getLongitude() == 0.0 ||detail.getLongitude().isNaN()){
			mapButton.setVisibility(View.GONE);
		}
		// When the extra is absent the default is true, so the bottom bar and create button are
		// shown.
		if(getIntent().getBooleanExtra(StringDecoder.decode(""), true)){
			bottomLayout.setVisibility(View.VISIBLE);
			createDateLayout.setVisibility(View.VISIBLE);
		}else{
			bottomLayout.setVisibility(View.GONE);
			createDateLayout.setVisibility(View.GONE);
		}
		headerView.coverImage.getLayoutParams().height = coverHeight;
		headerView.coverImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(detail.getCoverUrl())));
		List<User> createMen = detail.getCreators();
		long personCount = detail.getPersonCount();
		// Clears creator views left by an earlier call, since refreshViews can run for both the
		// cached and the fresh detail.
		if(headerView.creatorLayout.getChildCount() > 0){
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			headerView.creatorLayout.removeAllViews();
		}
		headerView.showCreators(detail.getTitle(), createMen, detail.isCollected(), personCount);
		updateCollectIcon();
	}
}
