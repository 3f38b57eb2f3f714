/*
 * Supplies goods pages to the PageListFragment base, which asks createRequest for each page,
 * passes each response to parsePageList and calls onFinish when loading ends. Which request is
 * built depends on the global jump settings held in MyApplication, together with the category and
 * sort order fixed at construction. The id and layout getters tell the base which list view and
 * which empty-state text view to use.
 */
package cn.pelderix.meetoftuhao.module.mall.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;
import frame.pagelist.PageListFragment;

/**
 * The lint check is suppressed because of the argument constructor below; the no-argument
 * constructor leaves sortType at 2 and categoryId at 0.
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends PageListFragment<Goods>
{
	/**
	 * Sort order sent with every request; it is 2 unless the three-argument constructor sets it.
	 */
	private int sortType = 2;
	/**
	 * Holds the most recently parsed page and is overwritten on each parsePageList call.
	 */
	private PageList<Goods> pageList;
	private int categoryId;
	
	public GoodsListFragment() {
		super();
	}
	
	public GoodsListFragment(PagedAdapter<Goods> adapter,int categoryId,int sortType) {
		super(adapter);
		this.sortType = sortType;
		this.categoryId = categoryId;
	}

	@Override
	public RequestConfig createRequest(String page)
	{
		int pageNo = TextUtils.isEmpty(page) ? 1 : Integer.valueOf(page); // 空 key 为第一页
		JumpMall jump = MyApplication.jumpMall;
		// Chooses the factory method by jumpType: 1 and 2 each have their own request, while 3 and
		// any other value use orderThirdRequest; the final argument is 1 in every branch.
		return jump.jumpType==1?RequestFactory.orderRequest(jump.jumpValue, categoryId, sortType, pageNo, 1)
				:jump.jumpType==2?RequestFactory.orderAltRequest(jump.jumpValue, categoryId, sortType, pageNo, 1)
				:jump.jumpType==3?RequestFactory.orderThirdRequest(jump.jumpValue, categoryId, sortType, pageNo, 1)
				:RequestFactory.orderThirdRequest(jump.jumpValue, categoryId, sortType, pageNo, 1);
	}

	
	@Override
	public PageList<Goods> parsePageList(HttpResponse response){
		pageList = JsonParser.parseGoodsPage(response.getJson());
		return pageList;
	}

	@Override
	public int getListViewId()
	{
		return R.id.date_lv;
	}
	
	@Override
	public int getTitleViewId() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.yh_datelist_nearby_listview;
	}
	@Override
	public void onFinish() {
		dismissProgress();
		// The empty state is judged on the adapter's accumulated total count, not on the last page
		// alone; a total of 0 shows the text view with a fixed message, and anything else hides
		// it.
		if(getAdapter().getPageList().getTotalCount()==0){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(StringDecoder.decode(""));
		}else{
			titleView.setVisibility(View.GONE);
		}
	}
}
