/*
 * Shows a paged list of appointment entries for one category through PageListFragment, using
 * statusAltRequest for requests and parseAppointmentPage2 for replies. onFinish closes the
 * progress and shows the empty-state text only when nothing was loaded.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

@SuppressLint("ValidFragment")
public class NearbyUserListFragment extends PageListFragment<AppointmentEntry> {

    private PageList<AppointmentEntry> pages;
    private int category;

    public NearbyUserListFragment() {
        super();
    }

    /**
     * department is stored as the category sent with each request; the no-argument constructor
     * leaves it at 0.
     */
    public NearbyUserListFragment(PagedAdapter<AppointmentEntry> pagedAdapter, int department) {
        super(pagedAdapter);
        category = department;
    }

    @Override
    public RequestConfig createRequest(String url) {
        RequestConfig requestConfig = null;
        // The url must not be null, since equals is called on it; a url equal to the decoded
        // constant is sent as null, and any other url is passed through.
        if (url.equals(StringDecoder.decode(""))) {
            requestConfig = RequestFactory.statusAltRequest(null, category);
        } else {
            requestConfig = RequestFactory.statusAltRequest(url, category);
        }
        return requestConfig;
    }

    @Override
    public PageList<AppointmentEntry> parsePageList(HttpResponse httpResponse) {
        pages = JsonParser.parseAppointmentPage2(httpResponse.getJson());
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
    public void onFinish() {
        // The progress closes before the empty check, whatever the reply held.
        dismissProgress();
        if (getAdapter().getPageList().getCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
