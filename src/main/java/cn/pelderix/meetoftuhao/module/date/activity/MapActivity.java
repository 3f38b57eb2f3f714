/*
 * Lets the user pick a place on a map and hands its title, latitude and longitude back to the
 * caller as a result. The overridden callback a(c, int, String) is registered in onResume and
 * removed in onPause. The first successful fix centres the marker and fires a batch of nearby
 * queries, and any fix with a non-null g() supplies the city that bounds keyword searches. Search
 * callbacks append to the two Vectors and post codes to the handler, which hides progress bars and
 * refreshes the adapters. Codes 33 and 34 carry a picked result that becomes the static
 * selectedData read by the OK button.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.adapter.MapResultAdapter;

import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.cache.Logger;

import java.util.Vector;

import org.apache.http.Header;

/**
 * 地图位置选择
 */
public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements d{
	
	/** 腾讯定位 */
	private e locationHelper;
	/**
	 * Last fix received with status 0; it stays null until then, so locateToMe does nothing before
	 * the first fix.
	 */
	private c location;
	/**
	 * Set from location.g() on a successful fix. While it is null, startSearch sends no request
	 * and posts 333; otherwise it is the region that bounds the keyword search.
	 */
	private String cityName;
	/**
	 * The single marker created in onCreate; moveMarker repositions and retitles it instead of
	 * adding new markers.
	 */
	private Marker locationMarker;
	
	/**腾讯地图 */
	private MapView mapView;
	private TencentMap tencentMap;
	
	/** 列表控件*/
	private ListView aroundListView;
	private ListView searchListView;
	
	/** 数据集合 */
	private Vector<SearchResultData> aroundResults = new Vector<SearchResultData>();
	private Vector<SearchResultData> searchResults = new Vector<SearchResultData>();
	
	/** 列表适配器  */
	private MapResultAdapter aroundAdapter;
	private MapResultAdapter searchAdapter;
	
	/** 进度条 */
	private ProgressBar aroundProgress;
	private ProgressBar searchProgress;
	
	/**
	 * Static, so it outlives the instance; onCreate resets it to null so a pick from an earlier
	 * visit is not returned, and the OK button returns a result only when it is set.
	 */
	public static SearchResultData selectedData;

	private ImageView locateImg;
	
	private LinearLayout searchLayout;
	
	/**
	 * Cleared after the first successful fix, so centring and the nearby search run once per
	 * instance, not on every update or every onResume.
	 */
	private boolean firstLocate = true;
	
	private ImageView backImg;
	private LinearLayout okLayout;
	
	/** 搜索页面 */
	private LinearLayout searchPage;
	private ImageView searchPageBackImg;
	
	private LinearLayout searchCancelLayout;
	private LinearLayout searchConfirmLayout;
	private Button searchCancelButton;
	private Button searchConfirmButton;
	private EditText searchEditText;
	
	/** 腾讯搜索引擎 */
	private TencentSearch tencentSearch = null;

	/** 消息助手 */
	private Handler handler = new Handler() {
		// Adapters are refreshed only here: search callbacks just append to the Vectors and post a
		// code, and each case sets the matching progress bar before notifying.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Keyword search ended, successfully or not; a toast appears when nothing was
			// collected, e.g. a failed request leaves searchResults empty after the clear done by
			// 223.
			case 222:
				int resultCount = searchResults.size();
				if (resultCount == 0) {
					Toast.makeText(MapActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
				}
				searchProgress.setVisibility(View.GONE);
				searchAdapter.notifyDataSetChanged();
				break;
				
			// Posted once per nearby query that returned data, so with seven queries this case can
			// run up to seven times.
			case 111:
				aroundProgress.setVisibility(View.GONE);
				aroundAdapter.notifyDataSetChanged();
				break;
				
			// Clearing before the new results are appended keeps results of an earlier keyword out
			// of the list.
			case 223:
				searchProgress.setVisibility(View.VISIBLE);
				searchResults.clear();
				searchAdapter.notifyDataSetChanged();
				break;		
				
			// The result in msg.obj becomes the selection and the marker moves to it; the around
			// adapter is refreshed so it can reflect the new selection.
			case 33:
				SearchResultData data = (SearchResultData) msg.obj;
				selectedData = data;
				showResult(data);
				aroundAdapter.notifyDataSetChanged();
				break;
				
			// Like 33, but the result is also inserted at position 0 of aroundResults and the
			// search page is closed, so the choice stays visible in the nearby list.
			case 34:
				searchPage.setVisibility(View.GONE);
				data = (SearchResultData) msg.obj;
				selectedData = data;
				aroundResults.add(0, selectedData);
				showResult(data);
				aroundAdapter.notifyDataSetChanged();
				break;
				
			case 333:
				Toast.makeText(MapActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/** 视图点击监听 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			switch (vId) {
			
			case R.id.date_map_back_img:
				finish();
				break;
				
			// With nothing selected the tap is ignored and the activity stays open; otherwise
			// title, lat and lng go back as string extras with RESULT_OK.
			case R.id.date_map_ok_ly:
				if(selectedData != null){			
					Intent ret = new Intent();
					ret.putExtra(StringDecoder.decode(""), selectedData.title);
					ret.putExtra(StringDecoder.decode(""), String.valueOf(selectedData.location.lat));
					ret.putExtra(StringDecoder.decode(""), String.valueOf(selectedData.location.lng));
					setResult(RESULT_OK, ret);
					finish();
				}
				break;
				
			// The field is focused before the soft keyboard is requested, so the keyboard targets
			// the search field.
			case R.id.date_map_search_ly:
				searchPage.setVisibility(View.VISIBLE);
				searchEditText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager)getSystemService(StringDecoder.decode(""));
				inputManager.showSoftInput(searchEditText, 2);
				break;
				
			case R.id.date_map_melocation_img:
				locateToMe();
				break;
				
			case R.id.date_map_searchpage_back_img:
				searchPage.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); //强制隐藏键盘
				break;
			
			// Both cancel controls only clear the text; neither closes the search page nor affects
			// a running search.
			case R.id.date_map_searchpage_cancel_ly:
				searchEditText.setText("");
				break;
				
			case R.id.date_map_searchpage_cancel_btn:
				searchEditText.setText("");
				break;
				
			case R.id.date_map_searchpage_confirm_ly:
				startSearch();
				break;
				
			case R.id.date_map_searchpage_confirm_btn:
				startSearch();
				break;
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_map);
		selectedData = null;
		backImg = (ImageView) findViewById(R.id.date_map_back_img);
		backImg.setOnClickListener(clickListener);		
		
		okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
		okLayout.setOnClickListener(clickListener);
		
		aroundProgress = (ProgressBar) findViewById(R.id.date_map_around_pb);
		searchProgress = (ProgressBar) findViewById(R.id.date_map_search_pb);
		
		searchPage = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
		
		searchPageBackImg = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
		searchPageBackImg.setOnClickListener(clickListener);	
		
		searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
		searchCancelLayout.setOnClickListener(clickListener);
		
		searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
		searchConfirmLayout.setOnClickListener(clickListener);
		
		searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
		searchCancelButton.setOnClickListener(clickListener);	
		
		searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
		searchConfirmButton.setOnClickListener(clickListener);	
		
		searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);
		
		locateImg = (ImageView) findViewById(R.id.date_map_melocation_img);
		locateImg.setOnClickListener(clickListener);
		
		searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
		searchLayout.setOnClickListener(clickListener);
		
		locationHelper = e.a((Context) this);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		
		aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
		// Both adapters get the handler; the boolean differs between the nearby list (true) and
		// the search list (false).
		aroundAdapter = new MapResultAdapter(this, aroundResults, handler, true);
		aroundListView.setAdapter(aroundAdapter);			
		
		searchListView = (ListView) findViewById(R.id.date_map_search_listview);
		searchAdapter = new MapResultAdapter(this, searchResults, handler, false);
		searchListView.setAdapter(searchAdapter);
		
		UiSettings mapSettings = mapView.getUiSettings();
		mapSettings.setScaleViewPosition(1);
		mapSettings.setZoomGesturesEnabled(true);
		tencentMap = mapView.getMap();
		
		locationMarker=tencentMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker()));
		
	}

	/** 开始搜索 */
	void startSearch(){
		// Whitespace-only input is treated as empty and nothing happens, not even hiding the
		// keyboard.
		String keyword = searchEditText.getText().toString().trim();
		if(keyword.length() > 0){
			InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); //强制隐藏键盘
			if(cityName == null){
				handler.sendEmptyMessage(333);
			}else{
				handler.sendEmptyMessage(223);
				TencentSearch tencentSearch = new TencentSearch(this);
				// Bounded by the city name, asking for up to 40 results of page 0; a new
				// TencentSearch is created per keyword search instead of reusing the field.
				SearchParam.Region center = new SearchParam.Region().poi(cityName);
				SearchParam searchParam = new SearchParam().keyword(keyword).boundary(center).page_index(0).page_size(40);
				tencentSearch.search(searchParam, new HttpResponseListener() {
			        public void onSuccess(int statusCode, Header[] headers,BaseObject baseObject) {
			            SearchResultObject searchObject = (SearchResultObject) baseObject;
			            if (searchObject.data != null) {
			                Logger.log("", StringDecoder.decode("") + searchObject.data.size());
			                for (SearchResultObject.SearchResultData searchData : searchObject.data) {
			                    searchResults.add(searchData);
			                }
			            }
			            // Failure also sends 222, so the search progress bar is hidden whichever
			            // way the request ends.
			            handler.sendEmptyMessage(222);
			        }

			        public void onFailure(int statusCode, Header[] headers, String data, Throwable error) {
			        	handler.sendEmptyMessage(222);
			        }
			    });
				

			}
		}
	}
	 
	@Override	
	protected void onResume() {
		super.onResume();
		// Locating runs only while the activity is in the foreground: started here, removed in
		// onPause.
		startLocating();
	}

	/** 开始定位 */
	private void startLocating(){
		g request = g.a();
		request.a(0L);
		request.a(3);
		// This activity is registered as the d listener, and stopLocating removes it by passing
		// the same instance.
		locationHelper.a(request, this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopLocating();
	}
	
	/** 停止定位 */
	private void stopLocating(){
		locationHelper.a((d) this);
	}
	
	/** 显示搜索结果 */
	private void showResult(SearchResultData data){
		// Null is ignored, leaving the marker where it is.
		if(data != null){
			moveMarker(new LatLng(data.location.lat, data.location.lng), data.title);
		}
	}

	/** 定位到自己 */
	private void locateToMe(){
		if(location!=null){
			moveMarker(new LatLng(location.b(), location.c()), StringDecoder.decode(""));
		}
	}
	
	/** 移动标志到指定位置 */
	private void moveMarker(LatLng latLng, String title){
		// Zoom is reset to 15 on every move; the info window is opened only when hidden, so
		// repeated moves keep one window showing the new title.
		tencentMap.animateTo(latLng);
		tencentMap.setZoom(15);
		locationMarker.setPosition(latLng);
		locationMarker.setTitle(title);
		if(!locationMarker.isInfoWindowShown()){
			locationMarker.showInfoWindow();
		}
	}
	
	/** 搜索周边 */
	private void searchNearby(c location, int page) {
        // Coordinates are narrowed to float; seven keyword queries follow within radius 500,
        // asking for at most 3+3+5+10+10+5+2 = 38 results in total, each batch appended to
        // aroundResults as it arrives.
        Location location1 = new Location().lat((float) location.b()).lng((float) location.c());
        SearchParam.Nearby nearby = new SearchParam.Nearby().point(location1).r(500);
        SearchParam searchParam = new SearchParam().boundary(nearby).page_index(page);
        runSearch(searchParam.keyword(StringDecoder.decode("")).page_size(3));
        runSearch(searchParam.keyword(StringDecoder.decode("")).page_size(3));
        runSearch(searchParam.keyword(StringDecoder.decode("")).page_size(5));
        runSearch(searchParam.keyword(StringDecoder.decode("")).page_size(10));
        runSearch(searchParam.keyword(StringDecoder.decode("")).page_size(10));
        runSearch(searchParam.keyword(StringDecoder.decode("")).page_size(5));
        runSearch(searchParam.keyword(StringDecoder.decode("")).page_size(2));
    }
	
	private void runSearch(SearchParam searchParam) {
		// Created lazily once and reused by every nearby query.
		if (tencentSearch == null) {
			tencentSearch = new TencentSearch(this);
		}
		
		tencentSearch.search(searchParam, new HttpResponseListener() {
	        public void onSuccess(int statusCode, Header[] headers,
	                                 BaseObject baseObject) {
	            SearchResultObject searchObject = (SearchResultObject) baseObject;
	            // Code 111 is posted only when data is non-null; failures and empty responses post
	            // nothing, so the around progress bar stays visible unless some query returns
	            // data.
	            if (searchObject.data != null) {
	                for (SearchResultObject.SearchResultData searchData : searchObject.data) {
	                    aroundResults.add(searchData);
	                }
	                handler.sendEmptyMessage(111);
	            }
	        }

	        public void onFailure(int statusCode, Header[] headers,String data, Throwable error) {
	        	
	        }
	    });
	}
	
	@Override
	public void a(c location, int status, String msg) {
		if(status == 0){
			this.location = location; 
			mapView.invalidate();
			if(location.g() != null){
				cityName = location.g();
				Logger.log("", StringDecoder.decode("") + location.e());
				Logger.log(StringDecoder.decode(""), location.b() + StringDecoder.decode("") + location.c());
			}
			// The nearby search asks for page 1, while startSearch asks for page 0.
			if(firstLocate == true){
				locateToMe();
				searchNearby(location, 1);
				firstLocate = false;
			}
			
		}
	}

	@Override
	public void a(String provider, int status, String msg) {
	}
	
	/** 按键处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Keycode 4 is Back: while the search page is shown it only closes that page and consumes
		// the event; otherwise default handling runs.
		case 4:
			if(searchPage.isShown()){
				searchPage.setVisibility(View.GONE);
			}else{
				result = super.onKeyDown(keyCode, event);
			}
		break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
