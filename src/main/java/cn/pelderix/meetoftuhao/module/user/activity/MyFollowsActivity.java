/*
 * Shows two swipeable user lists, follows on page 0 and fans on page 1, each a fragment fed by a
 * UserListAdapter2 over its own PageList. Radio buttons and the ViewPager are kept in step both
 * ways: clicking a button moves the page, and onPageSelected checks the matching button. The
 * adapters post messages 226 to 228 to the shared handler, which stores the targeted user in
 * currentUser, shows a loading indicator and sends request 122, 123 or 124. onRequestResult later
 * applies each reply to that same currentUser and refreshes the lists, so it relies on currentUser
 * still holding the user from the last message.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.UserListAdapter2;
import cn.pelderix.meetoftuhao.module.user.fragment.NearbyUserFragment;
import cn.pelderix.meetoftuhao.module.user.fragment.UserByGoodsFragment;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关注列表
 */
public class MyFollowsActivity extends BaseActivity {


    private LinearLayout backLayout;

    private RadioButton followsBtn;
    private RadioButton fansBtn;

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private UserByGoodsFragment followsFragment;
    private NearbyUserFragment fansFragment;

    private PageList<User> followsList;
    private PageList<User> fansList;


    private UserListAdapter2 followsAdapter;
    private UserListAdapter2 fansAdapter;


    /**
     * Set by the handler for each list action and read when the reply arrives; a second action
     * before the first reply overwrites it.
     */
    private User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without a user id, startActivityIfLoggedIn is handed this class and the screen finishes
        // before any view or fragment is built.
        if(MyApplication.getCurrentUserId() == null){
            ActivityNavigator.startActivityIfLoggedIn(getActivity2(), MyFollowsActivity.class);
            finish();
            return;
        }


        setContentView(R.layout.yh_user_follows);
        // Order matters: initData fills fragments, which initPager then hands to the adapter, and
        // initPager also needs viewPager and the buttons from initViews.
        initViews();
        initData();
        initPager();

    }


    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
        followsBtn = (RadioButton) findViewById(R.id.follows_myfollows_btn);
        fansBtn = (RadioButton) findViewById(R.id.follows_myfans_btn);
        viewPager = (ViewPager) findViewById(R.id.follows_viewpager);


        followsBtn.setText(StringDecoder.decode(""));
        fansBtn.setText(StringDecoder.decode(""));

        backLayout.setOnClickListener(clickListener);
        followsBtn.setOnClickListener(clickListener);
        fansBtn.setOnClickListener(clickListener);


    }

    private void initData() {
        // Unboxing is safe here only because onCreate already returned when the id was null.
        long guId = MyApplication.getCurrentUserId();
        String prefix = StringDecoder.decode("");

        String favorPrefix = StringDecoder.decode("");
        // Each key is a decoded prefix followed by the id digits, so user 42 gets two keys ending
        // in "42", one per list.
        String remoteKey = prefix + guId;
        String localKey = favorPrefix + guId;


        fragments = new ArrayList<>();
        followsList = new PageList<User>();
        fansList = new PageList<User>();

        // Both adapters share the handler, so actions from either list reach the same message
        // codes.
        followsAdapter = new UserListAdapter2(getActivity2(), followsList, handler, remoteKey);
        fansAdapter = new UserListAdapter2(getActivity2(), fansList, handler, localKey);


        // The follows list and its key go to UserByGoodsFragment and the fans list to
        // NearbyUserFragment; fragment order sets page 0 and page 1.
        followsFragment = new UserByGoodsFragment(followsAdapter, guId, remoteKey);
        fansFragment = new NearbyUserFragment(fansAdapter, guId, localKey);


        fragments.add(followsFragment);
        fragments.add(fansFragment);


    }

    private void initPager() {
        // Page count and content come straight from the fragments list, so the list must be
        // complete before setAdapter runs.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);

        // The intent extra picks the starting page and defaults to false, which opens on follows.
        Boolean showMyFans = getIntent().getBooleanExtra(StringDecoder.decode(""), false);

        if (showMyFans) {
            fansBtn.setChecked(true);
            viewPager.setCurrentItem(1);
        } else {
            followsBtn.setChecked(true);
            viewPager.setCurrentItem(0);
        }

        // Attached after the initial setCurrentItem, so only later page changes update the
        // buttons.
        viewPager.setOnPageChangeListener(pageListener);

    }


    /**
     * Created with the main looper, so messages from the adapters run on the UI thread where
     * showLoading and the adapters are touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int messageType = msg.what;
            switch (messageType) {
                // Codes 226 and 228 build the same removal request for the user but reply under
                // 122 and 124, which are handled differently below.
                case 226:
                    currentUser = (User) msg.obj;
                    showLoading(StringDecoder.decode(""));
                    RequestFactory.removeRequestFor(currentUser.getUserId()).send(getActivity2(), 122, StringDecoder.decode(""));
                    break;
                case 227:
                    currentUser = (User) msg.obj;
                    showLoading(StringDecoder.decode(""));
                    // Code 227 sends an id request answered under 123.
                    RequestFactory.idRequest(currentUser.getUserId()).send(getActivity2(), 123, StringDecoder.decode(""));
                    break;
                case 228:
                    currentUser = (User) msg.obj;
                    showLoading(StringDecoder.decode(""));
                    RequestFactory.removeRequestFor(currentUser.getUserId()).send(getActivity2(), 124, StringDecoder.decode(""));
                    break;

            }
        }


    };


    // 选页卡跟随滑页
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int pageNum, float positionOffset, int positiveOffset) {
        }

        @Override
        public void onPageSelected(int pageNum) {
            switch (pageNum) {
                case 0:
                    followsBtn.setChecked(true);
                    break;
                case 1:
                    fansBtn.setChecked(true);
                    break;
            }
        }
    };


    /**
     * Button clicks only move the pager; the button check state then follows from onPageSelected.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follows_back_ly:
                    finish();
                    break;
                case R.id.follows_myfollows_btn: // 选页卡我关注的
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.follows_myfans_btn: // 粉我的
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    @Override
    public void onRequestResult(HttpResponse response, int what) {

        switch (what) {
            case 122:
                dismissProgress();
                JSONObject json = response.getJson();
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    // On success the affected user is appended to the follows adapter's list and
                    // the follows fragment rebinds its views; any other status shows the server
                    // message as a toast.
                    followsAdapter.users.add(currentUser);
                    followsAdapter.notifyDataSetChanged();
                    followsFragment.bindViews();
                } else {
                    showToast2(response.getString(StringDecoder.decode("")));
                }
                break;

            case 123:
                dismissProgress();
                JSONObject json1 = response.getJson();
                if (json1.optInt(StringDecoder.decode("")) == 0) {
                    // Replies 123 and 124 read an int from the response and store it as the user's
                    // star level, then redraw both lists.
                    int type1 = json1.optInt(StringDecoder.decode(""));

                    currentUser.setStarLevel(type1);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    showToast2(response.getString(StringDecoder.decode("")));
                }
                break;
            case 124:
                dismissProgress();
                JSONObject json2 = response.getJson();
                if (json2.optInt(StringDecoder.decode("")) == 0) {
                    int type2 = json2.optInt(StringDecoder.decode(""));

                    currentUser.setStarLevel(type2);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    showToast2(response.getString(StringDecoder.decode("")));
                }
                break;
        }
    }

    /**
     * super is not called, so nothing is written to outState and a recreated screen builds fresh
     * fragments in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

}
