/*
 * Loads date themes page by page through the paging fragment base, which calls createRequest for
 * each load, parsePageList on the reply, and onFinish when loading ends. The page number comes
 * from the adapter's page list, so it advances as that list records loaded pages.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * 约会主题列表（带刷新和加载更多）
 */
public class ThemeListFragment extends PageListFragment<DateTheme> {

    public ThemeListFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ThemeListFragment(DateThemeAdapter themeAdapter, String url) {
        super(themeAdapter, url);
    }

    @Override
    public RequestConfig createRequest(String url) {
        // 空 key 为第一页，否则请求列表记下的下一页
        int page = TextUtils.isEmpty(url) ? 1 : getAdapter().getPageList().getPage();
        // The url string only decides between the first page and the next one; the request itself
        // is built from the page number alone.
        return RequestFactory.intAltRequest(page);
    }

    @Override
    public PageList<DateTheme> parsePageList(HttpResponse httpResponse) {
        return JsonParser.parseDateThemes(httpResponse.getJson());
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
        // Shows the empty-state label only when the list holds no themes after loading.
        if (getAdapter().getPageList().getCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
