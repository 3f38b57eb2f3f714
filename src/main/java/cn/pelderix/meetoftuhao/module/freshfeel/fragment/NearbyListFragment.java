/*
 * Shows the nearby user list as a PageListFragment. createRequest builds the RequestConfig for a
 * page, asking for the gender opposite to the current user's, and parsePageList turns the response
 * JSON into the PageList and also keeps it in userList. initExtra puts a clickable header above
 * the list, and onBeforeLoad shows or hides that header from MyApplication state. A header tap
 * logs an analytics event and calls registerMessageReceiver on the hosting NearbyActivity.
 * onResume reloads the list once whenever a stored PrefStore flag is set.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefStore;
import frame.listener.ThrottledClickListener;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * The ValidFragment lint check is silenced because the class also has a constructor with
 * arguments; Android recreates fragments only through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class NearbyListFragment extends PageListFragment<User> implements View.OnClickListener {
    private View headerView;
    private ImageView headerImage;
    private RelativeLayout headerLayout;
    private PageList<User> userList;

    public NearbyListFragment() {
    }

    public NearbyListFragment(PagedAdapter<User> adapter,String url) {
        super(adapter,url);
    }

    @Override
    public int getListViewId() {
        return R.id.nearby_lv;
    }

    @Override
    public int getTitleViewId() {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_nearby_listview;
    }

    @Override
    public RequestConfig createRequest(String page) {
        // With no logged-in user the value starts as 2. A logged-in user with a null gender also
        // ends as 2 after the mapping below.
        Integer gender = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getGender();
        // ask for the opposite gender, 2 when it is not known
        gender = gender != null && gender == 0 ? 1 : gender != null && gender == 1 ? 0 : 2;
        // The page string must parse as a long, or Long.parseLong throws NumberFormatException.
        // The gender from the mapping is passed, and the last argument is always 0.
        return RequestFactory.countRequest(Long.parseLong(page), gender, 0);
    }

    @Override
    public PageList<User> parsePageList(HttpResponse response) {
        // The parsed page is kept in userList as well as returned to the base class.
        userList = JsonParser.parseUserPageWithCount(response.getJson());
        return userList;
    }

    @Override
    public void initExtra() {
        super.initExtra();
        // The header is inflated and added to listView here, once per initExtra call. Its taps
        // reach onClick through ThrottledClickListener, which is given 1000 as its limit.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_nearby_main_header_layout, null);
        this.headerLayout = (RelativeLayout) this.headerView.findViewById(R.id.yh_nearby_main_header_rl);
        this.headerImage = (ImageView) headerView.findViewById(R.id.yh_nearby_main_header_iv);
        this.headerLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
        listView.addHeaderView(headerView);
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        // The header is visible only when all three checks hold: hasPositiveBalance, hasConfigFlag
        // and a non-zero getNearbyHeaderFlag. Because && stops at the first false, userDataConfig
        // is read only after the first two checks pass.
        this.headerLayout.setVisibility(MyApplication.hasPositiveBalance() && MyApplication.hasConfigFlag() && MyApplication.userDataConfig.getNearbyHeaderFlag() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_nearby_main_header_rl :
                AnalyticsEvents.logNearbyHeaderClick();
                ((NearbyActivity) getActivity()).registerMessageReceiver();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the refresh, so the list reloads once each time the flag is
        // set and not on every later resume.
        if (PrefStore.getBoolean2(StringDecoder.decode(""))) {
            PrefStore.saveBoolean(StringDecoder.decode(""), false);
            listView.refresh();
        }
    }
}
