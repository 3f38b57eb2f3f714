/*
 * Runs the nearby-users screen: a bottom bar, a ViewPager holding one NearbyListFragment, and
 * dialogs for picking a hometown, daily sign-in, appointment details and paid calls. The grid
 * adapter, the bottom bar and the appointment dialog report user actions as Messages to
 * mHandler_New, keyed by msg.what. The handler checks login, chats, greets, calls or applies.
 * Requests go out with numeric ids whose replies arrive in onResponse, which switches on the same
 * ids: 222 appointment detail, 331 call, 118 greeting, 401 apply, 88 sign status, 111 app status,
 * 301 mini program. Handler and replies share fields such as selectedUser, mPos,
 * appointmentMessage and oVip, so each reply acts on whatever the handler set last. Startup goes
 * onCreate, showCreateDateDialog, openAppSettings; the last either shows the hometown dialog or
 * posts message 50, which builds the fragment and pager.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyGridAdapter;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.AppointmentDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyListFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.HometownTextDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.ImageLoadRequest;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Extends BaseWithRedActivity, which supplies helpers used throughout, such as getActivity2,
 * showLoading, dismissProgress, showToast2, openActivity* and the headerViews field.
 */
public class NearbyActivity extends BaseWithRedActivity {
    /**
     * Page list handed to the grid adapter in initFragments; the fragment and adapter work on this
     * same instance.
     */
    PageList<User> ppl = new PageList<>();
    /**
     * Cache key shared by the adapter and fragment built in initFragments; message 51 reads the
     * cached page list under it.
     */
    private String key = StringDecoder.decode("");
    private CacheManager<ConcurrentHashMap<String, Object>> pageManager = new CacheManager<>();
    private ViewPager viewPager;
    private FragmentPagerAdapter fragmentAdapter;

    private List<Fragment> fragmentList;
    private NearbyListFragment datingListFragment;
    private AppointmentDialog appointmentDialog;
    private HometownTextDialog cityDialog;
    /**
     * Read from an intent extra in openAppSettings, default false; true skips the hometown dialog
     * even when the profile fields are empty.
     */
    private boolean skipCityDialog;
    private SignDialog signDialog;
    /**
     * Null until a 222 reply is parsed, which is why messages 789 and 456 check it first;
     * showRateDialog and the 401 reply read it afterwards.
     */
    public AppointmentMessage appointmentMessage;
    /**
     * Last user the handler acted on. The 331 and 118 replies and the greeting send callbacks read
     * this field when they run, not when the request went out, so a newer tap before the reply
     * changes which user they use.
     */
    private User selectedUser;
    private String[] cityInfo;
    /**
     * List position of the tapped user, -1 until messages 34 or 41 set it; the 118 reply stores it
     * so message 28 can find the list item.
     */
    private int mPos = -1;
    private Agora agora;
    /**
     * Conversation state for selectedUser, loaded through RongMessageHelper in message 34 and in
     * the greeting success callback.
     */
    private ConcurrentHashMap<String, Object> cMap;
    /**
     * Set in showRateDialog from a preference keyed by the appointment's message id; the 401 reply
     * compares it again to decide whether to clear that preference.
     */
    private String oVip;
    /**
     * Time of the last accepted tap for message 34; updated only when a tap passes the 1500 ms
     * check.
     */
    private long lastClickTime = 0;
    private Sign sign;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity, the main thread; every case below runs on the UI thread and may touch
     * views directly.
     */
    private Handler mHandler_New = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Updates one list item after an action: reads the stored position and, depending
                // on the type string in msg.obj, sets either rank to 2 or charm to 1 on that user.
                case 28:
                    String type = (String) msg.obj;
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    String index = PrefStore.getString2(StringDecoder.decode(""));
                    Logger.log(StringDecoder.decode(""), "");
                    // Skips everything when no index was stored or when the fragment, adapter or
                    // page list does not exist yet, such as before message 50 has built them.
                    if (!TextUtils.isEmpty(index) && datingListFragment != null
                            && datingListFragment.adapter != null
                            && datingListFragment.adapter.getPageList() != null) {
                        int position = Integer.parseInt(index);
                        Vector<User> userList = datingListFragment.adapter.getPageList().getList();
                        // The size check keeps get within the list; with 5 users an index of 7
                        // fails the check and no item changes.
                        if (userList != null && userList.size() > position) {
                            User user = userList.get(position);
                            if (TextUtils.equals(type, StringDecoder.decode(""))) {
                                user.setRank(2);
                            } else if (TextUtils.equals(type, StringDecoder.decode(""))) {
                                user.setCharm(1);
                            }
                            // Writes the user back and calls notifyDataSetChanged so the grid
                            // redraws the changed item with its new rank or charm.
                            userList.set(position, user);
                            datingListFragment.adapter.getPageList().setList(userList);
                            datingListFragment.adapter.notifyDataSetChanged();
                        }
                    }
                    PrefStore.readString(StringDecoder.decode(""), null);
                    break;
                // Sent when the bottom tab is reselected. Stopping the fling first keeps an
                // ongoing scroll from moving the list after it jumps to the top; then the list
                // refreshes itself.
                case 30:
                    if (datingListFragment != null && datingListFragment.listView != null) {
                        if (datingListFragment.listView.getFirstVisiblePosition() > 0) {
                            CommonUtils.stopFling(datingListFragment.listView);
                            datingListFragment.listView.setSelectionFromTop(0, 0);
                        }
                        datingListFragment.listView.autoRefresh();
                    }
                    break;
                // Opens the appointment dialog for the tapped user. It saves the user's client id,
                // then requests the detail; the 222 reply fills the dialog through
                // bindAppointment.
                case 32:
                    EventTracker.trackAccountEvent();
                    selectedUser = (User) msg.obj;
                    // The dialog gets this handler so its buttons can post messages 789 and 456
                    // back here.
                    appointmentDialog = new AppointmentDialog(NearbyActivity.this, R.style.Dialog, mHandler_New);
                    PrefStore.saveLong(StringDecoder.decode(""),
                            selectedUser.getClientId());
                    RequestFactory.detailRequest(
                            PrefStore.getLong2(StringDecoder.decode("")),
                            MyApplication.getSavedNickname(),
                            MyApplication.getSavedAvatar(),
                            5, true)
                            .send(NearbyActivity.this.getActivity2(), 222,
                            StringDecoder.decode(""));
                    // The dialog opens before the reply arrives and stays empty until the 222
                    // reply binds it; the loading indicator stays up until that reply calls
                    // dismissProgress.
                    appointmentDialog.show();
                    showLoading(StringDecoder.decode(""));
                    break;
                // Opens a private chat with the tapped user if the IM client is connected,
                // otherwise shows a toast; a logged-out user goes to login, and return leaves
                // handleMessage at once.
                case 33:
                    if (!isLoggedIn()) {
                        openLogin();
                        return;
                    }
                    selectedUser = (User) msg.obj;
                    RongIM instance = RongIM.getInstance();
                    if (instance.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        instance.startPrivateChat(NearbyActivity.this.getActivity2(), selectedUser.getUserId() + "", selectedUser.getDistrict());
                    } else {
                        showToast2(StringDecoder.decode(""));
                    }
                    break;
                // Chooses between greeting and chatting, after a login check and a 1500 ms
                // debounce. With taps at 10000, 11000 and 11600 ms, the second is ignored because
                // 1000 is not above 1500. The third passes because lastClickTime is still 10000.
                case 34:
                    if (!isLoggedIn()) {
                        openLogin();
                        return;
                    }
                    long length = System.currentTimeMillis();
                    if (length - lastClickTime > 1500) {
                        lastClickTime = length;
                        selectedUser = (User) msg.obj;
                        mPos = msg.arg1;
                        cMap = RongMessageHelper.loadConversationState(selectedUser.getUserId() + "");
                        // d7 comes from the stored conversation state and falls back to a default
                        // constant when there is no state map or the entry is empty.
                        String d7 = null;
                        if (cMap != null) {
                            d7 = (String) cMap.get(StringDecoder.decode(""));
                            if (TextUtils.isEmpty(d7)) {
                                d7 = StringDecoder.decode("");
                            }
                        } else {
                            d7 = StringDecoder.decode("");
                        }
                        // Sends a greeting only when both the conversation value and the user's
                        // charm, as a string, match their constants; every other combination opens
                        // the chat instead.
                        if (TextUtils.equals(d7, StringDecoder.decode("")) && TextUtils.equals(selectedUser.getCharm() + "", StringDecoder.decode(""))) {
                            EventTracker.trackLaunchEvent();
                            requestGreet(selectedUser);
                        } else {
                            RongIM instance2 = RongIM.getInstance();
                            if (instance2.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                instance2.startPrivateChat(NearbyActivity.this.getActivity2(), selectedUser.getUserId() + "", selectedUser.getDistrict());
                            } else {
                                showToast2(StringDecoder.decode(""));
                            }
                        }
                    }
                    break;
                // Opens the avatar detail screen for the tapped user after a login check; it
                // clears two flags and stores the position as a string before starting it.
                case 35:
                    if (!isLoggedIn()) {
                        openLogin();
                        return;
                    }
                    selectedUser = (User) msg.obj;
                    int pos = msg.arg1;
                    PrefStore.saveBoolean(StringDecoder.decode(""), false);
                    PrefStore.saveBoolean(StringDecoder.decode(""), false);
                    PrefStore.saveString(StringDecoder.decode(""), pos + "");
                    Intent intent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
                    intent.putExtra(StringDecoder.decode(""), selectedUser);
                    startActivity(intent);
                    break;
                // Starts a paid call. isWithinInterval(1000) drops repeated taps, and a login
                // check follows. Then the user's coins are compared with the configured call
                // price. For example, 50 coins against a price of 30 shows the confirm dialog
                // (type 1); 20 coins shows the recharge prompt (type 2).
                case 41:
                    if (!isWithinInterval(1000)) {
                        if (!isLoggedIn()) {
                            openLogin();
                            return;
                        }
                        selectedUser = (User) msg.obj;
                        mPos = msg.arg1;
                        // When calling is disabled by CallUtils, only a toast is shown and no
                        // dialog opens.
                        if (CallUtils.isCallEnabled()) {
                            if (MyApplication.currentUser.getCoins() >= MyApplication.userDataConfig.getCallPrice()) {
                                showChargeDialog(1, 1);
                            } else {
                                AnalyticsEvents.logRechargePrompt();
                                showChargeDialog(2, 1);
                            }
                        } else {
                            showToast2(StringDecoder.decode(""));
                        }
                    }
                    break;
                // Posted on a delay by loadData. It does nothing while LaunchMiniProActivity is
                // already the top activity or while the preference flag is set.
                case 51:
                    if (!TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
                            LaunchMiniProActivity.class.getCanonicalName())) {
                        boolean isMini = PrefStore.getBoolean2(StringDecoder.decode(""));
                        if (!isMini) {
                            CacheManager pageCache = new CacheManager<>();
                            // With no cached page list under key, the launch screen opens without
                            // an extra; otherwise nextInt(size) picks an index from 0 to size-1,
                            // so with 4 entries any of indexes 0 to 3 is passed along.
                            if (pageCache.get(key) == null || ((PageList) pageCache.get(key)).getList() == null) {
                                openActivity(LaunchMiniProActivity.class);
                            } else {
                                List list = ((PageList) pageCache.get(key)).getList();
                                if (list != null && !list.isEmpty()) {
                                    int s = new Random().nextInt(list.size());
                                    openActivityWithExtra(LaunchMiniProActivity.class, StringDecoder.decode(""), (Serializable) list.get(s));
                                }
                            }
                        }
                    }
                    break;
                // Apply action from the appointment dialog: needs a logged-in user and a loaded
                // appointment; handleUserClick then decides whether to apply or which toast to
                // show.
                case 789:
                    if (!isLoggedIn()) {
                        openLogin();
                        return;
                    }
                    if (appointmentMessage != null) {
                        EventTracker.trackTabEvent(1);
                        handleUserClick();
                    }

                    break;
                // Opens the appointment detail screen. It saves the message id and owner id to
                // preferences before starting it. FLAG_ACTIVITY_CLEAR_TOP brings an existing
                // instance forward and finishes any activities above it.
                case 456:
                    if (appointmentMessage != null) {
                        Intent mIntent = new Intent();
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.setClass(NearbyActivity.this, DetailTestActivitiy.class);
                        PrefStore.saveLong(StringDecoder.decode(""),
                                appointmentMessage.getMessageId());
                        PrefStore.saveLong(StringDecoder.decode(""),
                                appointmentMessage.getOwner().getUserId());
                        PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
                        startActivity(mIntent);
                    }
                    break;
                // Builds the fragment list before the pager because the pager adapter reads
                // fragmentList; then the coupon screen may open.
                case 50:
                    initFragments();
                    initViewPager();
                    showSettingsDialog();
                    break;
            }
        }
    };

    View.OnClickListener onFragment1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
        }
    };

    /**
     * Sends the mini program list request only when MyApplication.hasConfigFlag() is true; the 301
     * reply launches the mini program through the WeChat SDK.
     */
    public void registerMessageReceiver() {
        if (MyApplication.hasConfigFlag()) {
            RequestFactory.listAllRequest(PayActivity1.resolveChannelCode(2), 1, MyApplication.userDataConfig.getMiniProgramId())
                    .send(this.getActivity2(), 301, StringDecoder.decode(""));
        }
    }

    /**
     * i selects the dialog type, 1 to confirm a call and 2 to prompt a recharge; i2 is passed as
     * the speed argument of requestCall. Both choices dismiss the dialog.
     */
    private void showChargeDialog(final int i, final int i2) {
        final FcoinPromptDialog dialog = new FcoinPromptDialog(getActivity2(),
                i);
        dialog.setListener(new FcoinPromptDialog.PromptListener() {

            @Override
            public void onExitClick() {
                dialog.dismiss();

            }

            @Override
            public void onStayClick() {
                switch (i) {
                    // Confirm path: sends the call request for selectedUser; the 331 reply opens
                    // the call screen.
                    case 1:
                        requestCall(i2, 0);
                        dialog.dismiss();

                        break;
                    // Recharge path: opens the recharge screen with an int extra of 1 instead of
                    // calling.
                    case 2:
                        openActivityWithExtra(
                                RechargeVoiceActivity.class,
                                StringDecoder.decode(""),
                                1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Sends nothing while CallUtils reports a call in progress; otherwise shows loading and sends
     * the request whose reply id is 331.
     */
    private void requestCall(int speed, int confId) {
        if (CallUtils.isNotInCall()) {
            showLoading(StringDecoder.decode(""));
            RequestFactory.longIntIntRequest(
                    selectedUser.getUserId(), speed, confId)
                    .send(getActivity2(), 331,
                    StringDecoder.decode(""));
        }
    }

    /**
     * Time of the last accepted event for isWithinInterval; starts at 0, so the first check
     * passes.
     */
    private long errTime;

    /**
     * Returns true, meaning too soon, while less than timeMS has passed since the last accepted
     * event. errTime is moved only on acceptance, so with 1000 ms and taps at 0, 900 and 1800 ms,
     * the 900 tap is rejected and the 1800 tap is accepted. Math.abs also rejects a clock that
     * moved back by less than timeMS.
     */
    private boolean isWithinInterval(int timeMS) {
        long currentTime = System.currentTimeMillis();
        long errTime = currentTime - this.errTime;
        if (Math.abs(errTime) < timeMS) {
            return true;
        } else {
            this.errTime = currentTime;
            return false;
        }

    }

    /**
     * With no current user, it hands off through ActivityNavigator and finishes before
     * setContentView. The return keeps the rest of onCreate from running against a null user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {

            ActivityNavigator.startActivityIfLoggedIn(getActivity2(), NearbyActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.yh_nearby_main);
        // Binds viewPager and headerViews; message 50 later needs viewPager and onResume needs
        // headerViews, so this runs before openAppSettings.
        showCreateDateDialog();

        openAppSettings();

        AnalyticsEvents.logEvent1();
    }

    /**
     * Opens the coupon screen only when GainCouponActivity.hasCoupon() reports one.
     */
    private void showSettingsDialog() {

        boolean hasCoupon = GainCouponActivity.hasCoupon();
        if (hasCoupon) {
            openActivity(GainCouponActivity.class);
        }
    }

    /**
     * Requests app status (reply 111) and creates the SignDialog that updateSignView fills when
     * the 88 reply arrives.
     */
    private void openAppSettings() {
        RequestFactory.appStatusRequest().send(getActivity2(), 111);
        signDialog = new SignDialog(R.style.Dialog, this);
        skipCityDialog = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        // Shows the hometown dialog unless skipped when nickname and avatar are both empty, or the
        // saved sign is empty. Empty nickname and avatar with a sign of x shows it; a nickname of
        // a with an empty sign shows it; a nickname of a with a sign of x posts message 50
        // instead.
        if (!skipCityDialog && ((TextUtils.isEmpty(MyApplication.getSavedNickname()) && TextUtils
                .isEmpty(MyApplication.getSavedAvatar()))
                || TextUtils.isEmpty(MyApplication.getSavedSign()))) {
            showLoginDialog();
        } else {

            mHandler_New.obtainMessage(50).sendToTarget();
        }
    }

    private int loginState = 1;

    /**
     * Hometown dialog used when the profile is incomplete. The pager and fragment are built only
     * after the user picks a place, because message 50 is posted from the selection callback.
     */
    private void showLoginDialog() {
        loginState = 0;
        MyApplication.getRegionMap();
        cityDialog = new HometownTextDialog(this, R.style.Dialog, StringDecoder.decode(""));


        // The back key is routed to handleBackPress on key-up and consumed by returning true, so
        // the dialog does not close through back.
        cityDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBackPress();
                    return true;
                }
                return false;
            }
        });
        cityDialog.setListener(new HometownTextDialog.OnTextHometownSelectedListener() {
            @Override
            public void onHometownSelected(String country, String city) {
                // For the two country values matched here, the region lookup uses the city; for
                // any other country it uses the country itself, and that name is also saved.
                if (country.equals(StringDecoder.decode("")) || country.equals(StringDecoder.decode(""))) {
                    cityInfo = MyApplication.tagMap.get(city);
                    PrefStore.saveString(StringDecoder.decode(""), city);
                } else {
                    cityInfo = MyApplication.tagMap.get(country);
                    PrefStore.saveString(StringDecoder.decode(""), country);
                }

                // The tagMap entry must be non-null with at least two elements, since cityInfo[1]
                // and cityInfo[0] are both read and saved.
                PrefStore.saveString(StringDecoder.decode(""),
                        cityInfo[1]);
                PrefStore.saveString(StringDecoder.decode(""), cityInfo[0]);
                // Appends the suffix only when the city lacks it, so a name that already ends with
                // it is not doubled before being saved.
                if (!city.endsWith(StringDecoder.decode(""))) {
                    city += StringDecoder.decode("");
                }
                PrefStore.saveString(StringDecoder.decode(""), city);
                PrefStore.saveString(StringDecoder.decode(""), "");
                PrefStore.saveString(StringDecoder.decode(""), city);
                // The config request, reply 666, goes out only when a current user id exists;
                // message 50 follows either way.
                if (MyApplication.getCurrentUserId() != null) {
                    RequestFactory.configRequest().send(getActivity2(), 666);
                }
                mHandler_New.obtainMessage(50).sendToTarget();
            }
        });
        cityDialog.show();
    }

    /**
     * Sends the sign status query, reply 88, only when a user is logged in.
     */
    private void requestSignInfo() {

        if (MyApplication.currentUser != null) {
            RequestFactory
                    .statusQueryRequest()
                    .send(getActivity2(), 88);
        }

    }

    /**
     * Two stored flags decide the work. If x is set, only the list item update (message 28) is
     * posted. Otherwise w may post its own update, and the city tab is selected. The sign status
     * is checked and loadData schedules any mini program prompts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean w = PrefStore.readBoolean(StringDecoder.decode(""), false);
        boolean x = PrefStore.readBoolean(StringDecoder.decode(""), false);
        if (x) {

            mHandler_New.obtainMessage(28, StringDecoder.decode("")).sendToTarget();
        } else {
            if (w) {
                mHandler_New.obtainMessage(28,
                        StringDecoder.decode("")).sendToTarget();
            }
            headerViews.selectTab(headerViews.cityTab);

            if (isSignInNeeded()) {
                requestSignInfo();
            }

            loadData();
        }

    }

    /**
     * Only users with gender 1 can need sign-in. The formatted date is joined with the user id and
     * compared with the stored marker. The 88 reply stores the same joined string, so for date
     * text D and user 123 the marker D123 makes this return false until the formatted date
     * changes.
     */
    private Boolean isSignInNeeded() {
        if (MyApplication.currentUser != null && MyApplication.currentUser.getGender() == 1) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
            String nowTime = dateFormat.format(new Date())
                    + MyApplication.currentUser.getUserId();
            if (!(nowTime).equals(PrefStore.getString2(StringDecoder.decode("")))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateRedDot() {
    }

    /**
     * Shows loading, then sends the greeting request for the user's id and gender; the reply id is
     * 118.
     */
    protected void requestGreet(User user) {
        showLoading(null);
        RequestFactory.greetRequest(user.getUserId() + "",
                user.getGender() + "", 1)
                .send(getActivity2(), 118, StringDecoder.decode(""));
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Handles every reply by the request id chosen when the request was sent; dataJson is the same
     * object as response.getJson().
     */
    @Override
    public void onResponse(HttpResponse response, int reqId) {
        JSONObject dataJson = response.getJson();
        switch (reqId) {
            // A status of 0 parses and shows the sign data, marks the app config as signed in and
            // stores the date+user marker. A status of 2 stores only the marker, and any other
            // status shows the server's message. Either stored marker stops isSignInNeeded from
            // asking again.
            case 88:
                dismissProgress();

                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    sign = JsonParser.parseSign(response.getJson());
                    updateSignView(sign);
                    if (!MyApplication.appConfig.isSignedIn()) {
                        MyApplication.appConfig.setSignedIn(true);
                    }
                    SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
                    String now = df.format(new Date());
                    PrefStore.saveString(StringDecoder.decode(""), now
                            + MyApplication.currentUser.getUserId());

                } else if (response.getJson().optInt(StringDecoder.decode("")) == 2) {
                    SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
                    String nowTime = df.format(new Date())
                            + MyApplication.currentUser.getUserId();
                    PrefStore.saveString(StringDecoder.decode(""),
                            nowTime);
                } else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;

            // Launches the mini program through the WeChat SDK only when both app id and program
            // id are non-empty; the path may be empty. The local key shadows the field of the same
            // name.
            case 301:
                if (dataJson.optInt(StringDecoder.decode("")) == 0) {
                    String appId = dataJson.optString(StringDecoder.decode(""));
                    String id = dataJson.optString(StringDecoder.decode(""));
                    String key = dataJson.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(id)) {
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity2(), appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = id;
                        req.path = key;
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    }
                }


                break;
            // Reply to the request sent when a call request fails; it parses the call data, keeps
            // it in agora and logs its uid.
            case 110:
                if (dataJson.optInt(StringDecoder.decode("")) == 0) {
                    agora = JsonParser.parseAgoraWithId(response.getJson());
                    int uid = agora.getUid();
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + uid);
                }

                break;

            // An outer status of 0 means the request succeeded, and a second field equal to 1
            // means the call may start. Any other value of that field logs and shows the server
            // message, or a default text when it is empty.
            case 331:
                dismissProgress();
                if (dataJson.optInt(StringDecoder.decode("")) == 0) {

                    if (dataJson.optInt(StringDecoder.decode("")) == 1) {
                        AnalyticsEvents.logEvent27();
                        agora = JsonParser.parseAgora(response.getJson());
                        String aa = agora.getCallerId();
                        String bb = agora.getCalleeId();
                        // When the parsed caller and callee ids are equal, only a toast is shown
                        // and no call screen opens.
                        if (TextUtils.equals(aa, bb)) {
                            showToast2(StringDecoder.decode(""));
                        } else {
                            selectedUser.setLevel(1);
                            // Marks selectedUser with level 1 and opens the call screen with the
                            // user, the call data and a boolean, using request code 1002.
                            openActivityWithFourExtras(ChatSingleCallActivity.class,
                                    StringDecoder.decode(""),
                                    selectedUser, StringDecoder.decode(""), agora,
                                    StringDecoder.decode(""), false, StringDecoder.decode(""),
                                    1002);
                        }

                    } else {
                        AnalyticsEvents.logEvent28();
                        String msg = dataJson.optString(StringDecoder.decode(""));
                        showToast2(TextUtils.isEmpty(msg) ? StringDecoder.decode("") : msg);
                    }

                    // The location is updated only when the field is present and not JSON null.
                    if (!dataJson.isNull(StringDecoder.decode(""))) {
                        double lon = dataJson.optDouble(StringDecoder.decode(""));
                        MyApplication.updateLocation(null, lon);
                    }

                } else {
                    // On failure, a toast is shown and a follow-up request is sent whose reply
                    // arrives as id 110.
                    showToast2(StringDecoder.decode(""));
                    RequestFactory.conditionalRequest(2, 4, System.currentTimeMillis(), 0, 0)
                            .send(getActivity2(), 110, StringDecoder.decode(""));
                }

                break;
            // Apply succeeded. Non-VIP users have their local apply count raised by one. Location
            // is updated from the reply, and a text message with a built JSON payload is sent to
            // the appointment owner through IM.
            case 401:
                dismissProgress();
                if (dataJson.optInt(StringDecoder.decode("")) == 0) {

                    if (!MyApplication.isVipUser()) {
                        MyApplication.userDataConfig.setApplyCount(MyApplication.userDataConfig.getApplyCount() + 1);
                        Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + MyApplication.userDataConfig.getApplyCount());
                    }
                    double lng = dataJson.optDouble(StringDecoder.decode(""));
                    double lat = dataJson.optDouble(StringDecoder.decode(""));

                    MyApplication.updateLocation(lng, lat);

                    EventTracker.trackLevelEvent(0);
                    String cId = StringDecoder.decode("");
                    // Long.parseLong needs the reply field to hold a decimal long; anything else
                    // throws NumberFormatException.
                    String content = JsonBuilder.buildPaymentJson(StringDecoder.decode(""),
                            appointmentMessage.getMessageId(), Long.parseLong(dataJson.optString(StringDecoder.decode(""))),
                            MyApplication.currentUser.getUserId(),
                            StringDecoder.decode(""));
                    RongMessageHelper.sendTextMessage(cId, appointmentMessage
                            .getOwner().getUserId() + "", content, null, 0);

                    RongMessageHelper.saveDefaultCount(appointmentMessage.getOwner()
                            .getUserId() + "", 1);
                    RongMessageHelper.applyPendingAction(appointmentMessage.getOwner()
                            .getUserId() + "");
                    AnalyticsEvents.logEvent46();
                    // When oVip matched the constant in showRateDialog, the per-appointment
                    // preference is cleared by saving null under the same message-id key.
                    if (TextUtils.equals(oVip, StringDecoder.decode(""))) {
                        PrefStore
                                .saveString(
                                        StringDecoder.decode("") + appointmentMessage.getMessageId(), null);
                    }
                    showToast2(StringDecoder.decode(""));
                } else {
                    String errMsg = dataJson.optString(StringDecoder.decode(""));
                    showToast2(errMsg);
                }
                break;
            // Greeting succeeded. The flag and mPos are stored and message 28 is posted to mark
            // the list item. The greeting text is then sent to selectedUser over IM.
            case 118:
                dismissProgress();
                if (dataJson.optInt(StringDecoder.decode("")) == 0) {
                    showToast2(StringDecoder.decode(""));
                    PrefStore.saveBoolean(StringDecoder.decode(""), true);
                    PrefStore.saveString(StringDecoder.decode(""),
                            mPos + "");

                    mHandler_New.obtainMessage(28,
                            StringDecoder.decode("")).sendToTarget();
                    Greet greet = JsonParser.parseGreet(response.getJson());
                    sendGreetMessage(greet);
                    AnalyticsEvents.logGreetSent();
                } else {
                    showToast2(dataJson.optString(StringDecoder.decode("")));
                }
                break;
            // A non-empty url is only stored. Otherwise a broadcast carries the channel, with a
            // default when empty, and the status number.
            case 111:
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    String url = response.getJson().optString(StringDecoder.decode(""));

                    int mApp300_status = response.getJson().optInt(StringDecoder.decode(""));
                    String wxCh =    response.getJson().optString(StringDecoder.decode(""));

                    wxCh = TextUtils.isEmpty(wxCh) ? StringDecoder.decode("") : wxCh;

                    if (!TextUtils.isEmpty(url)) {
                        PrefStore.saveString(StringDecoder.decode(""), url);
                    } else {
                        Intent intent = new Intent(StringDecoder.decode(""));
                        intent.putExtra(StringDecoder.decode(""), wxCh);
                        intent.putExtra(StringDecoder.decode(""),mApp300_status);
                        sendBroadcast(intent);


                    }
                }

                break;
            // Parses the appointment into the shared field. The dialog is filled only when the
            // owner is not the logged-in user; for one's own appointment it stays as created.
            case 222:
                dismissProgress();

                if (dataJson.optInt(StringDecoder.decode("")) == 0) {
                    appointmentMessage = JsonParser.parseAppointmentMessage(response
                            .getJson());
                    long appointmentId = appointmentMessage.getRating();
                    if (isLoggedIn() && appointmentMessage.getOwner().getUserId().longValue() == MyApplication.getCurrentUserId()) {
                        // own appointment: nothing to show
                    } else {
                        bindAppointment(appointmentMessage);
                    }

                } else {
                    String errMsg = response.getString(StringDecoder.decode(""));
                    showToast2(errMsg);
                }

                break;
            // Only hides the progress indicator; a status of 0 triggers nothing further.
            case 666:
                dismissProgress();

                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {

                }

                break;
            default:
                break;
        }

    }

    /**
     * 更新登录显示选项及时间等
     *
     * @param sign
     */
    protected void updateSignView(Sign sign) {
        if (sign.getStatus() == -1) {
            signDialog.dayLayout.setVisibility(View.VISIBLE);
            signDialog.rewardText.setVisibility(View.VISIBLE);
            signDialog.dayText.setText((int) sign.getDayCount() + StringDecoder.decode(""));
            signDialog.rewardText.setText(sign.getReward() + "");
            signDialog.signButton.setVisibility(View.VISIBLE);
            signDialog.rewardImage.setVisibility(View.GONE);
        } else if (sign.getStatus() == 0) {
            signDialog.dayLayout.setVisibility(View.VISIBLE);
            signDialog.rewardText.setVisibility(View.GONE);
            signDialog.dayText.setText((int) sign.getDayCount() + StringDecoder.decode(""));
            signDialog.signButton.setVisibility(View.VISIBLE);
            signDialog.rewardImage.setVisibility(View.GONE);
        } else {
            signDialog.dayLayout.setVisibility(View.GONE);
            signDialog.rewardText.setVisibility(View.VISIBLE);
            signDialog.rewardText.setText(sign.getReward() + "");
            signDialog.signButton.setVisibility(View.GONE);
            signDialog.rewardImage.setVisibility(View.VISIBLE);
            ImageLoadRequest request = new ImageLoadRequest(sign.getImageUrl(), null);
            request.load(signDialog.rewardImage, 300);
        }

    }

    /**
     * 发送问候消息
     *
     * @param greet
     */
    protected void sendGreetMessage(final Greet greet) {
        // Captured as a final local so the asynchronous callbacks use the greeting's type from
        // when the send began.
        final Integer cc = greet.getType();
        TextMessage content = TextMessage.obtain(greet.getContent());
        content.setExtra(greet.getExtra());
        RongIM instance = RongIM.getInstance();
        if (instance.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            instance.sendMessage(Conversation.ConversationType.PRIVATE, selectedUser.getUserId() + "", content,
                    null, null, new RongIMClient.SendMessageCallback() {

                        @Override
                        public void onSuccess(Integer arg0) {
                            cMap = RongMessageHelper.loadConversationState(selectedUser.getUserId() + "");
                            // With no stored state a fresh map is saved with education, type, a
                            // true flag and gender, each with a default string for null; otherwise
                            // the existing state is updated with the same values.
                            if (cMap == null) {
                                cMap = new ConcurrentHashMap<String, Object>();
                                cMap.put(StringDecoder.decode(""), selectedUser.getEducation() == null ? StringDecoder.decode("")
                                        : selectedUser.getEducation() + "");
                                cMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                                cMap.put(StringDecoder.decode(""), cc == null ? StringDecoder.decode("") : cc + "");
                                cMap.put(StringDecoder.decode(""), true);
                                cMap.put(StringDecoder.decode(""), selectedUser.getGender() == null ? StringDecoder.decode("") : selectedUser.getGender()
                                        + "");
                                RongMessageHelper.saveConversationMap(selectedUser.getUserId() + "", cMap);
                            } else {
                                RongMessageHelper.saveConversationState(selectedUser.getUserId() + "", null, cc == null ? StringDecoder.decode("")
                                        : cc + "", true, selectedUser.getEducation() == null ? StringDecoder.decode("") : selectedUser.getEducation() + "", selectedUser.getGender() == null ? StringDecoder.decode("") : selectedUser.getGender()
                                        + "", null, null, null);
                            }

                            RongMessageHelper.saveDefaultCount(selectedUser.getUserId() + "", 1);

                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, selectedUser.getUserId() + "", 2, new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    List<io.rong.imlib.model.Message> msgList = (List<io.rong.imlib.model.Message>) o;
                                    if (msgList == null || msgList.size() <= 1) {

                                        // removeConversation runs through runOnUiThread because
                                        // this result callback is not guaranteed to run on the
                                        // main thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, selectedUser.getUserId() + "", null);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }

                        @Override
                        public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                        }
                    }, null);
        } else {
            showToast2(StringDecoder.decode(""));
        }

    }

    /**
     * 填充约会弹窗内容
     *
     * @param appointmentMessage
     */
    private void bindAppointment(final AppointmentMessage appointmentMessage) {
        appointmentDialog.applyButton.setTag(StringDecoder.decode(""));
        appointmentDialog.avatarImage.setImageURI(Uri.parse(CommonUtils
                .normalizeUrl(appointmentMessage.getOwner().getJob())));
        appointmentDialog.nameText.setText(appointmentMessage.getOwner().getDistrict());
        if (appointmentMessage.getOwner().getAge() > 0) {
            appointmentDialog.ageTagView.setVisibility(View.VISIBLE);
        } else {
            appointmentDialog.ageTagView.setVisibility(View.GONE);
        }
        if (appointmentMessage.getOwner().getGender() == 0) {
            appointmentDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            appointmentDialog.sexIcon.setImageResource(R.drawable.icon_sex_woman);
        } else {
            appointmentDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            appointmentDialog.sexIcon.setImageResource(R.drawable.icon_sex_man);
        }
        appointmentDialog.onlineStatusText.setText(appointmentMessage.getOwner().getOnlineStatus() + "");
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        // Distance is divided by 1000.0 before DecimalFormat formats it, so 2500 becomes 2.5.
        double f = appointmentMessage.getOwner().getDistance().doubleValue() / 1000.0;

        String firstDate = df.format(f);
        appointmentDialog.distanceText.setText(firstDate + StringDecoder.decode(""));
        appointmentDialog.tokenText.setText(appointmentMessage.getToken() + "");
        appointmentDialog.descriptionText.setText(appointmentMessage.getDescription() + "");
        int clientId = appointmentMessage.getVersion();
        String w = DateUtils.formatWithWeekday(appointmentMessage.getSummary(), StringDecoder.decode(""), null);

        // Versions 1 to 5 append different suffixes to the formatted time. Version 0 formats with
        // a different pattern, and any other value leaves the time text unchanged.
        if (clientId == 1) {
            appointmentDialog.timeText.setText(w + StringDecoder.decode(""));
        } else if (clientId == 2) {
            appointmentDialog.timeText.setText(w + StringDecoder.decode(""));
        } else if (clientId == 3) {
            appointmentDialog.timeText.setText(w + StringDecoder.decode(""));
        } else if (clientId == 4) {
            appointmentDialog.timeText.setText(w + StringDecoder.decode(""));
        } else if (clientId == 5) {
            appointmentDialog.timeText.setText(w + StringDecoder.decode(""));
        } else if (clientId == 0) {
            appointmentDialog.timeText.setText(DateUtils.formatWithWeekday(appointmentMessage.getSummary(), StringDecoder.decode(""), StringDecoder.decode("")));
        }
        appointmentDialog.signatureText.setText(appointmentMessage.getSignature() + "");

        // Education equal to 1 shows the disabled background, makes the apply button unclickable
        // and changes its label; any other value enables it.
        if (appointmentMessage.getEducation() == 1) {
            appointmentDialog.applyButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            appointmentDialog.applyButton.setClickable(false);
            appointmentDialog.applyButton.setText(StringDecoder.decode(""));
        } else {
            appointmentDialog.applyButton.setBackgroundResource(R.drawable.nearby_btn_bg);
            appointmentDialog.applyButton.setClickable(true);
            appointmentDialog.applyButton.setText(StringDecoder.decode(""));
        }


    }


    /**
     * Schedules one message 51 per configured mini program entry, spaced a minute apart: entry 0
     * at once, entry 2 after 120000 ms. The flag is saved before scheduling so later onResume
     * calls do not schedule again.
     */
    @Override
    public void loadData() {
        boolean flag = PrefStore.getBoolean2(StringDecoder.decode(""));
        if (!flag && MyApplication.hasConfigFlag() && MyApplication.userDataConfig.getMiniProgramSwitch() != 0
                && MyApplication.userDataConfig.getMiniProgramList() != null) {
            PrefStore.saveBoolean(StringDecoder.decode(""), true);
            // one mini program prompt per list entry, a minute apart
            for (int i = 0; i < MyApplication.userDataConfig.getMiniProgramList().size(); i++) {
                mHandler_New.sendEmptyMessageDelayed(51,
                        i * 1000 * 60);
            }
        }
    }

    /**
     * Reads the flag with a default of true and saves false when it is set, before the base class
     * cleanup.
     */
    @Override
    protected void onDestroy() {
        boolean flag = PrefStore.readBoolean(StringDecoder.decode(""), true);
        if (flag) {
            PrefStore.saveBoolean(StringDecoder.decode(""), false);
        }
        super.onDestroy();
    }

    /**
     * Binds the pager and bottom bar views; reselecting the current tab posts message 30 to scroll
     * to the top and refresh.
     */
    void showCreateDateDialog() {
        //底部按钮
        viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);
        headerViews = new MainBottomBar(this, findViewById(R.id.yh_bottom));
        headerViews.setReselectListener(new MainBottomBar.OnReselectListener() {
            @Override
            public void onReselect() {
                mHandler_New.obtainMessage(30).sendToTarget();
            }
        });


    }


    /**
     * The fragment gets an adapter built on ppl and key, which holds mHandler_New, so grid actions
     * reach the handler.
     */
    private void initFragments() {
        fragmentList = new ArrayList<>();
        datingListFragment = new NearbyListFragment(
                createAdapter(ppl, key), key);
        fragmentList.add(datingListFragment);

    }

    /**
     * getCount and getItem read fragmentList, so initFragments must run first; the pager then
     * shows its only page, index 0.
     */
    private void initViewPager() {
        fragmentAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Does not call super, so the framework saves no view or fragment state for this activity; a
     * re-created instance rebuilds its pager and fragment through onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private PagedAdapter<User> createAdapter(
            PageList<User> pl, String key) {
        return new NearbyGridAdapter(getActivity2(), pl,
                key, mHandler_New);
    }

    /**
     * Every key code reaching this override goes to handleBackPress and is reported as handled.
     */
    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        handleBackPress();
        return true;
    }


    private boolean isLoggedIn() {
        return MyApplication.currentUser != null;
    }

    private void openLogin() {
        ActivityNavigator.startActivityWithLoginFlag(getActivity2(), LoginEnterActivity.class);
    }

    /**
     * The own-appointment check runs first. Then closedFlag equal to 1 gives a toast. Otherwise
     * status 0 with education 0 goes on to showRateDialog. Statuses 1 to 6 each map to a toast,
     * and other statuses do nothing.
     */
    private void handleUserClick() {
        int gender = appointmentMessage.getStatus();
        int age = appointmentMessage.getClosedFlag();
        if (appointmentMessage.getOwner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast2(StringDecoder.decode(""));
        } else if (age != 1) {
            switch (gender) {
                case 0:
                    if (appointmentMessage.getEducation() == 0) {
                        showRateDialog();
                    } else if (appointmentMessage.getEducation() == 1) {
                        showToast2(StringDecoder.decode(""));
                    }
                    break;
                case 1:
                    showToast2(StringDecoder.decode(""));
                    break;
                case 2:
                    showToast2(StringDecoder.decode(""));
                    break;
                case 3:
                    showToast2(StringDecoder.decode(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast2(StringDecoder.decode(""));
                    break;
            }
        } else {
            showToast2(StringDecoder.decode(""));
        }

    }


    /**
     * Saves the description, owner id and message id to preferences first. Then VIP users, a fee
     * of 0, or a matching per-appointment oVip value send the apply request. Anyone else is sent
     * to the VIP screen with this class as the extra.
     */
    protected void showRateDialog() {
        Double feeValue = appointmentMessage.getFee();

        String distanceStr = appointmentMessage.getDescription();
        PrefStore.saveString(StringDecoder.decode(""), distanceStr);
        PrefStore.saveLong(StringDecoder.decode(""), appointmentMessage.getOwner().getUserId());
        PrefStore.saveLong(StringDecoder.decode(""), appointmentMessage.getMessageId());

        // These two config values are only logged here; they do not affect which branch runs.
        int appMinPrice = MyApplication.userDataConfig.getFreeApplyLimit();
        int appMaxPrice = MyApplication.userDataConfig.getApplyCount();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + appMaxPrice + StringDecoder.decode("") + appMinPrice);
        oVip = PrefStore.getString2(StringDecoder.decode("") + appointmentMessage.getMessageId());
        if (MyApplication.isVipUser()) {
            requestCallInfo();
        } else {
            if (feeValue == 0) {
                requestCallInfo();
            } else if (TextUtils.equals(oVip, StringDecoder.decode(""))) {
                requestCallInfo();
            } else {
                openActivityWithExtra(VipActivity.class, StringDecoder.decode(""), NearbyActivity.class);
            }
        }
    }

    /**
     * Shows loading and sends the request for the current appointment's message id; the reply
     * arrives in onResponse as id 401.
     */
    private void requestCallInfo() {
        showLoading(StringDecoder.decode(""));
        RequestFactory.optionalFieldsRequest(
                appointmentMessage.getMessageId(), null, null, null, 0L, 0)
                .send(getActivity2(), 401, StringDecoder.decode(""));
    }

}
