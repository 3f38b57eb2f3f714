/*
 * Shows one post ("dynamic") in full: a header with its media, text, likes and author, and a
 * comment list below that loads more pages on demand. On create it draws whatever post it was
 * handed, then asks the server for the full post (code 211) and rebinds everything through
 * bindDynamic when the answer arrives. Likes, comments, replies and deletions update the in-memory
 * post and the screen at once, then send their request; onResponse patches up the local data when
 * the server answers. The inner Handler is the hub for UI events coming from the adapter, the
 * popup menu and the chat helper. It keys on message codes 1, 124 and 510–513 for input, replies
 * and deletion, and 601 and 602 for the menu. Request codes such as 111–118 and 211–212 tie each
 * network call to its branch in onResponse.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicClickableSpan;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.base.BaseFragment;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.BitmapUtils;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The lint warning is suppressed because the fragment is built with a post passed to its
 * constructor rather than through arguments. After the system recreates it with the no-argument
 * constructor, the post comes back from the saved state instead.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment {

	private Dynamic dynamic;
	private ScreenInfo screenMetrics;
	private View rootView;
	private RelativeLayout coverLayout;
	private DetailListView listView;
	private DynamicHeaderView header;
	/**
	 * Read once, when the fragment is created, from a stored preference. It is compared with the
	 * current user's id to decide whether the bottom panel may slide and whether commenting is
	 * allowed.
	 */
	private Long uid = PrefStore.getLong2(StringDecoder.decode(""));
	private DynamicCommentAdapter commentAdapter;

	private Button zanBtn;
	private LinearLayout zanLayout;

	private Button commentBtn;
	private EditText inputEdit;
	private Button sendBtn;
	private LinearLayout commentLayout;
	private RelativeLayout unclickLayout;
	private TextView unclickText;
	private ProgressBar unclickProgress;
	LinearLayout topRightLayout;
	LinearLayout backLayout;
	LinearLayout back11Layout;
	// 回复时列表要定位到的位置
	private int commentIndex;

	private int replyOffset;// 回复对话框偏移量
	/**
	 * Set by handler case 511 when a comment is tapped. The send button reads it in the reply
	 * branch to address the reply and fill the reply fields of the local copy.
	 */
	DynamicComment replyComment;

	/**
	 * Set by handler case 512 on every request. The dialog listener is created once and reads this
	 * field when clicked, so it always removes the comment from the most recent 512 message.
	 */
	DynamicComment deleteComment;

	private ListDialog commentDialog;

	/**
	 * True from 100 ms after showInput until hideInput runs or the layout listener sees the
	 * keyboard gone. Guards against opening or hiding the keyboard twice, and stops
	 * scrollSettleRunnable from scrolling the panel up while typing.
	 */
	private boolean keyboardShown;

	/**
	 * Index of this post in the host activity's list. It is saved across recreation, passed to
	 * bindVideo, and used by replaceDynamic to write changes back for type 1 posts.
	 */
	private int listPosition;

	/**
	 * Side length in pixels of one thumbnail in the multi-picture strip. It is computed once in
	 * the constructor from the screen width.
	 */
	private int picSize;
	private PhotoDetailDialog picDialog;

	private String extra;
	private DynamicVideoPicDetailActivity activity;
	private DetailButtomScrollView scrollView;

	private PictureAdapter picAdapter;

	private TextView promptTop;

	private ImageView sayHelloImg;
	private LinearLayout sayHelloLayout;
	private Greet greet;
	/**
	 * Conversation state for the greeted user, loaded or created in handler case 1 before it is
	 * saved through RongMessageHelper.
	 */
	private ConcurrentHashMap<String, Object> cacheMap;

	public DynamicDetailFragment2() {
		// Leaves dynamic null so that onCreateView takes the post from savedInstanceState.
		this(null);
	}

	public DynamicDetailFragment2(Dynamic dynamic) {
		this.dynamic = dynamic;
		screenMetrics = MyApplication.deviceInfo;
		// Four thumbnails share the width left after 78 dp of margins, plus 2 dp. On a 1080 px
		// screen where dp2px(78) gives 234 and dp2px(2) gives 6: (1080 − 234) / 4 = 211 with
		// integer division, and 211 + 6 = 217.
		picSize = (screenMetrics.screenWidth - screenMetrics.dp2px(22 + 28 + 28))
				/ 4+screenMetrics.dp2px(2);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This fragment works only inside DynamicVideoPicDetailActivity. Any other host fails this
		// cast, and the activity reference is needed for checkDate and replaceDynamic.
		this.activity = (DynamicVideoPicDetailActivity) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("listPosition", listPosition);
		// Storing the whole post as Serializable lets onCreateView rebuild the screen without the
		// constructor argument.
		outState.putSerializable("dynamic", dynamic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null post means the no-argument constructor was used, so both values must come from
		// the saved bundle.
		if (dynamic == null) {
			listPosition = savedInstanceState.getInt("listPosition");
			dynamic = (Dynamic) savedInstanceState.getSerializable("dynamic");
		}
		// Resets a static value shared by every DetailButtomScrollView, so a new detail screen
		// does not start from the last screen's position.
		DetailButtomScrollView.lastY = 0;
		rootView = inflater.inflate(
				R.layout.yh_dynamic_detail_list, container, false);
		promptTop = (TextView) rootView.findViewById(R.id.yh_prompt_top_tx);
		promptTop.setText(StringDecoder.decode(""));
		scrollView = (DetailButtomScrollView) rootView
				.findViewById(R.id.ac_myscrollview);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+uid+MyApplication.getCurrentUserId());
		// Only for someone else's post: the panel may slide only when the current user has a
		// positive balance. On the user's own post setSlide is not called here.
		if (uid.longValue() != MyApplication.getCurrentUserId().longValue()) {
			scrollView.setSlide(MyApplication.hasPositiveBalance());
		}

		bindSayHello();

		backLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For type 1 posts the host activity runs checkDate before the screen closes. The
				// second back button (back11) skips this and just finishes.
				if (dynamic.getType() == 1) {
					activity.checkDate();
				}
				getActivity().finish();
			}
		});
		
		back11Layout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back11_ly);
		back11Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		topRightLayout = (LinearLayout) rootView
				.findViewById(R.id.user_dynamic_detail_top_right_ly);
		topRightLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dynamic.getUser() != null) {
					final PopupWindow popupWindow = createMenuPopup(dynamic.getUser()
							.getUserId());
					popupWindow.showAsDropDown(topRightLayout);
				}
			}
		});
		sendBtn = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
		zanBtn = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_zan_ly);

		listView = (DetailListView) rootView.findViewById(R.id.listview);
		commentBtn = (Button) rootView
				.findViewById(R.id.dynamic_item_comment_btn);
		commentLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_item_comment_btn_ly);
		inputEdit = (EditText) rootView
				.findViewById(R.id.dynamic_detail_editText);
		inputEdit.setTag(StringDecoder.decode(""));
		// Starts unfocusable so a tap does not raise the keyboard by itself. The click is turned
		// into message 510, which sets up the input and focus.
		inputEdit.setFocusable(false);
		inputEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				if (!keyboardShown) {
					handler.obtainMessage(510).sendToTarget();
				}
			}

		});

		unclickLayout = (RelativeLayout) rootView
				.findViewById(R.id.unclick_rl);
		unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
		unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);

		// 设置按钮点击无效时的界面
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);

		coverLayout = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_detail_cover_rl);
		coverLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInput();

			}
		});

		header = new DynamicHeaderView(getActivity());
		// The post's header is the list's header row, so the comment list scrolls as one piece
		// with the media and text.
		listView.addHeaderView(header.view);

		// No adapter until the full post arrives. bindDynamic creates the DynamicCommentAdapter
		// after response 211.
		listView.setAdapter(null);
		initListListener();
		picDialog = new PhotoDetailDialog(getActivity(), null, false);

		// Draws media from the post passed in so something shows while request 211 is in flight.
		// bindDynamic calls bindPicture again with the fetched data.
		bindPicture();

		commentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commenting is allowed with a positive balance or when uid equals the current
				// user. Otherwise message 513 shows a toast.
				if (MyApplication.hasPositiveBalance()
						|| uid.longValue() == MyApplication
								.getCurrentUserId().longValue()) {
					handler.obtainMessage(510).sendToTarget();
				} else {
					handler.obtainMessage(513).sendToTarget();
				}
			}
		});
		final View rootLayout = rootView.findViewById(R.id.rl);

		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (keyboardShown) {
							Rect r = new Rect();
							rootLayout.getWindowVisibleDisplayFrame(r);
							int screenHeight = rootLayout.getRootView()
									.getHeight();
							// Keyboard height is the window height minus the visible frame. Below
							// 100 px the keyboard counts as closed, e.g. 1920 − (1900 − 0) = 20,
							// so the cover is removed and keyboardShown cleared. This catches the
							// keyboard closed by the system back key.
							int keypadHeight = screenHeight - (r.bottom - r.top);
							if (keypadHeight < 100) {
								coverLayout.setVisibility(View.GONE);
								keyboardShown = false;
							}
						}
					}

				});

		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimmed first, then newlines and matches of the cleanContent pattern become
				// spaces, so an all-blank entry ends up empty and is rejected below.
				String comment = cleanContent(inputEdit.getText().toString()
						.trim());
				if (comment.equals("")) {
					showToast(StringDecoder.decode(""));
					return;
				}

				// The tag is set by case 510 or 511. When it equals this marker, a top-level
				// comment is posted (code 111); otherwise it is a reply to replyComment (code
				// 112).
				if (inputEdit.getTag().equals(StringDecoder.decode(""))) {
					RequestFactory.longStringsRequest(dynamic.getId(),
							comment, null).execute(getSelf(), 111);
					DynamicComment screenComment = new DynamicComment();
					screenComment.setVideoUrl(comment);
					screenComment.setImageUrl(MyApplication.currentUser
							.getDistrict());
					screenComment.setText(""
							+ MyApplication.currentUser.getUserId());
					screenComment.setUserName(MyApplication.currentUser
							.getJob());
					screenComment.setThumbnail(StringDecoder.decode(""));
					// Inserted at index 0 because responses 111 and 112 look only at the first
					// comment when assigning the server id.
					dynamic.getComments().add(0, screenComment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					commentAdapter.notifyDataSetChanged();
					refreshCommentCount();
					hideInput();
					inputEdit.setText("");
				} else {// 回复评论
					// The third argument carries the replied-to comment's getText value, which the
					// same field also feeds into the reply marker in case 511.
					RequestFactory.longStringsRequest(
							dynamic.getId(), comment, replyComment.getText())
							.execute(getSelf(), 112);

					DynamicComment screenComment = new DynamicComment();
					screenComment.setVideoUrl(comment);
					screenComment.setImageUrl(MyApplication.currentUser
							.getDistrict());
					screenComment.setText(""
							+ MyApplication.currentUser.getUserId());
					screenComment.setUserName(MyApplication.currentUser
							.getJob());
					// Reply fields come from replyComment, whose getImageUrl value also supplied
					// the hint text in case 511.
					screenComment.setRemark(replyComment.getText());
					screenComment.setLocation(replyComment.getImageUrl());
					screenComment.setThumbnail(StringDecoder.decode(""));
					dynamic.getComments().add(0, screenComment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					refreshCommentCount();
					commentAdapter.notifyDataSetChanged();

					hideInput();
					inputEdit.setText("");

				}
			}
		});

		zanLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The like is toggled locally first: the flag, the count by ±1, and the liker list
				// (current user added at the front or removed). Then the header and button are
				// redrawn.
				if (dynamic.isLiked()) {
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					// The size is re-read on every pass, so the loop tolerates removals from the
					// list it walks.
					for (int i = 0; i < dynamic.getLikeUsers().size(); i++) {
						if (dynamic.getLikeUsers().get(i).getUserId().longValue() == MyApplication
								.getCurrentUserId().longValue()) {
							dynamic.getLikeUsers().remove(i);
						}
					}
				} else {
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setDistrict(MyApplication.currentUser.getDistrict());
					user.setJob(MyApplication.currentUser.getJob());
					dynamic.getLikeUsers().add(0, user);
				}
				refreshHeader();
				listView.requestLayout();
				if (dynamic.isLiked()) {
					zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);

				} else {
					zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}
				// The request goes out 100 ms after the tap, using the flag as it stands then. If
				// onPause clears the handler within that delay, the request is not sent.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dynamic.isLiked()) {
							// The second argument is 0 when the post is now liked and 1 when it is
							// now unliked.
							RequestFactory.longIntThirdRequest(
									dynamic.getId(), 0).execute(getSelf(), 113);
						} else {
							RequestFactory.longIntThirdRequest(
									dynamic.getId(), 1).execute(getSelf(), 113);
						}
					}
				}, 100);
			}
		});
		// The blocking overlay covers the screen until response 211 hides it, or a failure reveals
		// the back11 button.
		unclickLayout.setVisibility(View.VISIBLE);
		// Passing the post's from and fromIndex only on this first load. Paging in
		// initListListener passes null for both and false for the flag.
		RequestFactory.bidRequest(dynamic.getId(), null, true, dynamic.getFrom(), dynamic.getFromIndex()).execute(getSelf(),211);

		return rootView;
	}

	/**
	 * Shows the greet button only for another user's post. The icon is set in bindDynamic from the
	 * author's body type.
	 */
	private void bindSayHello() {
		sayHelloImg = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		// Also hidden when the post or its author is missing, which avoids a null author on click.
		if(dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()){
			sayHelloLayout.setVisibility(View.GONE);
			return;
		}
		
		sayHelloLayout.setVisibility(View.VISIBLE);
		sayHelloLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已经打招呼了，就不用再打了
				if(dynamic.getUser().getBodyType() != null && dynamic.getUser().getBodyType().intValue() != 0){
					// The greet is sent only while bodyType is non-null and non-zero. Response 118
					// sets it to 0, so further taps after success do nothing.
					EventTracker.trackLaunchEvent();
					sayHello();
				}
			}
		});
	}
	
	/**
	 * Sends the greet request (code 118) with the author's id, gender and body type, with a
	 * progress indicator until the response.
	 */
	protected void sayHello() {
		if(dynamic.getUser() != null){
			showProgress(null);
			RequestFactory.stringStringIntRequest(dynamic.getUser().getUserId().longValue()+"", dynamic.getUser().getGender().intValue()+"", dynamic.getUser().getBodyType()).execute(getSelf(), 118, StringDecoder.decode(""));
		}
	}
	
	/**
	 * Configures the header's media area for the post type. Type 0 uses the cover image and video,
	 * type 1 uses a picture strip or one large picture, and type 2 hides the media area.
	 */
	private void bindPicture() {
		header.mediaLayout.setVisibility(View.VISIBLE);
		header.videoLayout.setVisibility(View.GONE);
		header.playLayout.setVisibility(View.GONE);
		header.loadingLayout.setVisibility(View.GONE);
		Uri uri = null;
		switch (dynamic.getType()) {
		case 0: {
			// Type 0 media is a square as wide as the screen. The image URL is given as the
			// low-res request and the blur URL as the final request, reusing the old controller.
			header.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
			uri = Uri.parse(CommonUtils.normalizeUrl(dynamic.getImageUrl()));
			Logger.log(StringDecoder.decode(""), ""+dynamic.getImageUrl());
			Uri bluredUri = Uri.parse(CommonUtils.normalizeUrl(dynamic.getBlurImage()));
			
			com.facebook.drawee.controller.AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
					.setLowResImageRequest(ImageRequest.fromUri(uri))
					.setImageRequest(ImageRequest.fromUri(bluredUri))
					.setOldController(header.coverImg.getController()).build();	
			header.coverImg.setController(ctrl);

			header.bindVideo(dynamic.getVideoUrl(), listPosition);
			break;
		}
		case 1:// 多图
			final List<MultiPictureBean> list = dynamic.getPictures();
			if (list != null && !list.isEmpty()) {
				header.mediaLayout.setVisibility(View.VISIBLE);
				// Several pictures go in a strip of thumbnails, with the selected one shown large
				// in coverImg through PictureAdapter.
				if (list.size() != 1) {// 不是单张图片的情况
					header.pictureListView.setVisibility(View.VISIBLE);
					// Each thumbnail takes picSize plus 8 px of spacing, capped at the screen
					// width, beyond which the strip scrolls. With picSize 217: 3 pictures give 3 ×
					// 225 = 675 (no scroll); 5 give 1125, cut to 1080 with scrolling.
					int width = (picSize + screenMetrics.dp2px(16 / 2))
							* list.size();
					if (width > screenMetrics.screenWidth) {
						width = screenMetrics.screenWidth;
						header.pictureListView.setIsNeedScroll(true);
					} else {
						header.pictureListView.setIsNeedScroll(false);
					}

					header.pictureListView.getLayoutParams().width = width;
					header.pictureListView.getLayoutParams().height = picSize;
					// The first picture marked selected wins; if none is marked, index 0 is
					// selected so one is always highlighted.
					int selectedPosition = 0;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isSelected()) {
							selectedPosition = i;
							break;
						}
					}
					list.get(selectedPosition).setSelected(true);

					header.mediaLayout.getLayoutParams().height = screenMetrics.screenWidth;
					// The adapter is built once and keeps the same list object. Later binds only
					// notify it, which holds only while bindPicture is handed that same list.
					if (picAdapter == null) {
						picAdapter = new PictureAdapter(
								getActivity(), header.coverImg, list,
								picSize);
						header.pictureListView.setAdapter(picAdapter);
						// When the selection is past the fourth thumbnail, the strip scrolls so
						// that it sits third from the left. For example, with selection 5 and a
						// 217 px thumbnail: (217 + dp2px(8)) × 3.
						if (selectedPosition > 3) {
							header.pictureListView.scrollToOffset((picSize + screenMetrics
									.dp2px(8)) * (selectedPosition - 2));
						}
					} else {
						picAdapter.notifyDataSetChanged();
					}
				} else {// 单张图片的情况
					int videoWidth = (int) list.get(0)
							.getWidth();
					int videoHeight = (int) list.get(0)
							.getHeight();
					int picHeight = 0;
					if (videoWidth > 0 && videoHeight > 0) {
						// Height follows the picture's aspect ratio at full screen width, never
						// below square. For example, 800 × 1200 on a 1080 screen gives 1200 × 1080
						// / 800 = 1620; a 1200 × 800 picture gives 720, raised to 1080. A zero
						// width or height gives a square.
						picHeight = videoHeight
								* screenMetrics.screenWidth
								/ videoWidth;
					}
					if (picHeight < screenMetrics.screenWidth) {
						picHeight = screenMetrics.screenWidth;
					}
					header.mediaLayout.getLayoutParams().height = picHeight;
					header.mediaLayout.requestLayout();

					Uri uri1 = Uri.parse(CommonUtils.normalizeUrl(list.get(0).getImageUrl()));
					Uri bluredUri1 = Uri.parse(CommonUtils.normalizeUrl(list.get(0).getBlurUrl()));

					final Uri fallbackUri = uri1;
					
					// 图片超过最大尺寸时缩小后再显示
	        		BasePostprocessor myPostprocessor = new BasePostprocessor() {
	        		    // Fresco uses this name to tell postprocessed results apart in its cache.
	        		    @Override
	        		    public String getName() {
	        		        return StringDecoder.decode("");
	        		    }
	        		 
	        		    @Override
	        		    public void process(Bitmap bitmap) {
	        		        if(bitmap.getWidth() > MyApplication.deviceInfo.maxSize || bitmap.getHeight() > MyApplication.deviceInfo.maxSize){
	        		    		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
	        		    		
	        		    		// Only bitmaps larger than maxSize in either direction are scaled.
	        		    		// An oversized side is limited to maxSize, and the other side
	        		    		// takes half the screen size, e.g. a side within the limit becomes
	        		    		// screenWidth / 2 or screenHeight / 2.
	        		    		int targetWidth = MyApplication.deviceInfo.screenWidth / 2;
    		    				int targetHeight = MyApplication.deviceInfo.screenHeight / 2;
	        		    		int imgWidth = bitmap .getWidth() > MyApplication.deviceInfo.maxSize ? MyApplication.deviceInfo.maxSize : targetWidth;
    		    				int imgHeight = bitmap.getHeight() > MyApplication.deviceInfo.maxSize ? MyApplication.deviceInfo.maxSize :targetHeight;
	        		    		final Bitmap zoomImg = BitmapUtils.zoomBitmap(bitmap, imgWidth, imgHeight);
	        		    		if (zoomImg != null) {
		        		        	// process() runs on the image pipeline's thread: the view takes the bitmap on the main thread
		        		        	header.coverImg.post(new Runnable() {
		        		        		@Override
		        		        		public void run() {
		        		        			header.coverImg.setImageBitmap(zoomImg);
		        		        		}
		        		        	});
								}
	        		        }
	        		    }	        		     
	        		    
	        		};        		
					
					// The decoded image is requested at half the screen width and half the
					// computed height, which reduces decoding memory before the postprocessor
					// runs.
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(bluredUri1)
							.setPostprocessor(myPostprocessor)
							.setResizeOptions(new ResizeOptions(screenMetrics.screenWidth/2, picHeight/2))
							.build();
					
					
					// If the final image fails, coverImg falls back to loading the full picture
					// URL directly.
					com.facebook.drawee.controller.BaseControllerListener listener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
						@Override
						public void onFailure(String id, Throwable throwable) {
							header.coverImg.setImageURI(fallbackUri);
						}
					};

					// The plain picture URL loads as the low-res stage while the processed request
					// loads. The old controller is passed so the view reuses it.
					com.facebook.drawee.controller.AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
							.setControllerListener(listener)
							.setLowResImageRequest(ImageRequest.fromUri(fallbackUri))
							.setImageRequest(request)
							.setOldController(header.coverImg.getController())
							.build();
					
					header.coverImg.setController(ctrl);

				}
				// The selection is looked up at tap time, since PictureAdapter may have changed it
				// after binding, and the photo dialog opens at that picture.
				header.coverImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int selectedPosition = 0;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isSelected()) {
								selectedPosition = i;
								break;
							}
						}

						picDialog.showPictures(selectedPosition, list);
						picDialog.show();
					}
				});
			}
			break;
		case 2:
			// Type 2 posts have no media, so the whole area is hidden.
			header.mediaLayout.setVisibility(View.GONE);
			break;
		default:
			break;

		}

	}

	private void initListListener() {
		listView.setOnLoadListener(new DetailListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Another page is requested (code 212) from the last loaded comment id only while
				// the post reports more. Otherwise the footer is closed at once.
				if (dynamic.hasMore()) {
					RequestFactory.bidRequest(
							dynamic.getId(), dynamic.getLastId(), false,
							null, null).execute(getSelf(), 212);
				} else {
					listView.onLoadMoreComplete();
				}
			}
		});
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		// The list forwards its scroll events here, so it can drive the outer
		// DetailButtomScrollView.
		listView.scrollListener = scrollListener;
	}

	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For users who may slide the panel (positive balance or own post): once the header
			// has scrolled off, the panel is pushed fully down.
			if (firstVisibleItem > 0
					&& (MyApplication.hasPositiveBalance() || 
							(dynamic != null && dynamic.getUser() != null && 
							dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))  ) {
				if (!scrollView.isScrolledDown()) {
					scrollView.scrollDown();
				}
				return;
			}
			if (view.getChildAt(0) != null && (MyApplication.hasPositiveBalance() || 
					(dynamic != null && dynamic.getUser() != null && 
					dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))) {
				
				Rect localRect = new Rect();
				// Records how far the header has scrolled, then waits 150 ms. Each scroll event
				// restarts the wait, so scrollSettleRunnable runs only after scrolling pauses.
				scrollTop = view.getChildAt(0).getTop();
				handler.removeCallbacks(scrollSettleRunnable);
				handler.postDelayed(scrollSettleRunnable, 150);
			}
		}
	};

	private int scrollTop;

	Runnable scrollSettleRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Snaps the panel once scrolling stops. It goes down when more than half the header is
			// hidden (e.g. top −400 with a 600 px header), and up otherwise unless the keyboard is
			// open.
			if (Math.abs(scrollTop) > header.view.getMeasuredHeight() / 2) {
				if (!scrollView.isScrolledDown()) {
					scrollView.scrollDown();
				}
			} else {
				if (scrollView.isScrolledDown() && !keyboardShown)
					scrollView.scrollUp();
			}
		}
	};

	/**
	 * Redraws everything from the current post, called after response 211 replaces it. A new
	 * comment adapter is created each time, fed the handler that receives its 511 and 512
	 * messages.
	 */
	void bindDynamic() {
		bindPicture();

		refreshCommentCount();

		refreshHeader();

		commentAdapter = new DynamicCommentAdapter(getActivity(),
				dynamic, handler, dynamic.getUser().getUserId());
		listView.setAdapter(commentAdapter);
		if (dynamic.isLiked()) {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		header.timeTxt.setText(dynamic.getTime());
		header.bindUser(dynamic.getUser());

		// A null or empty text hides both the text view and its container.
		if(dynamic.getContent() == null|| dynamic.getContent().equals("")){
			header.contentTxt.setVisibility(View.GONE);
			header.contentLayout.setVisibility(View.GONE);
		}else{
			header.contentTxt.setVisibility(View.VISIBLE);
			if (dynamic.getTopics() != null) {
				SpannableString ss = new SpannableString(dynamic.getContent());
				for (Topics mTopic : dynamic.getTopics()) {

					List<Integer> indexs = new ArrayList<Integer>();
					int index = 0;
					// Collects the start of every occurrence of the topic name, searching on from
					// the end of the last match. For content "#a# x #a#" and name "#a#" the starts
					// are 0 and 6, giving spans [0,3) and [6,9).
					while (dynamic.getContent().contains(mTopic.getName())) {
						Integer newIndex = dynamic.getContent().indexOf(mTopic.getName(),
								index);
						if (newIndex < 0)
							break;
						index = newIndex + mTopic.getName().length();

						indexs.add(newIndex);
					}
					if (indexs.size() > 0) {
						for (int i = 0; i < indexs.size(); i++) {
							// Each occurrence gets its own clickable span in the topic colour,
							// which opens that topic.
							ss.setSpan(
									new DynamicClickableSpan(
											getActivity(), dynamic,
											getResources()
													.getColor(
															R.color.subject_color),
											mTopic), indexs.get(i), indexs.get(i)
											+ mTopic.getName().length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				header.contentTxt.setText(ss);
			} else {
				header.contentTxt.setText(dynamic.getContent());
			}
		}
		
		// 头像
        header.avatarImg.setImageURI(Uri.parse(CommonUtils.normalizeUrl(dynamic.getUser().getJob())));
		header.avatarImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				if (MyApplication.currentUser != null) {
					// Compared as decimal strings: the author's id goes to MeHomeActivity when it
					// is the current user, and otherwise the id is stored in preferences before
					// OthersHomeActivity opens.
					if (("" + dynamic.getUser().getUserId())
							.equals(MyApplication.currentUser.getUserId().longValue() + "")) {
						intent.setClass(getActivity(),
								MeHomeActivity.class);
						getActivity().startActivity(intent);
					} else {
						PrefStore
								.saveLong(
										StringDecoder.decode(""),
										Long.valueOf(dynamic.getUser()
												.getUserId()));
						intent.setClass(getActivity(),
								OthersHomeActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}
		});
		if (dynamic.getMark() == 1) {
			header.markImg.setVisibility(View.VISIBLE);
		} else {
			header.markImg.setVisibility(View.GONE);
		}
		
		// A body type of 0 is what response 118 sets after a greet, so the greeted icon is shown
		// then.
		if(dynamic.getUser().getBodyType() != null && dynamic.getUser().getBodyType() == 0){
			sayHelloImg.setImageResource(R.drawable.dynamic_btn_greeted);
		}else{
			sayHelloImg.setImageResource(R.drawable.dynamic_btn_greet);
		}
	}

	void refreshComments() {
		// Used after paging (212), where new comments were appended to the post's own list.
		commentAdapter.setComments(dynamic.getComments());
	}

	/**
	 * Does nothing unless keyboardShown. Otherwise it hides the cover and toggles the keyboard
	 * off.
	 */
	public void hideInput() {
		if (keyboardShown) {
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(StringDecoder.decode(""));
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			keyboardShown = false;
		}
	}

	/**
	 * Undoes the unfocusable start set in onCreateView, so the edit text can take focus from code
	 * and touch.
	 */
	private void focusInput() {
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		inputEdit.requestFocusFromTouch();
	}

	private void showInput() {
		Logger.log("", 
				StringDecoder.decode(""));
		focusInput();
		// Waits 100 ms after focusing before asking for the keyboard, and only then sets
		// keyboardShown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(StringDecoder.decode(""));
				imm.showSoftInput(inputEdit,
						InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				keyboardShown = true;
			}
		}, 100);
	}

	/**
	 * After 400 ms, so the keyboard has resized the list, the tapped comment is placed at (list
	 * height − replyOffset) from the top. For example, height 1500 and offset 300 put it at 1200
	 * px.
	 */
	private void scrollToComment() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listView.getMeasuredHeight();
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("")
								+ height
								+ StringDecoder.decode("")
								+ replyOffset
								+ "  " + commentIndex);
				listView.setSelectionFromTop(commentIndex, height
						- replyOffset);
			}
		}, 400);
	}

	@Override
	public void onPause() {
		super.onPause();
		rootView.requestFocus();
		// Drops every pending handler message and delayed runnable, including keyboard, scroll and
		// delayed like requests, before the screen goes away.
		handler.removeCallbacksAndMessages(null);
		if (header.player != null) {
			header.player.stop();
			if(dynamic != null && dynamic.getType() ==0){
				header.playImg.setVisibility(View.VISIBLE);
			}
		}
		hideInput();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (header.player != null) {
			header.player.stop();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (header.mediaController != null) {
			// Sets pageViews on the header's media controller whenever the screen stops.
			header.mediaController.pageViews = true;
		}
	}
	
    @Override
    public void onResponse(HttpResponse resp, int requestCode) {
        super.onResponse(resp, requestCode);
		// Every branch reads its result from this JSON. The status field equal to 0 means success;
		// otherwise the server message is shown.
		JSONObject body = resp.getJson();
		switch (requestCode) {
		
		case 114:
			// Response to request 114, sent from the menu for another user's post (case 601).
			dismissProgress();
			
			if (body.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
			} else {
				showToast(body.optString(StringDecoder.decode("")));
			}
			break;

		case 115:
			dismissProgress();

			if (body.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				
				// After deleting one's own post, type 0 posts return the fragment's extra string
				// to the caller as RESULT_OK before the screen closes.
				if(dynamic.getType()  == 0){
					Intent intent = new Intent();  
					intent.putExtra(StringDecoder.decode(""), getExtra());  
					getActivity().setResult(Activity.RESULT_OK, intent); 
				}
				getActivity().finish();
			} else {
				showToast(body.optString(StringDecoder.decode("")));
			}
			break;
			
		case 111:
			if (body.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				if (dynamic.getComments().size() > 0) {
					// Gives the locally inserted comment at index 0 the id returned by the server,
					// so it can later be deleted through case 512. An id already set is left
					// alone.
					if (dynamic.getComments().get(0).getDynamicId() == null) {
						dynamic.getComments()
								.get(0)
								.setDynamicId(
										body.optLong(StringDecoder
												.decode("")));
					}
				}
			} else {
				showToast(body.optString(StringDecoder.decode("")));
			}
			break;
			
		case 112:			
			if (body.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				if (dynamic.getComments().size() > 0) {
					if (dynamic.getComments().get(0).getDynamicId() == null) {
						dynamic.getComments()
								.get(0)
								.setDynamicId(
										body.optLong(StringDecoder
												.decode("")));
					}
				}
			} else {
				showToast(body.optString(StringDecoder.decode("")));
			}
			break;
			
		case 118:// 打招呼操作
			dismissProgress();
			if (body.optInt(StringDecoder.decode("")) == 0) {
				// Marks the author as greeted, which blocks further greets and switches the icon.
				// Then the greet message goes out through the chat helper, which reports back to
				// this handler with code 1.
				dynamic.getUser().setBodyType(0);
				sayHelloImg.setImageResource(R.drawable.dynamic_btn_greeted);

				greet = JsonParser.parseGreet(resp.getJson());

				RongMessageHelper.sendTextMessage(greet.getMessage(),
						dynamic.getUser().getUserId().longValue() + "", greet.getExtra(), handler,
						1);
				AnalyticsEvents.trackGreet();
			} else {
				showToast(resp.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		
		case 211:
			if (body.optInt(StringDecoder.decode("")) == 0) {
				unclickLayout.setVisibility(View.GONE);
				Dynamic fetchedDynamic = JsonParser.parseDynamic(body);
				// The fetched post does not carry the blur URL, so the one from the post passed in
				// is kept.
				fetchedDynamic.setBlurImage(dynamic.getBlurImage());
				if (fetchedDynamic.getPictures() != null
						&& !fetchedDynamic.getPictures().isEmpty()) {
					if(dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()){
						// The first picture of the earlier list decides which fetched picture
						// starts selected. If no id matches, bindPicture falls back to index 0.
						int selectedId = dynamic.getPictures().get(0).getPictureId();
						for(int i=0;i<fetchedDynamic.getPictures().size();i++){
							MultiPictureBean bean = fetchedDynamic.getPictures().get(i);
							if(bean.getPictureId() == selectedId){
								bean.setSelected(true);
								break;
							}
						}
					}
				}
				dynamic = fetchedDynamic;
				bindDynamic();
			} else {
				showToast("" + body.optString(StringDecoder.decode("")));
				// On failure the overlay stays and only its progress is hidden, leaving back11 as
				// the way out.
				back11Layout.setVisibility(View.VISIBLE);
				unclickProgress.setVisibility(View.GONE);
			}
			break;

		case 212:
			// The load-more footer is closed whether the page succeeded or not.
			listView.onLoadMoreComplete();
			if (body.optInt(StringDecoder.decode("")) == 0) {
				Dynamic fetchedDynamic = JsonParser.parseDynamic(body);
				// New comments are appended to the existing list, and the paging state (hasMore,
				// lastId) is taken from the new page.
				dynamic.getComments().addAll(fetchedDynamic.getComments());
				dynamic.setHasMore(fetchedDynamic.hasMore());
				dynamic.setLastId(fetchedDynamic.getLastId());
				refreshComments();
			} else {
				showToast("" + body.optString(StringDecoder.decode("")));
			}
			break;

		default:
			break;
		}
	}
    
    @Override
    public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		// Any failed request, not only the first load, reveals the back11 button and hides the
		// overlay progress.
		back11Layout.setVisibility(View.VISIBLE);
		unclickProgress.setVisibility(View.GONE);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				// Runs after the greet chat message goes out. If no conversation state is cached
				// for the author, a new map is built and saved; otherwise the stored state is
				// updated, and the default count is set to 1.
				final User user = dynamic.getUser();
				if(user != null && greet != null){
					greet.getGreetId();
					final Integer greetType = greet.getGreetType();

					// 放到缓存
					cacheMap = RongMessageHelper.loadConversationState(user.getUserId().longValue()
							+ "");
					if (cacheMap == null) {// 为空
						cacheMap = new ConcurrentHashMap<String, Object>();
						cacheMap.put(
								StringDecoder.decode(""),
								user.getEducation() == null ? StringDecoder.decode("") : user
										.getEducation().intValue() + "");
						cacheMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
						cacheMap.put(StringDecoder.decode(""),
								greetType == null ? StringDecoder.decode("") : greetType.intValue()
										+ "");
						cacheMap.put(StringDecoder.decode(""), true);
						cacheMap.put(
								StringDecoder.decode(""),
								user.getGender() == null ? StringDecoder.decode("") : user
										.getGender().intValue() + "");
						RongMessageHelper.saveConversationMap(
								user.getUserId().longValue() + "", cacheMap);
					} else {
				RongMessageHelper.saveConversationState(user.getUserId().longValue() + "",null, greetType == null ? StringDecoder.decode("") : greetType.intValue() +"", true, user.getEducation() == null ? StringDecoder.decode("") : user.getEducation().intValue() + "",
						user.getGender() == null ? StringDecoder.decode("") : user.getGender().intValue() + "", null, null, null);
					}
					RongMessageHelper.saveDefaultCount(user.getUserId().longValue() 
							+ "", Integer.valueOf(1));
					

					 RongIM
				     .getInstance()
				     .getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId().longValue()
				     + "", 2, new RongIMClient.ResultCallback() {
				     @Override
				     public void onSuccess(Object obj) {
				     List<io.rong.imlib.model.Message> list = (List<io.rong.imlib.model.Message>) obj;
				     // Fetches up to the two latest private messages. When there is at most one,
				     // the conversation is removed from the chat list, so a greet alone does not
				     // leave a conversation.
				     if (list == null || list.size() <= 1) {
				     RongIM.getInstance()
				     .removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", null);
				     }                    
				     }

				     @Override
				     public void onError(ErrorCode arg0) {
				 	}
				 	});     
		 
				}
				break;
			case 602:
				final ConfirmDialog confirmDialog= new ConfirmDialog(getActivity(), R.style.Dialog);
				// Confirmation for deleting one's own post, worded per post type. Confirming sends
				// request 115 with a progress indicator.
				if(dynamic.getType() == 0){
					confirmDialog.setContent(StringDecoder
							.decode(""));
				}else{
					confirmDialog.setContent(StringDecoder
							.decode(""));
				}
				confirmDialog.cancelBtn.setText(StringDecoder.decode(""));
				confirmDialog.okBtn.setText(StringDecoder.decode(""));
				
				confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						confirmDialog.dismiss();
						showProgress(null);
						RequestFactory.longIntDeleteRequest(dynamic.getId(),2).execute(getSelf(), 115);
					}
				});
				confirmDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();	
					}
				});
				confirmDialog.show();
				break;
				
			case 601:
				// The post object arrives as the message payload from the popup menu and replaces
				// the field before request 114.
				dynamic = (Dynamic)msg.obj;
				showProgress(null);
				RequestFactory.longIdDeleteRequest(dynamic.getId()).execute(getSelf(), 114);
				break;
				
			// Prepares a new top-level comment: shows the cover, sets the marker tag that sends
			// the next post as request 111, and resets commentIndex to 0.
			case 510:
				coverLayout.setVisibility(View.VISIBLE);
				inputEdit.setFocusable(true);
				inputEdit.requestFocus();
				inputEdit.setHint(StringDecoder.decode(""));
				inputEdit.setTag(StringDecoder.decode(""));
				showInput();
				commentIndex = 0;
				// Half a second later the panel is pushed down so the input is in view.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!scrollView.isScrolledDown()) {
							scrollView.scrollDown();
						}
					}
				}, 500);
				break;

			case 511:// 点击评论区
				replyComment = (DynamicComment) msg.obj;
				coverLayout.setVisibility(View.VISIBLE);
				inputEdit.setFocusable(true);
				inputEdit.requestFocus();
				// The marker tag is replaced straight away by the replied comment's getText value,
				// which is what routes the send button to the reply branch.
				inputEdit.setTag(StringDecoder.decode(""));
				inputEdit.setHint(StringDecoder.decode("")
						+ replyComment.getImageUrl()
						+ StringDecoder.decode(""));
				inputEdit.setTag(replyComment.getText());
				showInput();
				// arg1 and arg2 from the adapter give the row to scroll to and its offset, which
				// scrollToComment uses.
				commentIndex = msg.arg1;
				replyOffset = msg.arg2;
				scrollToComment();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!scrollView.isScrolledDown()) {
							scrollView.scrollDown();
						}
					}
				}, 500);
				break;
			case 512:// 删除自己的评论

				deleteComment = (DynamicComment) msg.obj;
				// One dialog is reused. The listener set on it reads deleteComment when clicked,
				// and while it is showing, a new 512 only changes deleteComment.
				if (commentDialog == null) {
					commentDialog = new ListDialog(
							getActivity(), R.style.Dialog);
					commentDialog
							.setCustomText(StringDecoder.decode(""));
					commentDialog
							.setFirstListener(new ListDialog.OnFirstClickListener() {
								@Override
								public void onFirstClick() {
									RequestFactory
											.longIdRemoveRequest(
													deleteComment
															.getDynamicId())
											.execute(getSelf(), 333);
									// The comment is removed locally and the count lowered at
									// once, without waiting for the result of request 333.
									dynamic.setCommentCount(dynamic.getCommentCount() - 1);
									dynamic.getComments().remove(
											deleteComment);
									commentAdapter
											.notifyDataSetChanged();
									refreshCommentCount();
								}
							});
					commentDialog.show();
				} else {
					if (!commentDialog.isShowing()) {
						commentDialog
								.setCustomText(StringDecoder.decode(""));
						commentDialog
								.setFirstListener(new ListDialog.OnFirstClickListener() {
									@Override
									public void onFirstClick() {
										RequestFactory
												.longIdRemoveRequest(
														deleteComment
																.getDynamicId())
												.execute(getSelf(),
														333);
										dynamic.setCommentCount(dynamic.getCommentCount() - 1);
										dynamic.getComments()
												.remove(deleteComment);
										commentAdapter
												.notifyDataSetChanged();
										refreshCommentCount();
									}
								});
						commentDialog.show();
					}
				}

				break;

			case 513:
				// Shown when commenting is refused in onCreateView, with one of two messages
				// depending on the user-data feature flag.
				showToast(MyApplication.userDataConfig.isFeatureEnabled() ?
						StringDecoder.decode("") :
							StringDecoder.decode(""));
				break;
				
			case 124:
				// Sets the header tip text, hiding it when the text equals the decoded value.
				header.tipTxt.setText(String.valueOf(msg.obj));
				if(String.valueOf(msg.obj).equals(StringDecoder.decode("")))
					header.tipTxt.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Newlines become spaces first, then every match of the decoded regex pattern is replaced with
	 * a space.
	 */
	protected String cleanContent(String comment) {
		return comment.replace('\n', ' ').replaceAll(
				StringDecoder.decode(""), " ");
	}

	/**
	 * Builds a focusable popup with one entry. Its label and action depend on whether the post's
	 * author is the current user: own posts go to 602 (delete confirmation), others to 601
	 * (request 114).
	 */
	private PopupWindow createMenuPopup(final Long userId) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		LinearLayout popLayout = (LinearLayout) contentView
				.findViewById(R.id.dynamic_pop_ll);
		TextView popTxt = (TextView) contentView
				.findViewById(R.id.dynamic_pop_tx);
		if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
			popTxt.setText(StringDecoder.decode(""));
		} else {
			popTxt.setText(StringDecoder.decode(""));
		}

		// The popup gets a background so that, with focusable set, touches outside it dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		popLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

				if (userId.longValue() == MyApplication.getCurrentUserId()
						.longValue()) {

					handler.obtainMessage(602, dynamic).sendToTarget();
				} else {
					handler.obtainMessage(601, dynamic).sendToTarget();
				}

			}
		});
		return popupWindow;
	}

	/**
	 * Redraws the like row. For type 1 posts the changed post is also written back into the host
	 * activity's list at listPosition.
	 */
	private void refreshHeader() {
		header.bindLikes(dynamic.getLikeUsers(),
				dynamic.getLikeCount(), dynamic.getId());
		if(dynamic.getType() ==1){
			activity.replaceDynamic(listPosition,dynamic);
		}
	}

	/**
	 * The comment count is redrawn and, for type 1 posts, written back to the host activity just
	 * as refreshHeader does.
	 */
	public void refreshCommentCount() {
		header.bindCommentCount(dynamic.getCommentCount());
		if(dynamic.getType() ==1){
			activity.replaceDynamic(listPosition,dynamic);
		}
	}

}
