/*
 * Paged fragment listing all topics. It gives PageListFragment its layout and view ids, the
 * request for each page, and the parser for the response. The adapter and url come in through the
 * constructor, and onFinish shows the empty-text view when no topics have loaded.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * 全部话题的分页列表
 */
@SuppressLint("ValidFragment")
public class TopicListFragment extends PageListFragment<Topics> {

    public TopicListFragment() {
    }

    public TopicListFragment(PagedAdapter<Topics> adapter, String url) {
        super(adapter, url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_topic_list_fragment;
    }

    @Override
    public int getListViewId() {
        return R.id.topic_list_lv;
    }

    @Override
    public int getTitleViewId() {
        return R.id.topic_list_nullTx;
    }

    /** 首次加载和下拉刷新取第一页，加载更多取下一页 */
    @Override
    public RequestConfig createRequest(String url) {
        // A url equal to the adapter's list key means a first load or refresh, so page 1 is
        // requested. Any other url asks for the page number the page list currently holds.
        if (url != null && url.equals(adapter.getListKey())) {
            return RequestFactory.intRequest(1);
        }
        return RequestFactory.intRequest(adapter.getPageList().getPage());
    }

    @Override
    public PageList<Topics> parsePageList(HttpResponse result) {
        return JsonParser.parseTopicsPage(result.getJson());
    }

    @Override
    public void onFinish() {
        // titleView serves as the empty-list message, shown only when the adapter holds zero
        // topics.
        titleView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
