/*
 * Pages through appointments that share one theme, filtered by a sex code, using the paging
 * fragment base. createRequest builds each page request from the stored sex and theme,
 * parsePageList turns the JSON reply into a page, and onFinish toggles the empty-state label. A
 * new filter passed to setSex takes effect through the refresh it starts, because the next request
 * reads the field.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * 同主题的约会列表，可按性别筛选（2 全部，1 男，0 女）
 */
public class SameThemeListFragment extends PageListFragment<AppointmentMessage> {

    public PushListDateAdapter listAdapter;
    private String theme;
    /**
     * Defaults to 2 (everyone) when the no-argument constructor is used.
     */
    private int sex = 2;

    public SameThemeListFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public SameThemeListFragment(PushListDateAdapter adapter, String url, String theme, int sex) {
        super(adapter, url);
        this.listAdapter = adapter;
        this.theme = theme;
        this.sex = sex;
    }

    /** 换一个性别条件，重新加载第一页 */
    public void setSex(int sex) {
        this.sex = sex;
        // Before the view exists there is nothing to refresh; the new value is still kept and used
        // by the first request.
        if (listView != null) {
            listView.startRefresh();
        }
    }

    @Override
    public RequestConfig createRequest(String url) {
        // Both filters go into every page request; the url argument picks the endpoint.
        return RequestFactory.stringOrDefaultWithIntRequest(url, sex, theme);
    }

    @Override
    public PageList<AppointmentMessage> parsePageList(HttpResponse httpResponse) {
        return JsonParser.parseAppointmentMessages(httpResponse.getJson());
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
        // The title view doubles as the empty-list label and is shown only when no appointment has
        // been loaded.
        if (getAdapter().getPageList().getCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
