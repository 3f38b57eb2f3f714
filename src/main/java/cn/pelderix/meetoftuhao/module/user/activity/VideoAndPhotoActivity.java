/*
 * Shows one user's videos, in a grid inside the list header, and photos, as the list rows, and
 * lets the owner add, select and delete them. onCreate reads the shown user id, sets isSelf by
 * comparing it with the logged-in user, binds views, builds adapters, sizes the video area, shows
 * cached lists (owner only) and requests page 0. Server replies come back through onResponse keyed
 * by request ids 111, 112, 113 and 223. Taps from the adapters and add buttons go through handler
 * messages 33 to 36, which open publish or detail screens whose results return through
 * onActivityResult under codes 331, 551 and 552. The videos and pics fields are the shared state
 * that these paths edit or replace before pushing them into the adapters with the current edit
 * mode.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PhotoAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.user.view.HeaderView;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 照片视频
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {
	/**
	 * 顶部跟布局
	 */
	private RelativeLayout topLayout;
	/**
	 * 返回布局
	 */
	private LinearLayout backLayout;
	/**
	 * 编辑布局
	 */
	private LinearLayout editLayout;
	/**
	 * 底部操作布局
	 */
	private LinearLayout bottomLayout;
	/**
	 * 删除布局
	 */
	private LinearLayout deleteLayout;

	/**
	 * 编辑状态文字提示
	 */
	private TextView editText;
	/**
	 * 标识是否为编辑模式
	 */
	private Boolean isEditMode = false;
	/**
	 * 通过标识判断登陆用户展示的是否为自己的照片和视频
	 */
	private Boolean isSelf = false;
	/**
	 * 声明视频缓存
	 */
	private CacheManager<List<Video>> videoCache;
	/**
	 * 声明照片缓存
	 */
	private CacheManager<List<Pic>> picCache;
	/**
	 * 展示头布局
	 */
	private HeaderView headerView;
	/**
	 * 刷新列表
	 */
	private RefreshListView listView;
	/**
	 * 视频适配器
	 */
	private VideoAdapter videoAdapter;
	/**
	 * 照片适配
	 */
	private PhotoAdapter photoAdapter;
	/**
	 * 声明视频集合
	 */
	private List<Video> videos = new ArrayList<>();
	/**
	 * 声明照片集合
	 */
	private List<Pic> pics = new ArrayList<>();
	/**
	 * 声明用户ID
	 */
	private Long userId;
	/**
	 * 页数
	 */
	private int page = 0;
	/**
	 * 确认对话框
	 */
	private ConfirmDialog confirmDialog;
	/**
	 * 视频布局的默认高度
	 */
	private int emptyHeight;
	/**
	 * 视频多于两个时视频布局的高度
	 */
	private int videoHeight;

	/**
	 * 传递信息的handler
	 */
	private Handler handler = new Handler() {
		// Receives messages both from the add buttons, through sendEmptyMessage, and from the two
		// adapters, which are given this handler in initAdapters; for 34 and 36, msg.arg1 is
		// passed on to the detail screen as the start position.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 33:// 照片
					// Add requests are ignored while items are being selected, so the publish
					// screen cannot open in edit mode.
					if (!isEditMode) {
						Intent intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
						intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
						// 发布照片
						intent.putExtra(StringDecoder.decode(""), 1);
						// Code 331 is handled in onActivityResult, where a returned Dynamic of
						// type 1 is inserted at the top of pics.
						startActivityForResult(intent, 331);
					}
					break;
				case 34:// 照片详情
					Intent intent = new Intent(getActivity2(), PhotoDetailActivity.class);
					// The detail screen gets the whole photo list; under code 551 it may return an
					// edited list that replaces the contents of pics.
					intent.putExtra(StringDecoder.decode(""), (Serializable) pics);
					intent.putExtra(StringDecoder.decode(""), msg.arg1);
					intent.putExtra(StringDecoder.decode(""), isSelf);
					startActivityForResult(intent, 551);
					break;
				case 35: // 视频
					if (!isEditMode) {
						// API level 14 is Android 4.0; on older versions video publishing is
						// refused with a notice.
						if (Build.VERSION.SDK_INT >= 14) {//4.0之上
							Intent intent2 = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
							intent2.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
							// 发布视频
							intent2.putExtra(StringDecoder.decode(""), 2);
							startActivityForResult(intent2, 331);
						} else {//4.0之下
							showVideoUnsupported();
						}
					}
					break;

				case 36://视频详情

					// 视频详情
					ArrayList<Dynamic> list = new ArrayList<Dynamic>();
					// The video detail screen takes Dynamic objects, so each Video is copied into
					// one, with like and comment counts fixed at zero.
					for (int i = 0; i < videos.size(); i++) {
						Dynamic d = new Dynamic();
						d.setCover(videos.get(i).getCover());
						d.setId(videos.get(i).getId());
						d.setLikeCount(Integer.valueOf(0));
						d.setCommentCount(0);
						d.setDescription(videos.get(i).getDescription());
						d.setVideoUrl(videos.get(i).getUrl());
						list.add(d);
					}
					Intent intent3 = new Intent(getActivity2(), DynamicVideoPicDetailActivity.class);
					intent3.putExtra(StringDecoder.decode(""), list);
					intent3.putExtra(StringDecoder.decode(""), msg.arg1);
					// Under code 552 the detail screen may return the id of a video to drop from
					// the local list.
					startActivityForResult(intent3, 552);
					break;

				default:
					break;
			}
		}
	};
	/**
	 * 点击监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.user_videoandphoto_top_rl:
					// 回到顶部
					listView.smoothScrollToPosition(0);
					break;
				case R.id.user_videoandphoto_back_ly:
					// Result data is only set for the owner's own page and once both adapters
					// exist.
					if (isSelf && videoAdapter != null && photoAdapter != null) {
						// 返回时带回视频和照片数据
						setResultData();
					}
					finish();
					break;
				case R.id.user_videoandphoto_edit_ly:
					// Leaving edit mode clears every selected flag so a later delete cannot pick
					// up stale selections. Entering it is refused when both lists are empty, and
					// that break also skips the adapter updates below.
					if (isEditMode) {
						clearSelection();
						editText.setText(StringDecoder.decode(""));
						bottomLayout.setVisibility(View.GONE);
						isEditMode = false;
					} else {
						if ((pics == null || pics.size() == 0) && (videos == null || videos.size() == 0)) {
							break;
						} else {
							editText.setText(StringDecoder.decode(""));
							bottomLayout.setVisibility(View.VISIBLE);
							isEditMode = true;
						}
					}
					// Both adapters are re-bound with the new mode so they can show or hide their
					// selection state.
					videoAdapter.setData(videos, isEditMode);
					photoAdapter.setData(pics, isEditMode);
					break;
				case R.id.user_videoandphoto_delete_ly:

					// Ids are collected as strings from the items' selected flags; the items
					// themselves stay in the lists until the server confirms the delete.
					List<String> videoIds = new ArrayList<String>();
					List<String> picIds = new ArrayList<String>();

					int j;
					for (j = 0; j < videos.size(); j++) {
						if (videos.get(j).isSelected()) {// 选中状态
							videoIds.add("" + videos.get(j).getId());
						}
					}

					for (j = 0; j < pics.size(); j++) {
						if (pics.get(j).isSelected()) {// 选中状态
							picIds.add("" + pics.get(j).getId());
						}
					}

					// With nothing selected only a toast is shown and no request is sent.
					if (picIds.size() == 0 && videoIds.size() == 0) {
						showToast(StringDecoder.decode(""));
					} else {
						confirmDialog = new ConfirmDialog(getActivity2(), R.style.Dialog);
						confirmDialog.setMessage(StringDecoder.decode(""));
						confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

							@Override
							public void onConfirm() {
								showLoading(StringDecoder.decode(""));
								// Request id 223 is handled in onResponse, which removes the
								// selected items locally only when the reply reports success.
								RequestFactory.listsRequest(videoIds, picIds).execute(VideoAndPhotoActivity.this.getActivity2(), 223, StringDecoder.decode(""));
							}
						});
						confirmDialog.show();
					}

					break;
				case R.id.user_videoandphoto_addvideo_btn:
					// 添加视频
					handler.sendEmptyMessage(35);
					break;
				case R.id.user_videoandphoto_addphoto_btn:
					// 添加照片
					handler.sendEmptyMessage(33);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 刷新监听
	 */
	private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		// Pull-to-refresh first ends any load-more in progress, then asks for page 0 under id 112.
		// Without a network the refresh indicator is ended 200 ms later through a new Handler.
		@Override
		public void onRefresh() {
			// 刷新操作
			showToast(StringDecoder.decode(""));
			listView.finishLoadMore();
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				RequestFactory.longIntRequest(userId, 0).execute(getActivity2(), 112, StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.finishRefresh();
					}
				}, 200);
				showToast(StringDecoder.decode(""));
			}
		}
	};

	/**
	 * 加载监听
	 */
	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {
		// Load-more ends any refresh in progress and asks for the current value of page under id
		// 113; page is set by the last refreshPage or loadMore reply.
		@Override
		public void onLoadMore() {
			// 加载更多
			showToast(StringDecoder.decode(""));
			listView.finishRefresh();
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				RequestFactory.longIntRequest(userId, page).execute(getActivity2(), 113, StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.finishLoadMore();
					}
				}, 200);
				showToast(StringDecoder.decode(""));
			}
		}
	};

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Only the owner's lists are cached, under keys made of a prefix and the user id; the
		// cached lists are shown at once and later replaced by the network reply. A null cache
		// result is treated as empty by the refresh methods.
		if (isSelf) {
			//自己
			videoCache = new CacheManager<List<Video>>();
			picCache = new CacheManager<List<Pic>>();
			videos = videoCache.get(StringDecoder.decode("") + userId);
			pics = picCache.get(StringDecoder.decode("") + userId);

			//刷新页面
			refreshAll();
		}
		requestPage();//请求网络数据
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);
		// The id of the user whose media is shown comes from preferences and is compared with the
		// logged-in user by long value to decide owner mode.
		userId = PrefStore.getLong2(StringDecoder.decode(""));

		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		// Clearing the global published item keeps refreshShowState from inserting one that was
		// published before this screen opened.
		MyApplication.publishedDynamic = null;

		// 初始化视图
		bindViews();

		// 初始化适配器
		initAdapters();

		// 视图初始化尺寸
		initSizes();

		// 加载数据
		loadData();

		// 初始化 动态显示状态
		initPublishState();
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
		topLayout.setOnClickListener(clickListener);
		backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
		backLayout.setOnClickListener(clickListener);
		editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);
		bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);
		deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);

		editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);
		listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
	}

	/**
	 * 加载适配器
	 */
	private void initAdapters() {
		// 头部布局
		headerView = new HeaderView(this);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView.root);

		// 视频适配器
		List<Video> videos = new ArrayList<Video>();
		// The adapters start with new empty local lists that shadow the fields; real data is
		// pushed later through setData.
		videoAdapter = new VideoAdapter(handler, getActivity2(), videos, isEditMode, isSelf);
		headerView.videoGrid.setAdapter(videoAdapter);

		// 照片适配器
		List<Pic> pics = new ArrayList<Pic>();
		photoAdapter = new PhotoAdapter(handler, getActivity2(), pics, isEditMode, isSelf);
		listView.setAdapter(photoAdapter);

		// 设置刷新监听
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener);

		// 设置加载更多监听
		listView.setCanLoadMore(false);
		// Load-more stays off until a reply says more pages exist.
		listView.setOnLoadListener(null);

	}

	/**
	 * 初始化控件的大小
	 */
	private void initSizes() {
		//视频为空或不多于两个时布局的高度
		emptyHeight = MyApplication.deviceInfo.dpToPx(169);
		//视频高度
		videoHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3 + MyApplication.deviceInfo.dpToPx(175 - 1);

		// As an example, if dpToPx(20) is 60 and dpToPx(174) is 522 on a screen 1080 pixels wide,
		// videoHeight is (1080 − 60) / 3 + 522 = 862. Only the owner gets the edit, add and delete
		// listeners; for visitors the add buttons just get other text.
		if (isSelf) {// 自己
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setOnClickListener(clickListener);

			// 视频
			headerView.addVideoButton.setOnClickListener(clickListener);

			// 照片
			headerView.addPhotoButton.setOnClickListener(clickListener);

			// 删除
			deleteLayout.setOnClickListener(clickListener);
		} else {// 访问别人
			headerView.addVideoButton.setText(StringDecoder.decode(""));
			headerView.addPhotoButton.setText(StringDecoder.decode(""));
		}
	}

	/**
	 * 获取数据
	 */
	private void requestPage() {
		// The loading view shown here is hidden at the start of onResponse.
		showLoading(StringDecoder.decode(""));
		RequestFactory.longIntRequest(userId, 0).execute(getActivity2(), 111, StringDecoder.decode(""));
	}

	@Override
	public void onResponse(HttpResponse response, int reqId) {
		// Loading is hidden for every request id before the reply is routed.
		hideLoading();
		JSONObject o = response.getJson();
		Logger.log(StringDecoder.decode(""), o.toString());
		if (reqId == 111) {
			//首次请求
			refreshPage(o);
		} else if (reqId == 112) {
			//下拉刷新
			refreshPage(o);
		} else if (reqId == 113) {
			//加载更多
			loadMore(o);
		} else if (reqId == 223) {
			//删除视频照片
			if (o.optInt(StringDecoder.decode("")) == 0) {
				// A status of 0 means success; optInt also yields 0 when the key is absent.
				showToast(StringDecoder.decode(""));

				// Selected items are gathered first and removed with removeAll, since removing
				// inside the for-each loop would throw ConcurrentModificationException.
				List<Video> delVideos = new ArrayList<Video>();
				for (Video video : videos) {
					if (video.isSelected())
						delVideos.add(video);
				}
				videos.removeAll(delVideos);

				List<Pic> delPics = new ArrayList<Pic>();
				for (Pic pic : pics) {
					if (pic.isSelected())
						delPics.add(pic);
				}
				pics.removeAll(delPics);

				editText.setText(StringDecoder.decode(""));
				bottomLayout.setVisibility(View.GONE);
				isEditMode = false;

				refreshAll();
			} else {
				showToast(o.optString(StringDecoder.decode("")));
			}
		}
	}

	/**
	 * 加载数据刷新页面
	 */
	private void refreshPage(JSONObject o) {
		// Both lists are replaced by the parsed ones, overwriting any cached data shown earlier.
		// For example, a successful reply reporting page 0 with more pages sets page to 1 and
		// attaches loadListener, so the next load-more requests page 1.
		listView.finishRefresh();

		if (o.optInt(StringDecoder.decode("")) == 0) {
			// 视频列表
			videos = JsonParser.parseVideos(o);
			// 照片列表
			pics = JsonParser.parsePics(o);
			if (isSelf) {// 自己
				CacheManager.putAsync(StringDecoder.decode("") + userId, videos); // 视频
				CacheManager.putAsync(StringDecoder.decode("") + userId, pics); // 图片
			}

			//是否加载更多
			if (o.optBoolean(StringDecoder.decode(""), false)) {
				page = o.optInt(StringDecoder.decode("")) + 1;
				listView.setOnLoadListener(loadListener);
			} else {
				listView.setCanLoadMore(false);
			}

			//更新适配器
			refreshAll();
		} else {
			showToast(o.optString(StringDecoder.decode("")));
		}

		// Refresh is re-enabled whether or not the reply succeeded.
		listView.setCanRefresh(true);
	}

	/**
	 * 加载更多的回调
	 */
	private void loadMore(JSONObject o) {
		// Only photos are paged: new ones are appended to pics, videos stay as they are, and only
		// the photo adapter is notified.
		listView.finishLoadMore();

		if (o.optInt(StringDecoder.decode("")) == 0) {
			List<Pic> pics2 = JsonParser.parsePics(o);
			pics.addAll(pics2);

			//是否加载更多
			if (o.optBoolean(StringDecoder.decode(""), false)) {
				page = o.optInt(StringDecoder.decode("")) + 1;
				listView.setOnLoadListener(loadListener);
			} else {
				listView.setCanLoadMore(false);
			}
			photoAdapter.notifyDataSetChanged();
		} else {
			showToast(o.optString(StringDecoder.decode("")));
		}
	}

	@Override
	public void onRequestError(int errorType) {
		// Both the refresh and load-more indicators are stopped so a failed request does not leave
		// either spinning.
		super.onRequestError(errorType);
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			Logger.log(StringDecoder.decode(""), requestCode + "");
			switch (requestCode) {
				case 331:// 发布结果
					Dynamic dynamic = (Dynamic) data.getSerializableExtra(StringDecoder.decode(""));
					if (dynamic != null) {
						// The returned item goes to index 0: type 1 becomes a Pic and type 2 a
						// Video.
						switch (dynamic.getType()) {
							case 1:
								Pic pic = new Pic();
								pic.setId(dynamic.getId());
								pic.setContent(dynamic.getContent());
								pic.setUrl(dynamic.getPicUrl());
								pics.add(0, pic);
								refreshPics();
								break;
							case 2:
								Video video = new Video();
								video.setId(dynamic.getId());
								video.setContent(dynamic.getContent());
								video.setUrl(dynamic.getVideoUrl());
								videos.add(0, video);
								refreshVideos();
								break;
						}
					}
					break;
				case 551:// 图片详情
					// The returned list is copied into pics with clear and addAll, so the same
					// list object stays shared with the adapter.
					List<Pic> pics2 = (List<Pic>) data.getSerializableExtra(StringDecoder.decode(""));
					if (pics2 != null) {
						pics.clear();
						pics.addAll(pics2);
						refreshPics();
					}
					break;

				case 552:// 视频详情
					String videoId = data.getStringExtra(StringDecoder.decode(""));
					if (videoId != null) {
						if (videos != null) {
							// The returned id is parsed to a Long and any video with that id is
							// removed, with the video view refreshed after each removal.
							Long vId = Long.valueOf(videoId);
							for (int i = 0; i < videos.size(); i++) {
								if (videos.get(i).getId().longValue() == vId.longValue()) {
									videos.remove(i);
									refreshVideos();
								}
							}
						}
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 刷新照片和视频
	 */
	void refreshAll() {
		// Photos are refreshed before videos; each call re-binds its adapter with the current edit
		// mode.
		refreshPics();
		refreshVideos();
	}

	/**
	 * 刷新照片列表
	 */
	private void refreshPics() {
		// A null or empty list shows the empty-photo placeholder.
		if (pics == null || pics.size() == 0) {

			headerView.emptyPhotoView.setVisibility(View.VISIBLE);
		} else {
			headerView.emptyPhotoView.setVisibility(View.GONE);
		}
		photoAdapter.setData(pics, isEditMode);
	}

	/**
	 * 刷新视频列表并调整视频布局高度
	 */
	private void refreshVideos() {
		if (videos == null || videos.size() == 0) {
			headerView.emptyVideoView.setVisibility(View.VISIBLE);
			// The container height depends on the video count: with 3 videos it uses videoHeight,
			// with 1 or 2 it stays at emptyHeight.
			headerView.videoContainer.getLayoutParams().height = emptyHeight;
		} else {
			headerView.emptyVideoView.setVisibility(View.GONE);
			headerView.videoContainer.getLayoutParams().height = videos.size() > 2 ? videoHeight : emptyHeight;
		}
		videoAdapter.setData(videos, isEditMode);
	}

	/**
	 * 清除所有选中状态
	 */
	private void clearSelection() {
		// Resets the selected flag on every video and photo; null or empty lists are skipped.
		if (videos != null && (videos.size() > 0)) {
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).setSelected(Boolean.valueOf(false));
			}
		}
		if (pics != null && (pics.size() > 0)) {
			for (int i = 0; i < pics.size(); i++) {
				pics.get(i).setSelected(Boolean.valueOf(false));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, back leaves edit mode and returns without calling super, so the screen
		// stays open. Otherwise the case falls through to default, which sets owner result data
		// before normal handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (isEditMode) {
					clearSelection();
					editText.setText(StringDecoder.decode(""));
					bottomLayout.setVisibility(View.GONE);
					isEditMode = false;
					videoAdapter.setData(videos, isEditMode);
					photoAdapter.setData(pics, isEditMode);
					return false;
				}
			default:
				if (isSelf && videoAdapter != null && photoAdapter != null) {
					setResultData();
				}
				return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 返回视频和照片刷新
	 */
	void setResultData() {
		// Video and photo URLs are sent back as two string arrays under separate extras; an empty
		// or null list adds no extra, and the result is always RESULT_OK.
		Intent data = new Intent();
		int i;
		if (videos != null && videos.size() > 0) {
			String[] paths = new String[videos.size()];
			for (i = 0; i < videos.size(); i++) {
				paths[i] = videos.get(i).getUrl();
			}
			data.putExtra(StringDecoder.decode(""), paths);
		}
		if (pics != null && pics.size() > 0) {
			String[] paths = new String[pics.size()];
			for (i = 0; i < pics.size(); i++) {
				paths[i] = pics.get(i).getUrl();
			}
			data.putExtra(StringDecoder.decode(""), paths);
		}

		setResult(RESULT_OK, data);
	}

	@Override
	protected void refreshShowState() {
		// Inserts the globally published item into the lists, then clears it so it is added only
		// once. Here type 0 is a video and type 1 a photo set. Pictures are inserted one by one at
		// index 0, so pictures A then B end up as B, A at the top. Items are marked verified when
		// the user is certified.
		super.refreshShowState();
		if (MyApplication.publishedDynamic != null) {
			if (MyApplication.publishedDynamic.getType() == 0) {// 视频
				Video video = new Video();
				video.setId(MyApplication.publishedDynamic.getId());
				video.setContent(MyApplication.publishedDynamic.getContent());
				video.setUrl(MyApplication.publishedDynamic.getVideoUrl());
				video.setShowState(MyApplication.publishedDynamic.getShowState());
				if (MyApplication.userDataConfig != null) {// 是否认证
					if (MyApplication.userDataConfig.isCertified())
						video.setVerified(1);
				}

				if (videos == null) {
					videos = new ArrayList<Video>();
				}
				videos.add(0, video);

				refreshVideos();
			} else if (MyApplication.publishedDynamic.getType() == 1) {// 照片

				if (MyApplication.publishedDynamic.getPictures() != null) {
					for (MultiPictureBean bean : MyApplication.publishedDynamic.getPictures()) {
						Pic pic = new Pic();
						pic.setId(bean.getId());
						pic.setUrl(bean.getUrl());
						pic.setWidth(bean.getWidth());
						pic.setHeight(bean.getHeight());
						pic.setShowState(MyApplication.publishedDynamic.getShowState());
						if (MyApplication.userDataConfig != null) {// 是否认证
							if (MyApplication.userDataConfig.isCertified())
								pic.setVerified(1);
						}

						if (pics == null) {
							pics = new ArrayList<Pic>();
						}
						pics.add(0, pic);
					}

					refreshPics();
				}
			}
			MyApplication.publishedDynamic = null;
		}

	}
}
