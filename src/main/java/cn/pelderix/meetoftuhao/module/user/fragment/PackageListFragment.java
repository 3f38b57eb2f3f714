/*
 * Lists goods for an owner id and type in pages. It uses the same layout and view ids as
 * PackageGoodsFragment but builds its request with packageListRequest. The load URL is read as a
 * page number, each parsed page is also kept in goodsPage, and onFinish toggles the empty-list
 * hint.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

@SuppressLint("ValidFragment")
public class PackageListFragment extends PageListFragment<Goods> {
    private Long ownerId;
    private int type;
    private PageList<Goods> goodsPage;

    public PackageListFragment() {
    }

    /**
     * The no-argument constructor leaves ownerId null and type 0, which are then passed to every
     * request.
     */
    @SuppressLint("ValidFragment")
    public PackageListFragment(PagedAdapter<Goods> adapter,Long ownerId,int type) {
        super(adapter);
        this.ownerId = ownerId;
        this.type = type;
    }

    @Override
    public int getListViewId() {
        return R.id.package_lv;
    }

    @Override
    public int getTitleViewId() {
        return R.id.package_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_package_listview;
    }

    @Override
    public RequestConfig createRequest(String loadUrl) {
        // loadUrl has to parse as an int page number; a non-numeric string throws
        // NumberFormatException before any request is built.
        return RequestFactory.packageListRequest(Integer.parseInt(loadUrl),ownerId,type);
    }

    @Override
    public PageList<Goods> parsePageList(HttpResponse response) {
        goodsPage = JsonParser.parseGoodsPage(response.getJson());
        return goodsPage;
    }
    @Override
    public void onFinish() {
        // The hint depends on the adapter's item count, so it appears only when no goods are
        // loaded.
        if(getAdapter().getPageList().getCount() == 0){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        }else{
            titleView.setVisibility(View.GONE);
        }
    }
}
