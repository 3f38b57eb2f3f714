/*
 * Runs the date-list home screen: a two-page pager, with the date list or a city web page first
 * and a theme list second, under a segmented top bar. Startup ends in message 50 on uiHandler,
 * sent at once or after the user picks a city in the startup dialog. That message builds the
 * pager, so fragment fields stay null until it runs. On every resume a daily status query runs if
 * the stored day-and-user marker is stale. The list scroll listeners hide or show the publish
 * button. A slide-down filter panel, inflated from a stub on first use, holds the type filter, and
 * its finish action triggers a date-list refresh.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.adapter.FragmentListAdapter;
import cn.pelderix.meetoftuhao.module.date.list.CityDateWebFragment;
import cn.pelderix.meetoftuhao.module.date.list.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.list.DateThemeListFragment;
import cn.pelderix.meetoftuhao.module.date.view.TypeListDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog2;
import cn.pelderix.meetoftuhao.module.user.view.HometownTextDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.ImageLoadRequest;
import frame.listener.ThrottledClickListener;
import frame.upload.HttpResponse;
import frame.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateListActivity extends BaseWithRedActivity implements View.OnClickListener,
        ViewStub.OnInflateListener, DateListFragment.Callback, DateThemeListFragment.ThemeCallback {

    /**
     * Display labels for the type filter, kept parallel to typeValues: the label at index i
     * belongs to the value at index i, so both arrays must keep 13 entries in the same order.
     */
    public final static String[] typeNames = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
            , StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
             StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
             StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * Filter values matched against typeId; -1 sits at index 0 and is the value onCreate resets
     * typeId to, so a fresh screen shows the first label.
     */
    public final static int[] typeValues = {-1, 1, 2, 13, 14, 3, 15, 17, 16, 6, 9, 4, 0};

    /**
     * Two-element region entry looked up in MyApplication.tagMap when a city is chosen; index 1
     * and index 0 are stored separately.
     */
    private String[] cityInfo;
    private Sign sign;
    private SignDialog signDialog;
    /**
     * True when the launching intent carries the boolean extra; in that case onCreate skips the
     * startup city dialog.
     */
    private boolean fromIntent;
    private HometownTextDialog loginDialog;

    private ViewPager contentPager;
    private FragmentListAdapter pagerAdapter;
    private DateListFragment dateFragment;
    private CityDateWebFragment myDateFragment;
    /**
     * Wall-clock time of the last onResume, used by onPause to report how many whole seconds the
     * screen stayed in front.
     */
    private long resumeTime;
    /**
     * Set by onInflate once the float stub has been inflated, so showCreateDateDialog inflates it
     * only once.
     */
    private boolean floatInflated;
    private View floatView;
    private RelativeLayout publishYueLayout;
    private Animation fadeAnimation;
    private TypeListDialog typeDialog;
    private LinearLayout typeLayout;
    private TextView typeText;

    //关于浮动类型窗口
    private boolean floatShowing = false;
    /**
     * Currently chosen type filter value; it is read from preferences in the constructor, reset to
     * -1 in onCreate, changed by the type dialog and saved again only when the filter is finished
     * on page 0.
     */
    private int typeId;
    /**
     * Holds the child and car status picked in the filter dialog; only those two fields are set
     * here.
     */
    private User filterUser;
    private RelativeLayout overflowFloatLayout;
    private ViewStub floatStub;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private RelativeLayout overflowBgLayout;

    /**
     * Set to 0 when the startup city dialog is shown; the shown code reads it nowhere.
     */
    private int loginState = 1;

    /**
     * Backing list for pagerAdapter: slot 0 is the date list or the city web fragment, and slot 1
     * is the theme list; openAppSettings rebuilds it, and onResume may replace slot 0.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private LinearLayout wantGoLayout;

    private HometownDialog2 cityDialog;

    private TopBarView topBar;

    private DateThemeListFragment otherFragment;
    /**
     * Pager index kept in sync by pageListener; it picks which list the reselect and finish
     * actions act on.
     */
    private int currentPage = 0;

    /**
     * The typeId read here is overwritten with -1 in onCreate for a logged-in user, so the stored
     * value only survives until the screen is created.
     */
    public DateListActivity() {
        typeId = PrefStore.readInt(StringDecoder.decode(""), -1);
        filterUser = new User();
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 50 finishes startup, 30 refreshes the date list after filtering, and
            // 40 handles a repeated tap on the bottom date tab.
            switch (msg.what) {
                case 50:
                    updateTitle();
                    // Builds the pager; it runs only after the title is updated, because the city
                    // chosen in the startup dialog feeds both.
                    openAppSettings();
                    break;
                case 30:
                    // Code 30 acts only on the date list whatever page arg1 carries, and does
                    // nothing when page 0 is the web fragment and dateFragment is null.
                    if (dateFragment != null && dateFragment.dateList != null) {
                        if (dateFragment.dateList.getFirstVisiblePosition() > 0) {
                            // 先停止惯性滑动，再回到顶部
                            CommonUtils.stopFling(dateFragment.dateList);
                            dateFragment.dateList.selectFromTop(0, 0);
                        }
                        dateFragment.dateList.startRefresh();
                        // setBottomVisible(false) shows the publish button, and the flag is synced
                        // so the scroll listeners do not think it is still hidden.
                        setBottomVisible(false);
                        bottomVisible = false;
                    }
                    break;
                case 40:
                    // 重复点击底部标签时回到顶部
                    int currentPage = msg.arg2;
                    HomeListView homeListView = null;
                    RefreshListView refreshListView = null;
                    if (currentPage == 0) {
                        // Page 0 assumes dateFragment is set; the reselect listener only posts
                        // this message when it is non-null.
                        homeListView = dateFragment.dateList;
                        setBottomVisible(false);
                        bottomVisible = false;
                    } else if (currentPage == 1) {
                        refreshListView = otherFragment.listView;
                    }

                    // A repeated tap within 500 ms does nothing, so a quick double tap cannot
                    // start two refreshes or scroll jumps.
                    if (CommonUtils.isIntervalElapsed(500)) {
                        if (homeListView != null) {
                            // Already at the top, so a repeated tap means refresh; otherwise the
                            // first tap only scrolls back to the first item.
                            if (homeListView.getFirstVisiblePosition() == 0) {
                                homeListView.startRefresh();
                            } else {
                                CommonUtils.stopFling(homeListView);
                                homeListView.setSelection(0);
                                homeListView.selectFromTop(0, 0);
                            }
                        }
                        if (refreshListView != null) {
                            if (refreshListView.getFirstVisiblePosition() == 0) {
                                refreshListView.startRefresh();
                            } else {
                                CommonUtils.stopFling(refreshListView);
                                refreshListView.setSelection(0);
                                refreshListView.setSelectionFromTop(0, 0);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {


        // Swipes keep the segment buttons and currentPage in line with the visible page;
        // selectSegment ignores an index that is already selected.
        @Override
        public void onPageSelected(int position) {
            selectSegment(position);
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };
    CompoundButton.OnCheckedChangeListener segmentCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Only the button turning checked is handled; the unchecked event fired by the same
            // switch is ignored.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.top_center_segment_red_first_rb:
                        // selectSegment changes checked states itself and re-enters this listener,
                        // and its selectedSegment guard stops that from looping.
                        selectSegment(0);
                        topBar.leftLayout.setVisibility(View.VISIBLE);
                        // A DateListFragment is made only when page 0 has neither fragment; it is
                        // not added to the pager list.
                        if ((myDateFragment == null && dateFragment == null)) {
                            dateFragment = DateListFragment.newInstance(0);
                        }
                        contentPager.setCurrentItem(0);
                        break;
                    case R.id.top_center_segment_red_second_rb:
                        MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                        selectSegment(1);
                        // Leaving page 0 closes an open filter panel, because its toggle button is
                        // hidden on page 1 and could not close it.
                        if (floatShowing) {
                            floatShowing = false;
                            hideFloat(showCreateDateDialog(), 0, 0, 0, -1);
                        }
                        // 管理入口栏是否隐藏
                        topBar.leftLayout.setVisibility(View.GONE);
                        if (otherFragment == null) {
                            otherFragment = DateThemeListFragment.newInstance(1);
                        }
                        contentPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private int selectedSegment = 0;

    private int lastFirstVisible = 0;
    private int lastTop = 0;
    private boolean bottomVisible = false;
    private int scrollDelta = 0;
    private boolean animating = false;
    private boolean animationCancelled = false;


    /**
     * Shared by HomeListView-based lists; it uses the same counters as absScrollListener, so only
     * one of them should be attached to a visible list at a time.
     */
    public HomeListView.OnScrollListener homeScrollListener = new HomeListView.OnScrollListener() {
        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            boolean showBottom = false;
            if (view.getChildCount() > 0) {
                View firstVisibleChild = view.getChildAt(0);
                if (firstVisibleChild != null) {
                    int[] location = new int[2];
                    firstVisibleChild.getLocationOnScreen(location);
                    int top = location[1];
                    // Direction comes from the first visible index when it changes, and otherwise
                    // from the first child's screen top moving up (content moved down the list) or
                    // down.
                    if (firstVisibleItem != lastFirstVisible) {
                        if (firstVisibleItem > lastFirstVisible) { // 下滑
                            scrollDelta++;
                            showBottom = true;
                        } else { // 上滑
                            scrollDelta--;
                            showBottom = false;
                        }
                        lastFirstVisible = firstVisibleItem;
                        lastTop = top;
                    } else {
                        if (lastTop > top) { // 下滑
                            scrollDelta++;
                            showBottom = true;
                        } else if (lastTop < top) { // 上滑
                            scrollDelta--;
                            showBottom = false;
                        }
                        lastTop = top;
                    }
                    // The button toggles only after a net count of more than 2 steps in one
                    // direction. For example, three downward events take scrollDelta to 1, 2 and
                    // 3, which passes the check; the count resets and setBottomVisible(true) fades
                    // the button out. An up, down, up sequence never gets past 1.
                    if (Math.abs(scrollDelta) > 2) {
                        scrollDelta = 0;
                        // The call happens only on a real change, so repeated scroll in one
                        // direction does not restart the fade each time.
                        if (bottomVisible != showBottom) {
                            setBottomVisible(showBottom);
                            bottomVisible = showBottom;
                        }
                    }
                }
            }
        }
    };

    /**
     * 约会列表页滚动监听
     */
    public AbsListView.OnScrollListener absScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Same direction counting as homeScrollListener, for standard AbsListView lists; both
            // update the same lastFirstVisible, lastTop and scrollDelta fields.
            boolean showBottom = false;
            if (view.getChildCount() > 0) {
                View firstVisibleChild = view.getChildAt(0);
                if (firstVisibleChild != null) {
                    int[] location = new int[2];
                    firstVisibleChild.getLocationOnScreen(location);
                    int top = location[1];
                    if (firstVisibleItem != lastFirstVisible) {
                        if (firstVisibleItem > lastFirstVisible) { // 下滑
                            scrollDelta++;
                            showBottom = true;
                        } else { // 上滑
                            scrollDelta--;
                            showBottom = false;
                        }
                        lastFirstVisible = firstVisibleItem;
                        lastTop = top;
                    } else {
                        if (lastTop > top) { // 下滑
                            scrollDelta++;
                            showBottom = true;
                        } else if (lastTop < top) { // 上滑
                            scrollDelta--;
                            showBottom = false;
                        }
                        lastTop = top;
                    }
                    if (Math.abs(scrollDelta) > 2) {
                        scrollDelta = 0;
                        if (bottomVisible != showBottom) {
                            setBottomVisible(showBottom);
                            bottomVisible = showBottom;
                        }
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the screen hands off to the login-gated navigator and closes
        // before inflating any views, so no other lifecycle code here should assume views exist in
        // that case.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivity2(), DateListActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_activity_date_list);
            initViews();
            initTopBar();
            // The fade animation must exist before any scroll event, because
            // setBottomVisible(true) starts it without a null check.
            initFadeAnimation();

            signDialog = new SignDialog(R.style.Dialog, this);

            fromIntent = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
            // The startup city dialog shows when not launched with the extra and either both
            // nickname and avatar are empty or the saved sign is empty; && binds before ||, so the
            // sign check alone can trigger it.
            if (!fromIntent && (TextUtils.isEmpty(MyApplication.getSavedNickname()) && TextUtils.isEmpty(MyApplication.getSavedAvatar())
                    || TextUtils.isEmpty(MyApplication.getSavedSign()))) {
                showRateDialog();
            } else {
                // Sent through the handler rather than called directly, so pager setup runs after
                // onCreate returns.
                uiHandler.obtainMessage(50).sendToTarget();
            }
            // Clears the type filter both in memory and in preferences, so each new screen starts
            // with the first type label.
            typeId = -1;
            PrefStore.saveInt(StringDecoder.decode(""), -1);
        }

    }

    private void showRateDialog() {
        loginState = 0;
        MyApplication.getRegionMap();
        // Until this dialog's listener posts message 50, the pager has no adapter.
        loginDialog = new HometownTextDialog(this, R.style.Dialog, StringDecoder.decode(""));
        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP handles one back press per key release and avoids
                // handling both the down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBackPress();
                    return true;
                }
                return false;
            }
        });
        loginDialog.setListener(new HometownTextDialog.OnTextHometownSelectedListener() {
            @Override
            public void onHometownSelected(String k, String v) {
                // Keeps the first string unless it equals one of two special values, in which case
                // the second is used as the tagMap key; that key needs an entry of at least two
                // elements, since both indexes are read just below.
                if (!k.equals(StringDecoder.decode("")) && !k.equals(StringDecoder.decode(""))) {
                    cityInfo = MyApplication.tagMap.get(k);
                    PrefStore.saveString(StringDecoder.decode(""), k);
                } else {
                    cityInfo = MyApplication.tagMap.get(v);
                    PrefStore.saveString(StringDecoder.decode(""), v);
                }
                PrefStore.saveString(StringDecoder.decode(""), cityInfo[1]);
                PrefStore.saveString(StringDecoder.decode(""), cityInfo[0]);
                // Appends the suffix only when missing, so the stored city text ends with it
                // exactly once.
                if (!v.endsWith(StringDecoder.decode(""))) {
                    v = v + StringDecoder.decode("");
                }
                PrefStore.saveString(StringDecoder.decode(""), v);
                PrefStore.saveString(StringDecoder.decode(""), "");
                PrefStore.saveString(StringDecoder.decode(""), v);
                if (null != MyApplication.getCurrentUserId()) {
                    // Request code 666 is matched in onRequestResult, which only dismisses
                    // progress for it.
                    RequestFactory.configRequest().send(getActivity2(), 666);
                }
                // Startup continues here the same way as the no-dialog path in onCreate.
                uiHandler.obtainMessage(50).sendToTarget();
            }
        });
        loginDialog.show();
    }

    private void showSettingsDialog() {
        // Request code 88 is answered in onRequestResult, which may show the daily sign dialog; no
        // request is sent without a user and a positive balance.
        if (MyApplication.currentUser != null && MyApplication.hasPositiveBalance())
            RequestFactory.statusQueryRequest().send(getActivity2(), 88);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void openAppSettings() {
        // Clearing first makes this rebuild rather than append, so a second call still leaves
        // exactly two pages.
        fragments.clear();

        // Page 0 becomes the city web fragment only when the config enables it and the balance is
        // positive; in that case dateFragment keeps whatever value it had, and the publish button
        // is hidden.
        if (MyApplication.userDataConfig != null &&
                MyApplication.userDataConfig.isDateWebEnabled() &&
                MyApplication.hasPositiveBalance()) {
            myDateFragment = CityDateWebFragment.newInstance(0);
            fragments.add(myDateFragment);
            topBar.firstSegment.setText(StringDecoder.decode(""));
            publishYueLayout.setVisibility(View.GONE);
        } else {
            dateFragment = DateListFragment.newInstance(0);
            fragments.add(dateFragment);
        }

        otherFragment = DateThemeListFragment.newInstance(1);
        fragments.add(otherFragment);
        // A new adapter is built each time around the freshly built list, and the page is reset to
        // the first slot.
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),
                fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setOnPageChangeListener(pageListener);
        contentPager.setCurrentItem(0);
    }

    @Override
    public void onRequestResult(HttpResponse response, int requestCode) {
        if (requestCode == 666) {
            dismissProgress();
            // For the 666 response a zero code leads to no further action.
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {

            }
        } else if (requestCode == 88) {
            dismissProgress();
            // Code 0 shows the sign dialog; both 0 and 2 write the date-plus-user-id marker that
            // isDateStale compares, so the query is not sent again for the same user on the same
            // day. Any other code shows the server message as a toast.
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                sign = JsonParser.parseSign(response.getJson());
                showSign(sign);
                signDialog.show();
                // The signed-in flag is only ever set to true here.
                if (!MyApplication.appConfig.isSignedIn()) {
                    MyApplication.appConfig.setSignedIn(true);
                }
                String todayStr = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
                PrefStore.saveString(StringDecoder.decode(""), todayStr + MyApplication.currentUser.getUserId());
            } else if (response.getJson().optInt(StringDecoder.decode("")) == 2) {

                String todayStr = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
                PrefStore.saveString(StringDecoder.decode(""), todayStr + MyApplication.currentUser.getUserId());
            } else {
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }
        }
    }

    protected void showSign(Sign sign) {
        // Status -1 shows count, reward and tip; status 0 shows count and tip without reward; any
        // other status hides count and tip and loads the prize image with the reward.
        if (sign.getStatus() == -1) {
            signDialog.countLayout.setVisibility(View.VISIBLE);
            signDialog.rewardText.setVisibility(View.VISIBLE);
            // The count is cast to int before the suffix is appended, so a fractional count is cut
            // toward zero, for example 3.7 shows as 3.
            signDialog.countText.setText((int) sign.getCount() + StringDecoder.decode(""));
            signDialog.rewardText.setText(sign.getReward() + "");
            signDialog.tipLayout.setVisibility(View.VISIBLE);
            signDialog.prizeImage.setVisibility(View.GONE);

        } else if (sign.getStatus() == 0) {
            signDialog.countLayout.setVisibility(View.VISIBLE);
            signDialog.rewardText.setVisibility(View.GONE);
            signDialog.countText.setText((int) sign.getCount() + StringDecoder.decode(""));
            signDialog.tipLayout.setVisibility(View.VISIBLE);
            signDialog.prizeImage.setVisibility(View.GONE);

        } else {
            signDialog.countLayout.setVisibility(View.GONE);
            signDialog.rewardText.setVisibility(View.VISIBLE);
            signDialog.rewardText.setText(sign.getReward() + "");
            signDialog.tipLayout.setVisibility(View.GONE);
            signDialog.prizeImage.setVisibility(View.VISIBLE);
            new ImageLoadRequest(sign.getImageUrl(), null)
                    .loadInto(signDialog.prizeImage, 300);
        }
    }


    private void initTopBar() {
        // Binds the shared top bar to this layout; the left entry, finish text and right view all
        // route clicks to onClick.
        topBar = new TopBarView(this, findViewById(R.id.yh_top));

        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.leftIcon.setImageResource(R.drawable.icon_positioning);

        // Needs MyApplication.currentUser to be set, since getCityTitle reads its gender; onCreate
        // only reaches here for a logged-in user.
        updateTitle();
        topBar.backView.setVisibility(View.GONE);
        topBar.segmentLayout.setVisibility(View.VISIBLE);
        topBar.firstSegment.setText(StringDecoder.decode(""));
        topBar.secondSegment.setText(StringDecoder.decode(""));
        topBar.titleText.setVisibility(View.GONE);
        topBar.segmentGroup.setVisibility(View.VISIBLE);
        topBar.topLayout.setVisibility(View.VISIBLE);
        topBar.leftLayout.setOnClickListener(this);
        topBar.finishText.setOnClickListener(this);
        topBar.rightView.setOnClickListener(this);
        topBar.firstSegment.setOnCheckedChangeListener(segmentCheckListener);
        topBar.secondSegment.setOnCheckedChangeListener(segmentCheckListener);

        wantGoLayout = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
        wantGoLayout.setOnClickListener(this);
    }

    private void updateTitle() {
        // The left text shows the saved city name with the trailing suffix trimmed, or is cleared
        // when nothing is saved.
        if (!TextUtils.isEmpty(MyApplication.getSavedToken())) {
            topBar.leftText.setText(getCityTitle());
        } else {
            topBar.leftText.setText("");
        }
    }

    private String getCityTitle() {
        String currentGender = null;
        if (MyApplication.currentUser.getGender() != null) {
            currentGender = "";
        }
        String cityName = trimSuffix(MyApplication.getSavedToken());
        // currentGender 只会是 null 或空串，这里不会追加后缀
        if (!TextUtils.isEmpty(currentGender)) {
            cityName = cityName + StringDecoder.decode("");
        }

        return cityName;
    }

    /**
     * 头部标签选中事件
     */
    protected void selectSegment(int index) {

        // Does nothing when the index is already selected, which also ends the re-entrant listener
        // calls caused by setChecked below.
        if (selectedSegment != index) {
            selectedSegment = index;
            topBar.firstSegment.setChecked(false);
            topBar.secondSegment.setChecked(false);
            switch (selectedSegment) {
                case 0:
                    topBar.firstSegment.setChecked(true);
                    wantGoLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // Opening the theme page consumes its red dot, both the stored flag and the
                    // view.
                    if (MyApplication.appConfig.hasThemeRedDot()) {
                        MyApplication.appConfig.setThemeRedDot(false);
                        topBar.redDot.setVisibility(View.GONE);
                    }
                    topBar.secondSegment.setChecked(true);
                    // The wish-list entry is shown only on the theme page.
                    wantGoLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private String trimSuffix(String source) {
        // When the text ends with the suffix, exactly one trailing character is removed; null and
        // empty input are returned unchanged.
        return (!TextUtils.isEmpty(source) && source.endsWith(StringDecoder.decode(""))) ? source
                .substring(0, source.length() - 1) : source;
    }


    private void initViews() {
        contentPager = (ViewPager) findViewById(R.id.datelist_center_content_pager);
        overflowFloatLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
        overflowBgLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);

        floatStub = (ViewStub) findViewById(R.id.yh_date_float_include);
        //发约会按钮
        publishYueLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
        // The publish button's clicks go to onClick through a wrapper built with a 500 ms
        // argument.
        publishYueLayout.setOnClickListener(new ThrottledClickListener(this, 500));
        headerViews = new MainBottomBar(this, findViewById(R.id.yh_bottom));
        headerViews.setReselectListener(new MainBottomBar.OnReselectListener() {
            @Override
            public void onReselect() {
                // The tap is forwarded only when the date list fragment exists; the handler
                // carries currentPage in arg2.
                if (dateFragment != null) {
                    uiHandler.obtainMessage(40, 0, currentPage).sendToTarget();
                }
            }
        });

        bindInflateListener();
    }

    private void bindInflateListener() {
        // Must be set before the stub is inflated, or floatInflated would never become true and a
        // later inflate would be tried on a spent stub.
        floatStub.setOnInflateListener(this);
    }

    private void bindFloatListeners() {
        // Tapping the dimmed background closes the panel, and tapping the type row opens the type
        // dialog.
        overflowBgLayout.setOnClickListener(this);

        // savedCityName prefers the saved token and falls back to the saved sign, trimming one
        // trailing character when it ends with the suffix.
        String savedCityName = null;
        if (!TextUtils.isEmpty(MyApplication.getSavedToken())) {
            savedCityName = MyApplication.getSavedToken();
        } else {
            savedCityName = MyApplication.getSavedSign();
        }
        if (!TextUtils.isEmpty(savedCityName) && savedCityName.endsWith(StringDecoder.decode(""))) {
            savedCityName = savedCityName.substring(0, savedCityName.length() - 1);
        }
        typeLayout.setOnClickListener(this);
    }

    protected void registerMessageReceiver() {
        // Sends an analytics event after a filter choice.
        MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
    }

    public View showCreateDateDialog() {
        // Inflates lazily, so the panel costs nothing until first needed; onInflate sets
        // floatInflated during inflate().
        if (!floatInflated) {
            floatStub.inflate();
            findFloatViews();
        }
        // The first call also binds listeners and sets the type label, so every caller, hide paths
        // and onPause included, gets a fully set up panel.
        if (floatView == null) {
            floatView = findViewById(R.id.yh_date_float_inflate_id);
            bindFloatListeners();
            updateTypeLabel(0);

        }
        return floatView;
    }

    private void findFloatViews() {

        typeText = (TextView) findViewById(R.id.dateList_float_type_text);
        typeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
    }

    void showFloat(View view, float x, float y, float fromYType, float toYType) {
        // The overlay must be visible before the slide starts, or the animation would run on a
        // hidden view.
        overflowFloatLayout.setVisibility(View.VISIBLE);
        topBar.finishText.setText(StringDecoder.decode(""));
        topBar.finishText.setVisibility(View.VISIBLE);

        startShowAnimation(view, x, y, fromYType, toYType);
    }

    private void startShowAnimation(View view, float x, float y, float fromYType, float toYType) {


        // All values are fractions of the parent size; the toggle passes 0,0,-1,0, which slides
        // the panel down from one parent height above into place over 300 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x, Animation.RELATIVE_TO_PARENT, y, Animation.RELATIVE_TO_PARENT, fromYType, Animation.RELATIVE_TO_PARENT, toYType);
        showAnimation.setDuration(300);
        view.startAnimation(showAnimation);
    }

    private void startHideAnimation(View view, float x, float y, float fromYType, float toYType) {
        // Callers pass 0,0,0,-1, sliding the panel up by one parent height over 200 ms; the
        // overlay is hidden only when the slide ends, so it stays visible while animating.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x, Animation.RELATIVE_TO_PARENT, y, Animation.RELATIVE_TO_PARENT, fromYType, Animation.RELATIVE_TO_PARENT, toYType);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        view.startAnimation(hideAnimation);
    }

    public void hideFloat(View view, float x, float y, float fromYType, float toYType) {

        // The finish action disappears at once, while the panel keeps sliding away.
        topBar.finishText.setVisibility(View.GONE);
        startHideAnimation(view, x, y, fromYType, toYType);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the extras of the newest launch rather
        // than the first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pager exists only on the logged-in path, so the null check covers a screen that is
        // already finishing.
        if (contentPager != null && contentPager.getCurrentItem() == 0) {
            MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
        }
        resumeTime = System.currentTimeMillis();
        String s = getIntent().getStringExtra(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(s)) {
            // A non-empty string extra checks the top bar's extra segment.
            topBar.extraSegment.setChecked(true);
        }

        // checkDate runs on every resume, so the theme red dot follows changes made while the
        // screen was away.
        headerViews.selectTab(headerViews.dateTab);
        checkDate();
        // 判断当前是否显示签到
        if (isDateStale()) {
            showSettingsDialog();
        }
        // The boolean flag is read once and cleared at once, so the swap below happens at most
        // once per time the flag is written.
        if (PrefStore.getBoolean2(StringDecoder.decode(""))) { // 如果写入过约会标记的话
            PrefStore.saveBoolean(StringDecoder.decode(""), false);
            //判断是否显示约约会
            if (MyApplication.userDataConfig != null &&
                    MyApplication.userDataConfig.isDateWebEnabled() &&
                    fragments != null && !fragments.isEmpty() && (!(fragments.get(0) instanceof CityDateWebFragment))) {
                myDateFragment = CityDateWebFragment.newInstance(0);
                fragments.set(0, myDateFragment);
                pagerAdapter.notifyDataSetChanged();
                topBar.firstSegment.setText(StringDecoder.decode(""));
                publishYueLayout.setVisibility(View.GONE);
                // With dateFragment null, the filter toggle and the bottom-tab reselect both do
                // nothing.
                dateFragment = null;
            }
        }
    }

    /**
     * Returns false without a user; otherwise true unless the stored marker equals today's
     * formatted date joined with the user id, so a new day or a different user both count as
     * stale.
     */
    private Boolean isDateStale() {
        if (null == MyApplication.currentUser) {
            return false;
        } else {
            String todayStr = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
            String userIdData = PrefStore.getString2(StringDecoder.decode(""));
            String tema = todayStr + MyApplication.currentUser.getUserId();
            if (tema.equals(userIdData)) {
                return false;
            }
            return true;
        }

    }

    @Override
    protected void onPause() {
        // The time in front is whole seconds from integer division, for example 2500 ms gives 2.
        MobclickAgent.onEventValue(getActivity2(), StringDecoder.decode(""), null,
                Integer.parseInt((System.currentTimeMillis() - resumeTime) / 1000 + ""));
        floatShowing = false;
        // Closes the filter panel on every pause; this also inflates it first if it was never
        // opened.
        hideFloat(showCreateDateDialog(), 0, 0, 0, -1);
        super.onPause();
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // When the panel is open, back only closes it and returns false; otherwise back goes to
        // handleBackPress and returns true.
        if (floatShowing) {
            floatShowing = false;
            hideFloat(showCreateDateDialog(), 0, 0, 0, -1);
            return false;
        } else
            handleBackPress();
        return true;
    }

    @Override
    public void checkDate() {
        Logger.log(StringDecoder.decode(""), MyApplication.appConfig.hasThemeRedDot() + StringDecoder.decode(""));
        // The dot appears only while the theme page is not selected; in every other case the
        // stored flag is cleared as well, so a dot skipped while on the theme page does not come
        // back later.
        if (MyApplication.appConfig.hasThemeRedDot() && !topBar.secondSegment.isChecked()) {
            topBar.redDot.setVisibility(View.VISIBLE);
        } else {
            MyApplication.appConfig.setThemeRedDot(false);
            topBar.redDot.setVisibility(View.GONE);
        }
    }

    private void updateTypeLabel(int type) {
        // Finds the index where typeValues equals typeId and shows the label at that index; a
        // typeId outside the table leaves the label unchanged.
        for (int i = 0; i < typeValues.length; i++) {
            if (typeId == typeValues[i]) {
                typeText.setText(typeNames[i]);
            }
        }
    }

    @Override
    public void clearSelected(int tabIndex) {
        // Fragment callback: -1 logs an analytics event, 0 hides the theme red dot and 1 shows it.
        switch (tabIndex) {
            case -1:
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                break;
            case 0:
                topBar.redDot.setVisibility(View.GONE);
                break;
            case 1:
                topBar.redDot.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // Only position -1 is acted on, by logging an analytics event.
        switch (position) {
            case -1:
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                break;
            default:
                break;
        }

    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // Only the filter stub is tracked; showCreateDateDialog depends on this flag to avoid a
        // second inflate.
        switch (stub.getId()) {
            case R.id.yh_date_float_include:
                floatInflated = true;
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.datelist_right_mywantgo:
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                openActivity(WantGoActivity.class);
                break;
            case R.id.datelist_publish_date_yue_rl:
                // Five stored draft strings are set to null before opening the create screen, so
                // it starts empty.
                PrefStore.saveString(StringDecoder.decode(""), null);
                PrefStore.saveString(StringDecoder.decode(""), null);
                PrefStore.saveString(StringDecoder.decode(""), null);
                PrefStore.saveString(StringDecoder.decode(""), null);
                PrefStore.saveString(StringDecoder.decode(""), null);
                openActivity(CreateDateActivity.class);
                break;
            case R.id.dateList_overflow_float_bg_rl: // 点击空白处
                floatShowing = false;
                hideFloat(showCreateDateDialog(), 0, 0, 0, -1);
                break;
            case R.id.dateList_float_type_ll:
                // A new dialog is built on each tap; the choice updates only the label and typeId,
                // which are not saved until the finish action.
                typeDialog = new TypeListDialog(this, R.style.Dialog, typeNames, typeValues);
                typeDialog.setListener(new TypeListDialog.OnItemSelectListener() {
                    @Override
                    public void onSelected(String typeLabel, int api) {
                        typeText.setText(typeLabel);
                        typeId = api;
                    }
                });
                typeDialog.show();
                break;

            case R.id.dateList_float_city_ll: // 标签筛选
                // The filter dialog is created once and reused; later taps show it after 100 ms,
                // and only when it is not already showing.
                if (cityDialog == null) {
                    cityDialog = new HometownDialog2(this, R.style.Dialog,
                            StringDecoder.decode(""));
                    cityDialog.setOnHometownSelectedListener(new HometownDialog2.OnHometownSelectedListener() {
                        @Override
                        public void onHometownSelected(String children, String car) {
                            // The chosen child and car status go into filterUser, and an analytics
                            // event is logged.
                            filterUser.setChildStatus(children);
                            filterUser.setCarStatus(car);
                            registerMessageReceiver();
                        }
                    });
                    cityDialog.show();
                } else {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!cityDialog.isShowing()) {
                                cityDialog.show();
                            }
                        }
                    }, 100);

                }
                break;
            case R.id.top_segment_left_img_text_ll:
                // The panel toggles only while the date list fragment exists; with the web
                // fragment on page 0 the button does nothing.
                if (null != dateFragment) {
                    if (!floatShowing) {
                        floatShowing = true;
                        showFloat(showCreateDateDialog(), 0, 0, -1, 0);
                    } else {
                        floatShowing = false;
                        hideFloat(showCreateDateDialog(), 0, 0, 0, -1);
                    }
                }
                break;
            //标签筛选按钮隐藏消失后，更新列表
            case R.id.top_segment_finish_tx:
                if (floatShowing) {
                    floatShowing = false;
                    hideFloat(showCreateDateDialog(), 0, 0, 0, -1);

                    // The type is saved only from page 0, because only the date list is filtered
                    // by it.
                    if (currentPage == 0) {
                        PrefStore.saveInt(StringDecoder.decode(""), typeId);
                    }
                    // Waits 250 ms, longer than the 200 ms hide animation, so the list refresh
                    // starts after the panel has slid away.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uiHandler.obtainMessage(30, currentPage, 0).sendToTarget();
                        }
                    }, 250);
                }
                break;
            default:
                break;
        }

    }

    private void setBottomVisible(boolean visible) {
        Logger.log(StringDecoder.decode(""), visible ? StringDecoder.decode("") : StringDecoder.decode(""));
        // true starts the fade that hides the publish button, and false shows it; callers pass
        // true after scrolling down the list.
        if (visible) {
            fadePublishButton();
        } else {
            showPublishButton();
        }
    }

    private void showPublishButton() {
        // Cancelling marks the fade so its end callback does not hide the button that is being
        // shown here.
        if (animating) {
            animationCancelled = true;
            publishYueLayout.clearAnimation();
        }
        publishYueLayout.setVisibility(View.VISIBLE);
    }

    private void fadePublishButton() {
        // Reuses one animation object, so starting it again restarts the fade from fully opaque.
        publishYueLayout.startAnimation(fadeAnimation);
    }

    private void initFadeAnimation() {
        // Fades from fully opaque to invisible over 500 ms; the listener below then sets the
        // button GONE unless it was cancelled.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each new start clears an earlier cancel, so only a cancel during this run blocks
                // the final hide.
                animationCancelled = false;
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (!animationCancelled) {
                    publishYueLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void loadData() {

    }


}
