/*
 * Shows a paged list of appointment summaries for one category through PageListFragment.
 * createRequest builds each page request, parsePageList turns the JSON reply into a PageList, and
 * onFinish closes the progress and shows or hides the empty-state text.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

@SuppressLint("ValidFragment")
public class NearbyDateListFragment extends PageListFragment<AppointmentSummary> {

    private int category;
    private PageList<AppointmentSummary> pages;

    public NearbyDateListFragment() {
        super();
    }

    /**
     * mydateType is stored as the category sent with each request; the no-argument constructor
     * leaves it at 0.
     */
    public NearbyDateListFragment(PagedAdapter<AppointmentSummary> pagedAdapter, int mydateType) {
        super(pagedAdapter);
        category = mydateType;
    }

    @Override
    public RequestConfig createRequest(String url) {
        RequestConfig requestConfig = null;
        // The url must not be null, since equals is called on it; a url equal to the decoded
        // constant is sent as null, and any other url is passed through.
        if (url.equals(StringDecoder.decode(""))) {
            requestConfig = RequestFactory.statusRequest(null, category);
        } else {
            requestConfig = RequestFactory.statusRequest(url, category);
        }

        return requestConfig;
    }

    @Override
    public PageList<AppointmentSummary> parsePageList(HttpResponse httpResponse) {
        pages = JsonParser.parseMessagePage(httpResponse.getJson());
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
        //加载完请求更新UI
        dismissProgress();
        // The empty-state text shows only when the adapter's page list has no items after loading.
        if (getAdapter().getPageList().getCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
