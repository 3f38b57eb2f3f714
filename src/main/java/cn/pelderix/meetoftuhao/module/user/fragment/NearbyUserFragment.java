/*
 * Shows a paged list of users for a given user id on top of the shared page-list base class. The
 * base class calls createRequest with a load URL and parsePageList on each response. onFinish ends
 * the load, then shows or hides the empty-list hint by the adapter's item count.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * Suppresses Android lint's warning about fragments with non-default constructors; the no-argument
 * constructor leaves userId at 0.
 */
@SuppressLint("ValidFragment")
public class NearbyUserFragment extends PageListFragment<User>{
    private long userId;

    public NearbyUserFragment() {
    }

    public NearbyUserFragment(PagedAdapter<User> adapter,long userId,String url) {
        super(adapter,url);
        this.userId = userId;
    }

    @Override
    public RequestConfig createRequest(String loadUrl) {
        return RequestFactory.goodsNameRequest(Long.valueOf(userId),loadUrl);
    }

    @Override
    public PageList<User> parsePageList(HttpResponse response) {
        return JsonParser.parseUserPage(response.getJson());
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
    public void onFinish() {
        finishLoad();
        bindViews();
    }

    /** 列表为空时显示提示 */
    public void bindViews() {
        // Counts the items held in the adapter's page list after finishLoad, not just the last
        // response.
        if(getAdapter().getPageList().getCount() == 0){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        }else{
            titleView.setVisibility(View.GONE);
        }
    }
}
