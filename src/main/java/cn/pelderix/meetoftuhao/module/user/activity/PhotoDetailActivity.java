/*
 * Shows a list of pictures passed in the launching intent as a swipeable full-screen gallery,
 * starting at a given index, with a "position / total" title and the current picture's praise and
 * comment counts. Each page view is inflated up front. The pager adapter loads the thumbnail as a
 * low-res preview and then the full image through Fresco. A postprocessor scales the decoded
 * bitmap and posts it to a main-thread handler, which moves it into a zoomable PhotoView. Praise
 * and comment taps open a detail screen whose returned counts are copied back, and deletion goes
 * through a confirm dialog and a request answered in onResponse. checkDate stores the possibly
 * modified list as the result before the screen closes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.cache.Logger;
import frame.image.BitmapUtils;
import frame.upload.HttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private LinearLayout backLayout; //返回按钮布局
	private TextView titleText;
	private HackyViewPager viewPager;
	private LinearLayout praiseLayout, commentLayout;
	private TextView praiseNumText, commentNumText;
	private ImageView deleteButton;
	/**
	 * One inflated page per picture, in the same order as pics, so a pager position indexes both
	 * lists alike.
	 */
	private List<View> pageViews;
	private PhotoPagerAdapter adapter;
	
	private List<Pic> pics;
	/**
	 * Index into pics of the page on screen. onPageSelected keeps it current, and the counters,
	 * clicks and delete all read it.
	 */
	private int currentPosition;
	/**
	 * Read from the intent with false as default, and must be set before initViews, which hides
	 * the delete button when it is false.
	 */
	private boolean canDelete = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_photo_detail_page);
		
		// There is no null or range check, so the intent must carry a non-empty list and a start
		// index inside it, or updateCounters fails.
		pics = (ArrayList<Pic>) getIntent().getSerializableExtra(StringDecoder.decode(""));
		currentPosition = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		canDelete = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		
		// Views are found before listeners are bound and before the pager is built, because both
		// use the fields that initViews fills.
		initViews();
		bindListeners();
		initViewPager();
		updateCounters();
	}
	
	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);

		titleText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
		viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);
		praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);
		praiseNumText = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNumText = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		deleteButton = (ImageView) findViewById(R.id.yh_user_photo_detail_del);
		
		if(!canDelete){
			deleteButton.setVisibility(View.GONE);
		}
	}
	
	private void bindListeners(){
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}
	
	private void initViewPager(){
		pageViews = new ArrayList<View>();
		
		LayoutInflater mInflater = getLayoutInflater();
		// One view per picture, so getCount equals pics.size().
		for(int i=0; i<pics.size(); i++){
			View v = mInflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(v);
		}
	
		// A limit of 1 keeps only the neighbours of the shown page instantiated, so at most three
		// pages load images at once.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		// The page change listener is attached after the start page is set, so onPageSelected does
		// not fire for it and onCreate calls updateCounters itself.
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOnPageChangeListener(this);
	}
	
	private void updateCounters() {
		// For index 0 of 5 pictures the title reads 1, then the separator, then 5.
		titleText.setText((currentPosition + 1) + StringDecoder.decode("") + pics.size());
		praiseNumText.setText(String.valueOf(pics.get(currentPosition).getPraiseNum()));
		commentNumText.setText(String.valueOf(pics.get(currentPosition).getCommentNum()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_user_photo_detail_back_ly:
			checkDate();
			finish();
			break;
		case R.id.yh_user_photo_detail_praise_ly:
		case R.id.yh_user_photo_detail_comment_ly:
			// Wraps the current picture in a one-item Dynamic list of type 1. Extra index 0
			// selects that item, and request code 551 routes the reply to onActivityResult.
			Pic pic = pics.get(currentPosition);
			List<Dynamic> dynamics = new ArrayList<Dynamic>();
			Dynamic dynamic = new Dynamic();
			dynamic.setDynamicId(pic.getDynamicId());
			dynamic.setPhotoId(pic.getId());
			dynamic.setType(1);
			dynamic.setPicCount(1);
			dynamic.setPraiseNum(pic.getPraiseNum());
			dynamic.setCommentNum(pic.getCommentNum());
			ArrayList<MultiPictureBean> multiPictureBeans = new ArrayList<MultiPictureBean>();
			MultiPictureBean multiPictureBean = new MultiPictureBean();
			multiPictureBean.setImageUrl(pic.getImageUrl());
			multiPictureBean.setThumbnailUrl(pic.getThumbnailUrl());
			multiPictureBean.setPicInfo(pic.getPicInfo());
			multiPictureBeans.add(multiPictureBean);
			dynamic.setPictures(multiPictureBeans);
			dynamics.add(dynamic);
			Intent intent = new Intent(getActivity2(), DynamicVideoPicDetailActivity.class);
			intent.putExtra(StringDecoder.decode(""), (Serializable) dynamics);
			intent.putExtra(StringDecoder.decode(""), 0);
			startActivityForResult(intent, 551);
			
			break;
		case R.id.yh_user_photo_detail_del:
			
			// The request gets an empty first list and the current picture's id as the only entry
			// of the second.
			final List<String> picIds = new ArrayList<String>();
			final List<String> dyIds = new ArrayList<String>();
			dyIds.add(pics.get(currentPosition).getId() + "");
			
			ConfirmDialog confirmDialog = new ConfirmDialog(getActivity2(), R.style.Dialog);
			confirmDialog.setMessage(StringDecoder.decode(""));
			confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					// The loading indicator stays up until onResponse dismisses it, and tag 223
					// marks the reply as the delete result.
					showLoading(StringDecoder.decode(""));
					RequestFactory.listsRequest(picIds, dyIds)
							.send(getActivity2(), 223, StringDecoder.decode(""));
				}
			});
			confirmDialog.show();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResponse(HttpResponse data, int tag) {
		// The progress view is dismissed for every response, whatever its tag.
		dismissProgress();
		JSONObject jsonObj = data.getJson();
		Logger.log(StringDecoder.decode(""), jsonObj.toString());
		if(tag == 223){
			// A code of 0 counts as success. Any other code shows the server's message and leaves
			// the list unchanged.
			if(jsonObj.optInt(StringDecoder.decode("")) == 0){
				showToast2(StringDecoder.decode(""));

				// The deleted picture is removed before checkDate runs, so the caller receives the
				// shortened list.
				pics.remove(currentPosition);
				checkDate();
				finish();
			}else{
				showToast2(jsonObj.optString(StringDecoder.decode("")));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			case 551:
				// Only the first returned Dynamic is used, matching the single item this screen
				// sent.
				ArrayList<Dynamic> dys = (ArrayList<Dynamic>) data.getSerializableExtra(StringDecoder.decode(""));
				Dynamic dy = dys.get(0);
				for(Pic p:pics){
					// unboxLong turns a null dynamic id into 0, so pictures without a positive
					// dynamic id can match only by photo id. Photo ids are compared as strings.
					if((unboxLong(p.getDynamicId()) > 0 && p.getDynamicId().equals(dy.getDynamicId())) || ((p.getId() + "").equals(dy.getPhotoId() + ""))){
						p.setPraiseNum(dy.getPraiseNum());
						p.setCommentNum(dy.getCommentNum());
					}
				}
				// Refreshes the display, since the shown picture may be among those just updated.
				updateCounters();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {

		// Stores the result before every key event is passed on, so leaving with the back key
		// still returns the list.
		checkDate();
		return super.dispatchKeyDown(keyCode, event);
	}

	/**
	 * Sets RESULT_OK with the current list of pictures. It can run several times, and the last
	 * call before finish decides what the caller gets.
	 */
	public void checkDate(){
		Intent intent = new Intent();
		intent.putExtra(StringDecoder.decode(""), (Serializable) pics);
		setResult(RESULT_OK, intent);
	}
	
    /**
     * Maps null to 0 so the positive-id check in onActivityResult skips missing ids.
     */
    private long unboxLong(Long longBox) {
        return longBox == null ? 0 : Long.valueOf(longBox);
    }
	
	class PhotoPagerAdapter extends PagerAdapter {

		// Shows the decoded bitmap and hides the placeholder and loading views
	    private Handler handler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		// Message 100 arrives from PhotoLoadListener with a map of the target views and
	    		// the scaled bitmap. The handler was created while onCreate ran, so this code runs
	    		// on the main thread.
	    		switch (msg.what) {
	    		case 100:
	    			ConcurrentHashMap<String, Object> cmap = (ConcurrentHashMap<String, Object>) msg.obj;
	    			if(cmap != null){
	    				PhotoView pv = (PhotoView) cmap.get(StringDecoder.decode(""));
	    				Bitmap b = (Bitmap) cmap.get(StringDecoder.decode(""));
						if(pv != null && b != null){
		    				pv.setImageBitmap(b);
		    				
		    				SimpleDraweeView sdvimg = (SimpleDraweeView) cmap.get(StringDecoder.decode(""));
		    				if(sdvimg != null){
		    					// Clearing and hiding the drawee leaves the PhotoView as the only
		    					// visible image, which gives zooming to the full picture.
		    					sdvimg.setImageBitmap(null);
		    					sdvimg.setVisibility(View.GONE);
		    				}
		    			}
	    				ImageView iloading = (ImageView) cmap.get(StringDecoder.decode(""));
	    				if(iloading != null){
	    					((AnimationDrawable)iloading.getDrawable()).stop();
	    					iloading.setVisibility(View.GONE);
	    				}
	    			}
	    			break;

	    		default:
	    			break;
	    		}
	    	}
	    };
	    
		@Override
		public int getCount() {
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the inflated views themselves, so the adapter key is the view.
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removed views stay in pageViews and are added back, with a fresh image load, when
			// the page is instantiated again.
			container.removeView((View)object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			System.out.println(StringDecoder.decode("") + position);
			View view = pageViews.get(position);
			final ImageView iloading = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView sdvimg = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Shows the drawee again, because the handler may have hidden it on an earlier visit
			// to this page.
			sdvimg.setVisibility(View.VISIBLE);
			// The thumbnail URI serves both as the low-res preview and as the fallback in
			// LoadingControllerListener.onFailure.
			final Uri uri = Uri.parse(CommonUtils.normalizeUrl(pics.get(position).getThumbnailUrl()));
			
			// The full image is decoded at half the screen size, and PhotoLoadListener then
			// rescales it for the PhotoView.
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(CommonUtils.normalizeUrl(pics.get(position).getImageUrl())))
			.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
			.setPostprocessor(new PhotoLoadListener(photoView, sdvimg, iloading))
			.build();
			final LoadingControllerListener controllerListener = new LoadingControllerListener(iloading, sdvimg, uri, photoView);
			// Passing the drawee's previous controller lets Fresco reuse it when a page is
			// instantiated again.
			final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(controllerListener)
					.setLowResImageRequest(ImageRequest.fromUri(uri))
					.setImageRequest(imageRequest)
					.setOldController(sdvimg.getController())
					.build();
			
			sdvimg.setController(controller);
			
			container.addView(view);
			
			return view;
		}
		
	    class LoadingControllerListener extends BaseControllerListener<ImageInfo>{
	    	
	    	private ImageView loadingImage;
	    	private SimpleDraweeView draweeView;
	    	private Uri uri;
	    	private PhotoView photoView;
	   	    private AnimationDrawable animation;
	   	    
	    	public LoadingControllerListener(ImageView loadingImage, SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
	    		this.loadingImage = loadingImage;
	    		this.draweeView = draweeView;
	    		this.uri = uri;
	    		this.photoView = photoView;
	    		// The loading image's drawable must be an AnimationDrawable, or this cast throws.
	    		// The spinner only starts if the view is visible.
	    		animation = (AnimationDrawable) loadingImage.getDrawable();
	    		if(this.loadingImage.getVisibility() == View.VISIBLE){
	    			animation.start();
	    		}  		
			}
	    	
	    	@Override
	    	public void onFinalImageSet(String id, ImageInfo imageInfo,
	    			Animatable anim) {
	    		// Only the spinner is stopped here. Handing the bitmap to the PhotoView is left to
	    		// the postprocessor and the handler.
	    		animation.stop();
	    		loadingImage.setVisibility(View.GONE);
	    	}
	    	
	    	// On failure, loads the thumbnail uri as the main image instead
	    	@Override
	    	public void onFailure(String id, Throwable throwable) {
	    		animation.stop();
				loadingImage.setVisibility(View.GONE);
				// The retry has no controller listener, so a second failure is not handled again.
				ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
				.setPostprocessor(new PhotoLoadListener(photoView, draweeView, loadingImage))
				.build();
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(imageRequest)
						.setOldController(draweeView.getController())
						.build();
				draweeView.setController(controller);
			}
	    	
		}
	    
	    class PhotoLoadListener extends BasePostprocessor {
	    	
	    	private PhotoView photoView;
	    	private SimpleDraweeView draweeView;
	    	private ImageView loadingView;
	    	
	    	public PhotoLoadListener(PhotoView photoView, SimpleDraweeView draweeView, ImageView iloading) {
	    		this.photoView = photoView;
	    		this.draweeView = draweeView;
	    		this.loadingView = iloading;
			}

			@Override
			public void process(Bitmap bitmap) {
				// Integer division comes first. For a 1080 by 1920 screen the target is 720 by
				// 1280.
				int stdPwidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
	        	int stdPheight = MyApplication.deviceInfo.screenHeight / 3 * 2;
	        	if(bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize){
	        		// Only the longer side's target is raised to maxImageSize. Square bitmaps take
	        		// the height branch.
	        		if(bitmap.getWidth() > bitmap.getHeight()){
	        			stdPwidth = MyApplication.deviceInfo.maxImageSize;
	        		}else{
	        			stdPheight = MyApplication.deviceInfo.maxImageSize;
	        		}
	        	}
	        	// The scaled copy, not the bitmap Fresco passed in, is what later reaches the
	        	// PhotoView.
	        	Bitmap b = BitmapUtils.scale(bitmap, 
	        			stdPwidth, stdPheight);
	        	ConcurrentHashMap<String, Object> cmap = new ConcurrentHashMap<String, Object>();
		        cmap.put(StringDecoder.decode(""), photoView);
		        cmap.put(StringDecoder.decode(""), b);
		        cmap.put(StringDecoder.decode(""), draweeView);
		        cmap.put(StringDecoder.decode(""), loadingView);
				// Fresco runs postprocessors off the main thread, so the views are touched only
				// after this message reaches the handler.
				handler.obtainMessage(100, cmap).sendToTarget();
		        
			}

			@Override
			public String getName() {
				return StringDecoder.decode("");
			}

		}

	    
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(viewPager != null){
			// Redraws the pager on every scroll step.
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPosition in line with the visible page, because the clicks and counters
		// read it.
		currentPosition = position;
		updateCounters();
	}
}
