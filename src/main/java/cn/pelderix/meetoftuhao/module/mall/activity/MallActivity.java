/*
 * Shows the mall home screen, but only for a logged-in user; otherwise it hands off to the
 * login-aware navigator and closes. For a logged-in user it sizes the garment grid from the screen
 * width and fills it with a fixed list of twelve categories. It then sends one request tagged with
 * event 111. The reply comes back through onDataResponse, which fills the brand grid and the
 * special grid from the same JSON object. Enter and D-pad-center key events are swallowed before
 * they reach any view.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.MessageItem;
import cn.pelderix.meetoftuhao.module.mall.adapter.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.GarmentAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.view.SearchTopBar;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.upload.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallActivity extends BaseActivity{
	private GridView commodityGrid;
	private MyGridView brandGrid;
	private MyGridView specialGrid;
	private List<GarmentItem> garments;
	private GarmentAdapter garmentAdapter;
	private List<Brand> brands;
	private BrandAdapter brandAdapter;
	private List<MessageItem> specials;
	private SpecialAdapter specialAdapter;
	/**
	 * Pixel gap taken off the garment grid height; it is derived from dp so it scales with screen
	 * density.
	 */
	private int spacing;
	private int gridHeight;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no current user, the else branch never runs, so none of the views or fields are set
		// up before finish().
		if(MyApplication.currentUser == null){
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), MallActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_mall_main);
			commodityGrid = (GridView)findViewById(R.id.mall_commodity_gridview);
			brandGrid = (MyGridView)findViewById(R.id.mall_brand_gridview);
			specialGrid = (MyGridView)findViewById(R.id.mall_special_gridview);
			SearchTopBar head = new SearchTopBar(getActivity2(), findViewById(R.id.mall_head));
			head.titleText.setText(StringDecoder.decode(""));
			head.searchButton.setVisibility(View.GONE);
			spacing = dpToPx(this, 28);
			spacing = dpToPx(this, 20);
			// The division is integer and happens before the multiply: a width of 1080 at density
			// 3 gives 1080/3*4 = 1440, minus 60 spacing = 1380 px.
			int width = getWindowManager().getDefaultDisplay().getWidth();//屏幕尺寸
			gridHeight = width/3*4-spacing;
			((LinearLayout.LayoutParams) commodityGrid.getLayoutParams()).height = gridHeight;
			// The order of adds sets the order of cells in the grid; category ids are not
			// sequential, and every status starts at 0.
			garments = new ArrayList<GarmentItem>();
			garments.add(new GarmentItem(1, R.drawable.profile_garment_icon_head,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(6, R.drawable.profile_garment_icon_shoulder,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(3, R.drawable.profile_garment_icon_coat,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(7, R.drawable.profile_garment_icon_hand,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(5, R.drawable.profile_garment_icon_foot,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(4, R.drawable.profile_garment_icon_leg,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(2, R.drawable.profile_garment_icon_neck,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(8, R.drawable.profile_garment_icon_trinket,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(9, R.drawable.profile_garment_icon_pet,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(10, R.drawable.profile_garment_icon_house,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(11, R.drawable.profile_garment_icon_car,StringDecoder.decode(""),0));
			garments.add(new GarmentItem(12, R.drawable.profile_garment_icon_more,StringDecoder.decode(""),0));
			garmentAdapter = new GarmentAdapter(this, garments);
			// A transparent selector stops the grid from drawing the default press highlight over
			// cells.
			commodityGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			commodityGrid.setAdapter(garmentAdapter);
			brandGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			/*
			 * 请求商城数据
			 */
			showLoading(null);
			// Event code 111 is what routes this reply to the matching branch in onDataResponse.
			RequestFactory.emptyRequest().execute(getActivity2(), 111, StringDecoder.decode(""));
		}
	}
	
	@Override
	public void onDataResponse(HttpResponse httpResponse, int event) {
		JSONObject jsonObject = httpResponse.getJsonObject();
		// Progress is dismissed for every event, before the event code is checked.
		dismissProgress();
		if(event == 111){
			int result = jsonObject.optInt(StringDecoder.decode(""));
			// Result 0 means success; both adapters are rebuilt from the same reply each time, so
			// a repeat response replaces the old lists.
			if(result == 0){
				brands = JsonParser.parseKeyValueItems(jsonObject);
				brandAdapter = new BrandAdapter(this, brands);
				brandGrid.setAdapter(brandAdapter);
				specials = JsonParser.parseTitleItems(jsonObject);
				specialAdapter = new SpecialAdapter(this, specials);
				specialGrid.setAdapter(specialAdapter);
			}else{
				String msg = jsonObject.optString(StringDecoder.decode(""));
				showToast2(msg);
			}
		}
	}
	
	
	/**
	 * Inner, non-static holder for one garment-grid cell, read by GarmentAdapter.
	 */
	public class GarmentItem{
		public int category;//服装类型
		public int iconRes;//图标资源
		public String name;
		public int status;//状态
		public GarmentItem(int c, int r, String n, int s){
			category = c;
			iconRes = r;
			name = n;
			status = s;
		}
	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
		}
	};
	 
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 20 dp at density 3.0 gives
	 * 60.5, which becomes 60.
	 */
	public int dpToPx(Context ctx, float dp) { 
		float scale = ctx.getResources().getDisplayMetrics().density; 
		return (int) (dp * scale + 0.5f); 
	} 
	/**
	 * Enter falls through to the final return true and D-pad center returns true directly, so both
	 * are consumed; every other key goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//拦截回车键和确认键
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:

			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:

			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
}
