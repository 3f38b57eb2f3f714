/*
 * Shows a pull-to-refresh list from a paged interest query, filtered by sex, and lets the user
 * open a profile or send a chat invitation. onCreate checks login, shows any cached list, then
 * sends request 31 with cursor 0. onResponse parses and caches the page, and handleResponse pushes
 * it into the adapter; request 32 appends later pages using the cursor the previous page returned.
 * A panel that slides down under the title bar picks the sex filter, saves it and refetches
 * through handler message 30. Handler messages 11 and 12, on the handler also given to the
 * adapter, open a profile or build an invite dialog whose confirm button sends a rich chat
 * message.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar2;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.view.InviteShareDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheManager;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestListActivity extends BaseActivity{
    private TitleBar2 titleBar;
    private RefreshListView listView;
    private InterestAdapter adapter;
    private InterestList interestList;
	/**
	 * Full-screen overlay holding the filter panel; it is shown before the slide-in and hidden
	 * only when the slide-out animation ends.
	 */
	private RelativeLayout overflowFloatLayout;
    private RelativeLayout overflowBgLayout;
    private LinearLayout selectLayout;
	private TranslateAnimation showFloatAnimation;
	private TranslateAnimation hideFloatAnimation;
	private RadioGroup sexRadioGroup;
    private RadioButton allSexRadio;
    private RadioButton maleSexRadio;
    private RadioButton femaleSexRadio;
	private String sexPrefKey = StringDecoder.decode("");
	/**
	 * Sex code sent with every list request: 2 means all, 1 male and 0 female, matching the radio
	 * mapping in checkDate.
	 */
	private Integer sexFilter = -1;
    private CacheManager<InterestList> listCache;
    private User targetUser;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private InviteShareDialog inviteDialog;
    /**
     * Cursor returned by the last page, passed to the load-more request; a refresh always starts
     * again from 0.
     */
    private long nextCursor;
    private boolean hasMore;
    private long userId;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Without a current user, the screen hands navigation to the login-aware starter and
    	// closes itself, so none of the views or listeners below are set up.
    	if(MyApplication.currentUser == null) {
    		ActivityNavigator.startActivityIfLoggedIn(getActivity2(), InterestListActivity.class);
    		finish();
    	} else {
    	    // The stored id is parsed as a long, so a non-numeric stored value throws
    	    // NumberFormatException here before the layout is set.
    	    userId = Long.parseLong(PrefStore.readString(StringDecoder.decode(""), StringDecoder.decode("")));
    	    setContentView(R.layout.yh_date_theme_interest_list);
    	    initTitleBar();
    	    findListView();
    	    listCache = new CacheManager<InterestList>();
    	    // A cached list, if any, fills the adapter at once, so the screen shows old rows while
    	    // the network request runs.
    	    interestList = listCache.get(StringDecoder.decode("") + userId);
    	    if(interestList != null) {
    	        adapter = new InterestAdapter(getActivity2(), interestList.getList(), handler);
    	    } else {
    	        adapter = new InterestAdapter(getActivity2(), null, handler);
    	    }
            listView.setAdapter(adapter);
    	    // The first request uses the opposite of the user's gender. For example, gender 0
    	    // becomes filter 1, gender 1 becomes 0, and anything else becomes 2 (all). The saved
    	    // radio choice is not used here.
    	    sexFilter = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getGender().intValue();
            if(sexFilter != null && sexFilter == 0) {
                sexFilter = 1;
            } else if(sexFilter != null && sexFilter == 1) {
                sexFilter = 0;
            } else {
                sexFilter = 2;
            }
    	    // Request code 31 is the full reload; its result reaches onResponse and then
    	    // handleResponse under the same code.
    	    RequestFactory.longLongIntRequest(userId, 0, sexFilter).send(getActivity2(), 31, StringDecoder.decode(""));
    	    initRefresh();
        	initOverflowViews();
    	}
    }
	
	private void initRefresh() {
	    // Load-more starts disabled and is switched on only by updateLoadMore, once a response
	    // reports further pages.
	    listView.showRefreshing();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setOnLoadListener(null);
        listView.setCanLoadMore(false);
	}
    
	private void findListView() {
        listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
    }
    
    private void initTitleBar() {
        titleBar = new TitleBar2(getActivity2(), findViewById(R.id.yh_top));
        titleBar.leftLayout.setVisibility(View.VISIBLE);
        titleBar.rightIcon.setImageResource(R.drawable.btn_bar_icon_default_normal);
        titleBar.finishText.setText(StringDecoder.decode(""));
        titleBar.leftLayout.setOnClickListener(buttonClickListener);
        titleBar.finishText.setOnClickListener(buttonClickListener);
        titleBar.rightIcon.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onResponse(HttpResponse hResp, int request) {
        switch(request) {
	    case 31:
	        JSONObject jsonObj = hResp.getJson();
	        int status = jsonObj.optInt(StringDecoder.decode(""));
	        // A non-zero status leaves interestList as it was (cached, earlier, or null), and
	        // handleResponse then shows the error text instead.
	        if(status == 0) {
	            interestList = JsonParser.parseInterestList(hResp.getJson());
	            nextCursor = interestList.getCursor();
	            hasMore = interestList.hasMore();
	            CacheManager.putAsync(StringDecoder.decode("") + userId, interestList);
	        }
	        break;
        }
    }
    
	@Override
	public void handleResponse(HttpResponse hResp, int request) {
		JSONObject jsonObj = hResp.getJson();
		switch(request) {
        case 31:
            listView.finishRefresh();
		    int status = jsonObj.optInt(StringDecoder.decode(""));
            if(status == 0) {
                // Relies on onResponse having already set interestList from this same response.
                adapter.setData(interestList.getList());
                updateLoadMore();
            } else {
                showToast2(jsonObj.optString(StringDecoder.decode("")));
            }
            break;
        case 32:
            listView.finishLoadMore();
            status = jsonObj.optInt(StringDecoder.decode(""));
            if(status == 0) {
                // A load-more page is merged into the existing list rather than replacing it. The
                // more-flag and cursor are taken from the new page, its rows are appended, and the
                // whole list is handed back to the adapter.
                InterestList loadMoreList = JsonParser.parseInterestList(hResp.getJson());
                interestList.setHasMore(loadMoreList.hasMore());
                interestList.setCursor(loadMoreList.getCursor());
                interestList.getList().addAll(loadMoreList.getList());
                adapter.setData(interestList.getList());
                nextCursor = interestList.getCursor();
                updateLoadMore();
            } else {
                showToast2(jsonObj.optString(StringDecoder.decode("")));
            }
            break;
        }
	}
	
	@Override
	public void handleFailure(int request) {
		// Both indicators are stopped because the failure may belong to either a refresh (31) or a
		// load-more (32).
		super.handleFailure(request);
		listView.finishRefresh();
		listView.finishLoadMore();
	}
	
	/** 根据是否还有更多数据设置加载更多 */
	private void updateLoadMore() {
	    if(interestList.hasMore()) {
	        listView.setOnLoadListener(loadMoreListener);
	        listView.setCanLoadMore(true);
	    } else {
	        listView.setCanLoadMore(false);
	    }
	    // Refresh stays enabled after every page, so the user can pull to reload even when no
	    // further pages remain.
	    listView.setCanRefresh(true);
	}
	
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	        switch(v.getId()) {
	        // While the filter panel is open, the left button only closes it; otherwise it leaves
	        // the screen.
	        case R.id.top_main_left_ll:
	            if(floatShowing) {
	                dismissFloat(selectLayout);
	            } else {
	                finish();
	            }
		    break;
	        // The finish text is visible only while the panel is open. It closes the panel, saves
	        // the chosen sex into sexFilter, then posts message 30 to refetch with the new filter.
	        case R.id.top_main_finish_tx:
	            if(floatShowing) {
	            	dismissFloat(selectLayout);
	                checkDate();
	                handler.obtainMessage(30).sendToTarget();
	            }
	        	break;
	        case R.id.top_main_cratedate_img:
	            if(!floatShowing) {
	                showFloat(selectLayout);
	            }
	        	break;
	        case R.id.yh_invite_share_msg_cancle_btn:
                if(inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }
                break;
            case R.id.yh_invite_share_msg_confirm_btn:
                // A stored default text is used unless the user typed something in the dialog's
                // message box.
                String sendMsg = PrefStore.readString(StringDecoder.decode(""));
                if(inviteDialog != null && !TextUtils.isEmpty(inviteDialog.messageEdit.getText().toString())) {
                    sendMsg = inviteDialog.messageEdit.getText().toString();
                }
                sendShareMessage(sendMsg);
                // The dialog is closed whether or not sendShareMessage's conditions let the
                // message go out.
                inviteDialog.dismiss();
                break;
	        }
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    switch(msg.what) {
            // Opens the user's own home screen when the tapped user is the current user. Otherwise
            // it stores the tapped id in preferences before opening the other user's home screen.
            case 11:
                User viewedUser = (User) msg.obj;
                if(viewedUser.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                	openActivity(MeHomeActivity.class);
                } else {
                	PrefStore.saveLong(StringDecoder.decode(""), viewedUser.getUserId().longValue());
                	openActivity(OthersHomeActivity.class);
                }
                break;
            case 12:
                targetUser = (User) msg.obj;
                // Inviting oneself only shows a toast. For anyone else, the share title, content
                // and image are read from preferences, kept in fields for sendShareMessage, and
                // shown in a new dialog wired to buttonClickListener.
                if(targetUser.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                    showToast2(StringDecoder.decode(""));
                } else {
                    shareTitle = PrefStore.readString(StringDecoder.decode(""));
                    shareContent = PrefStore.readString(StringDecoder.decode(""));
                    shareImageUrl = PrefStore.readString(StringDecoder.decode(""));
                    inviteDialog = new InviteShareDialog(getActivity2(), R.style.Dialog, shareImageUrl, shareContent);
                    inviteDialog.cancelButton.setOnClickListener(buttonClickListener);
                    inviteDialog.confirmButton.setOnClickListener(buttonClickListener);
                    inviteDialog.extraView.setVisibility(View.GONE);
                    inviteDialog.confirmButton.setText(StringDecoder.decode(""));
                    if(!inviteDialog.isShowing()) {
                        inviteDialog.show();
                    }
                }
                break;
            case 30:
                // Before reloading, any fling is stopped and the list jumps to the top, so the
                // refreshing header is visible and fresh rows start at position 0.
                if(listView.getFirstVisiblePosition() > 0) {
                    CommonUtils.stopFling(listView);
                    listView.setSelectionFromTop(0, 0);
                }
                listView.startRefresh();
                // Reloads from cursor 0 with the current sexFilter, which checkDate may just have
                // changed.
                RequestFactory.longLongIntRequest(userId, 0, sexFilter).send(getActivity2(), 31, StringDecoder.decode(""));
            	break;
		    }
		}
	};
	
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showMessage(StringDecoder.decode(""));
            // A pull-to-refresh cancels any load-more in progress, since the reload replaces the
            // whole list.
            listView.finishLoadMore();
            if(NetworkUtils.isNetworkAvailable(getActivity2())) {
                RequestFactory.longLongIntRequest(userId, 0, sexFilter).send(getActivity2(), 31, StringDecoder.decode(""));
            } else {
                // When offline, the refresh header is closed after 200 ms rather than at once, and
                // a centered toast is shown; no request is sent.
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
    
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        @Override
        public void onLoadMore() {
            showMessage(StringDecoder.decode(""));
            listView.finishRefresh();
            if(NetworkUtils.isNetworkAvailable(getActivity2())) {
                // Request 32 asks for the page after nextCursor with the same sex filter, so
                // appended rows match the current filter.
                RequestFactory.longLongIntRequest(userId, nextCursor, sexFilter).send(getActivity2(), 32, StringDecoder.decode(""));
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
    
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
	    // While the filter panel is open, any key press only closes the panel and is not passed
	    // on.
	    if(floatShowing) {
	        dismissFloat(selectLayout);
	        return false;
	    }
	    return super.dispatchKeyDown(keyCode, event);
	}
    
	/**
	 * Shared open/closed state of the filter panel, read by the title bar buttons, the overlay
	 * background and the key handler.
	 */
	private boolean floatShowing = false;

	/** 初始化顶部悬浮栏 */
    private void initOverflowViews() {
        overflowFloatLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
        overflowBgLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);
        selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);
        sexRadioGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
        allSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
        maleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
        femaleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);
        restoreSexChoice();
        // Tapping the dimmed background outside the panel closes it.
        overflowBgLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(floatShowing) {
                   dismissFloat(selectLayout);
               }
           }
        });
        // Clearing the panel's click listener, right after the background got one, leaves taps on
        // the panel itself to the panel rather than to the background handler.
        selectLayout.setOnClickListener(null);
        initAnimations();
    }
    
    public void showFloat(View v) {
    	// Swaps the title bar's right icon for the finish text, so the same spot confirms the
    	// filter while the panel is open.
    	floatShowing = true;
    	titleBar.finishText.setVisibility(View.VISIBLE);
    	titleBar.rightIcon.setVisibility(View.GONE);
    	overflowFloatLayout.setVisibility(View.VISIBLE);
        v.startAnimation(showFloatAnimation);
    }
    
    public void dismissFloat(View v) {
    	floatShowing = false;
    	titleBar.finishText.setVisibility(View.GONE);
    	titleBar.rightIcon.setVisibility(View.VISIBLE);
        // The overlay stays visible until hideFloatAnimation ends; its listener then sets it to
        // GONE.
        v.startAnimation(hideFloatAnimation);
    }
    
    private void initAnimations() {
    	// The panel slides in from one full parent height above (-1.0) to its place (0.0) over 200
    	// ms.
    	showFloatAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
        		TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        showFloatAnimation.setDuration(200);
        
        // The slide-out runs the reverse path in 150 ms, and its end listener hides the whole
        // overlay.
        hideFloatAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
        hideFloatAnimation.setDuration(150);
        hideFloatAnimation.setAnimationListener(new Animation.AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
	        }
	        @Override
	        public void onAnimationRepeat(Animation animation) {
	        }
	        @Override
	        public void onAnimationEnd(Animation animation) {
	            overflowFloatLayout.setVisibility(View.GONE);
	        }
        });
    }

    /* 如果之前选择过性别类型，则进来时默认进行相应设置 */
    private void restoreSexChoice() {
        // Defaults to 2 (all) when nothing is saved. Stored 1 checks the male button, and any
        // other value, 0 included, checks the female button.
        int sex = PrefStore.readInt(sexPrefKey, 2);
        if(sex == 2) {
            allSexRadio.setChecked(true);
        } else if(sex == 1) {
            maleSexRadio.setChecked(true);
        } else {
            femaleSexRadio.setChecked(true);
        }
    }
    
    /* 获取选择结果并保存 */
    public void checkDate() {
        // Maps the checked radio id to a sex code. If no known button is checked, the code stays
        // 2. The result is saved, so restoreSexChoice shows the same choice next time.
        int sexIndex = sexRadioGroup.getCheckedRadioButtonId();
        int sex = 2;
        switch (sexIndex) {
        case R.id.interest_float_sex_all_rb:
            sex = 2;
            break;
        case R.id.interest_float_sex_male_rb:
            sex = 1;
            break;
        case R.id.interest_float_sex_female_rb:
            sex = 0;
            break;
        }
        PrefStore.saveInt(sexPrefKey, sex);
        sexFilter = sex;
    }
    
    /** 发送邀请消息 */
    protected void sendShareMessage(String sendMsg) {
        // Nothing is sent unless a target user and all three share strings are present and the
        // chat client reports CONNECTED; otherwise the call silently does nothing.
        if(targetUser != null && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl) && RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            long targetUserId = targetUser.getUserId();
            // Opens the private chat with the target user before sending, so the sent message
            // appears in the open conversation.
            RongIM.getInstance().startPrivateChat(getActivity2(), "" + targetUserId, "" + targetUser.getDistrict());
            String title = StringDecoder.decode("") + sendMsg;
            String subTitle = shareContent;
            // Content longer than 60 characters is cut to its first 61; for example, an
            // 80-character text becomes 61 characters.
            if(shareContent.length() > 60) {
                subTitle = shareContent.substring(0, 61);
            }
            RichContentMessage msg = RichContentMessage.obtain(title, subTitle, shareImageUrl);
            // The extra JSON carries this user's id, read in onCreate, alongside one fixed field.
            msg.setExtra(buildExtraJson(userId));
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUserId, msg, "", "" + userId, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer messageId) {
                    // On success, a tracking event is recorded and a toast is shown. Failure only
                    // shows a toast, and the chat stays open.
                    EventTracker.trackRefreshEvent();
                    showToast2(StringDecoder.decode(""));
                }
                @Override
                public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                    showToast2(StringDecoder.decode(""));
                }
            }, null);
        }
    }
    
    /** 构建拓展消息 */
    private String buildExtraJson(long userId) {
        // A JSONException while filling the object is only printed, and whatever was already put
        // is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), userId);
            obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
