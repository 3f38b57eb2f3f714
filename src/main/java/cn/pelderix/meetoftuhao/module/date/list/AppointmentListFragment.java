/*
 * Shows a paged list of appointment messages for one user through the shared PageListFragment
 * flow. The base class calls createRequest to build each page request, parsePageList to turn the
 * JSON reply into a PageList, and onFinish once loading ends. The user id and filter flag come
 * from the four-argument constructor and go into every request. The three id getters tell the base
 * class which list view, empty-state text view and layout to use.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

@SuppressLint("ValidFragment")
public class AppointmentListFragment extends PageListFragment<AppointmentMessage> {

    /**
     * Last page parsed from a reply, kept next to the copy that parsePageList hands back to the
     * base class.
     */
    private PageList<AppointmentMessage> pages;
    private Long userId;
    private boolean filterFlag = false;

    public AppointmentListFragment() {
        super();
    }

    /**
     * pagedAdapter and id go to the base class, while longId and flag are stored and sent with
     * each page request; the no-argument constructor leaves userId null and filterFlag false.
     */
    public AppointmentListFragment(PagedAdapter<AppointmentMessage> pagedAdapter, String id, Long longId, boolean flag) {
        super(pagedAdapter, id);
        userId = longId;
        filterFlag = flag;
    }

    @Override
    public RequestConfig createRequest(String url) {
        RequestConfig requestConfig = null;
        // A url equal to this decoded constant is replaced by a second decoded constant, and any
        // other url is passed on unchanged; both paths send the same user id and flag.
        if (StringDecoder.decode("").equals(url)) {
            requestConfig = RequestFactory.setFlagRequest(StringDecoder.decode(""), userId, filterFlag);
        } else {
            requestConfig = RequestFactory.setFlagRequest(url, userId, filterFlag);
        }
        return requestConfig;
    }

    @Override
    public PageList<AppointmentMessage> parsePageList(HttpResponse httpResponse) {
        pages = JsonParser.parseAppointmentPage(httpResponse.getJson());
        return pages;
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
    public void onResult(HttpResponse httpResponse, int id) {
        super.onResult(httpResponse, id);
    }

    @Override
    public void onFinish() {
        //加载完请求更新UI
        if (getAdapter().getPageList().getCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
