/*
 * Shows one post in detail: a header with the author, text carrying clickable highlight and topic
 * spans, media laid out by post type, the like list, and a paged comment list with an input bar
 * for comments and replies. The constructor or onAttach supplies the post and a parent Handler.
 * onCreateView binds the views, draws whatever post data it already has, then fires request 211
 * for the full post. Server replies come back through onResponse, keyed by the request codes
 * passed to execute(). UI events from this class and the comment adapter arrive as messages on the
 * handler field. Likes, comments and deletions change the local post at once and are copied into
 * MyApplication.dynamicCache by cacheComments.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicClickableSpan;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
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
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The class has a constructor with arguments, which lint flags because the framework re-creates
 * fragments through the no-argument constructor; on that path the post comes from the saved state
 * and the handler from the activity.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {
	/**
	 * The post on screen. It is replaced by the parsed server copy when response 211 arrives, and
	 * by the message object in handler case 601.
	 */
	private Dynamic dynamic;
	/**
	 * Gets message 1 after a greeting succeeds. It is taken from DynamicDetailActivity in onAttach
	 * when none was passed in.
	 */
	private Handler parentHandler;
	private DetailButtomScrollView bottomScrollView;
	private ImageView bottomSwitchImage;
	/**
	 * Created on the first delete request (message 512) and reused after that.
	 */
	private ListDialog confirmDialog;
	/**
	 * The comment being answered, set by message 511 or by replyToTargetUser. Its getText() goes
	 * as the third argument of request 112.
	 */
	DynamicComment replyComment;
	/**
	 * The delete dialog's confirm listener reads this field when it is clicked, not when the
	 * listener is created.
	 */
	DynamicComment deleteComment;
	LinearLayout secondBackLayout;
	LinearLayout backLayout;
	LinearLayout topRightLayout;
	private PhotoDetailDialog pictureViewer;
	private PictureAdapter pictureAdapter;
	private LinearLayout zanLayout;
	private DynamicCommentAdapter commentAdapter;
	/**
	 * Becomes true only in showInput's delayed runnable. It is cleared by hideInput, or by the
	 * global layout listener once the keyboard height disappears.
	 */
	private boolean inputVisible;
	private View rootView;
	private EditText commentEditText;
	private DetailListView commentListView;
	private Button likeButton, sendButton, commentButton;
	private LinearLayout commentButtonLayout;
	private RelativeLayout coverLayout;
	private RelativeLayout unclickLayout;
	private TextView unclickText;
	private ProgressBar unclickProgress;

	private DynamicHeaderView headerView;
	private boolean fromShare;
	/**
	 * The conversation state map for the post's author, loaded or built in handler case 1.
	 */
	private ConcurrentHashMap<String, Object> conversationInfo;
	private LinearLayout sayHelloLayout;
	private ImageView sayHelloImage;
	private TextView sayHelloText;
	private LinearLayout sayHelloButtonLayout;
	/**
	 * Parsed from response 118. Handler case 1 does nothing while it is null.
	 */
	private Greet greet;

	private User targetUser;
	private ScreenInfo screenInfo;
	/**
	 * Side length in pixels of one thumbnail in the multi-picture strip; it is also the strip's
	 * height.
	 */
	private int itemSize;
	/**
	 * replyPosition and replyOffset come from message 511's arg1 and arg2. commentStartIndex is
	 * the index in dynamic.getComments() where real comments begin: 0, or the number of
	 * long-content sections plus one.
	 */
	private int replyPosition, replyOffset, commentStartIndex;
	private int index;
	/**
	 * Top of the first visible list child, written by onScroll and read by scrollCheckRunnable.
	 */
	private int listScrollTop;
	/**
	 * True while the list is at the header or the user may not use the bottom bar. After a comment
	 * is posted, the list jumps to the top only while this is true.
	 */
	private boolean autoScrollEnabled = true;
	private String tag;

	/**
	 * Used by the framework when it re-creates the fragment. The post and the handler stay null
	 * until onAttach and onCreateView fill them.
	 */
	public DynamicDetailFragment() {
		this(null, null);
	}

	public DynamicDetailFragment(Dynamic dynamic, Handler parentHandler) {
		this.dynamic = dynamic;
		this.parentHandler = parentHandler;

		screenInfo = MyApplication.deviceInfo;

		// Four thumbnails fit in the screen width minus 78dp, plus 2dp each. Example: width 1080
		// and density 3 give (1080 - 234) / 4 + 6 = 211 + 6 = 217 px, with integer division.
		itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4 + screenInfo.dpToPx(2);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// When no handler was passed in, the activity's handler is used, so the fragment must sit
		// in a DynamicDetailActivity or the cast throws.
		if (parentHandler == null) {
			parentHandler = ((DynamicDetailActivity) activity).handler;
		}

		// Both extras are optional. Without them, fromShare is false and targetUser is null, which
		// skips the shared-picture matching and the automatic reply.
		fromShare = activity.getIntent().getBooleanExtra(StringDecoder.decode(""), false);

		targetUser = (User) activity.getIntent().getSerializableExtra(StringDecoder.decode(""));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreateView restore the post after the fragment is re-created through the
		// no-argument constructor.
		outState.putSerializable(StringDecoder.decode(""), dynamic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reached only when no post was passed in, so the bundle written by onSaveInstanceState
		// has to supply it.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecoder.decode(""));
		}
		// The offset is a static field shared by every DetailButtomScrollView, so each new detail
		// screen starts it again from zero.
		DetailButtomScrollView.scrollOffset = 0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
		bottomScrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);
		// bindViews reads rootView and the post, so it runs after the inflate and the restore
		// above.
		bindViews();

		backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		secondBackLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
		secondBackLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		topRightLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
		topRightLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dynamic.getUser() != null) {
					PopupWindow popupWindow = createMorePopup(dynamic.getUser().getUserId());
					popupWindow.showAsDropDown(topRightLayout);
				}
			}
		});

		sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
		likeButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
		commentListView = (DetailListView) rootView.findViewById(R.id.listview);
		commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
		commentButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
		commentEditText = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
		// The tag selects the send branch. This value means a plain comment on the post; replies
		// replace it with the answered user's id, and any other tag takes the reply branch.
		commentEditText.setTag(StringDecoder.decode(""));

		// Kept non-focusable so the keyboard does not open on entry. Clicks still arrive and are
		// turned into message 510.
		commentEditText.setFocusable(false);

		commentEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), inputVisible + "");
				if (!inputVisible) {
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});

		// An overlay with a spinner that covers the screen until request 211 answers.
		unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
		unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
		unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);

		// Setting a click listener, even a null one, makes the view clickable, so while the
		// overlay is shown it absorbs touches meant for the views beneath.
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);

		// Shown over the content while the keyboard is up. A tap on it closes the input.
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);

		coverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + inputVisible);
				hideInput();
			}
		});

		headerView = new DynamicHeaderView(getActivity());
		// The header goes in before any adapter is set, which older ListView versions require. The
		// null adapter shows only the header until bindDetail installs the real one.
		commentListView.addHeaderView(headerView.headerRoot);
		commentListView.setAdapter(null);

		initListView();

		pictureViewer = new PhotoDetailDialog(getActivity(), null, false);
		// Without author data only the bare placeholder is shown. bindData runs later from
		// bindDetail, once response 211 brings the full post.
		if (dynamic == null || dynamic.getUser() == null) {
			headerView.longContentLayout.setVisibility(View.GONE);
			headerView.longContentContainer.setVisibility(View.GONE);
			headerView.mediaContainer.setVisibility(View.GONE);
			headerView.multiPicList.setVisibility(View.GONE);
			headerView.placeholderLayout.setVisibility(View.VISIBLE);
			headerView.placeholderText.setVisibility(View.GONE);
			headerView.bottomLayout.setVisibility(View.GONE);
		} else {
			bindData();
		}

		commentButtonLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Users without a positive balance may comment only on their own posts. Everyone
				// else sees a toast whose text depends on whether their account is certified.
				if (!MyApplication.hasPositiveBalance()
						&& (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId()
								.longValue() != MyApplication.currentUser.getUserId().longValue())) {
					showToast(MyApplication.userDataConfig.isCertified() ? StringDecoder.decode("")
							: StringDecoder.decode(""));
				} else {
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});

		final View rootLayout = rootView.findViewById(R.id.rl);
		// Detects the keyboard closing from outside this class, for example with the back key, so
		// that the cover and inputVisible stay in step with the real keyboard.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (inputVisible) {
					Rect r = new Rect();
					rootLayout.getWindowVisibleDisplayFrame(r);

					int h = rootLayout.getRootView().getHeight();
					// The difference between the root view height and the visible frame height is
					// the space the keyboard takes. Example: a root of 1920 with a visible frame
					// of 1100 gives 820, keyboard open; a difference under 100 px, such as a
					// status bar alone, counts as closed.
					int heightDiff = h - (r.bottom - r.top);

					// the soft keyboard has been closed
					if (heightDiff < 100) {
						coverLayout.setVisibility(View.GONE);
						inputVisible = false;
					}
				}
			}

		});

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text is normalized before the empty check, so input made only of
				// whitespace or newlines is rejected with a toast.
				String comment = commentEditText.getText().toString().trim();
				comment = normalizeComment(comment);
				if (comment.equals("")) {
					showToast(StringDecoder.decode(""));
				} else {
					if (commentEditText.getTag().equals(StringDecoder.decode(""))) {
						// 动态评论
						RequestFactory.longStringsRequest(dynamic.getId(), comment, null).execute(getSelf(), 111);
						// The local entry is built from the current user's fields and inserted at
						// commentStartIndex. It shows as the newest comment, after any
						// long-content sections.
						DynamicComment dynamicComment = new DynamicComment();
						dynamicComment.setImage(StringDecoder.decode(""));
						dynamicComment.setVideoUrl(comment);
						dynamicComment.setImageUrl(MyApplication.currentUser.getDistrict());
						dynamicComment.setText(MyApplication.currentUser.getUserId() + "");
						dynamicComment.setUserName(MyApplication.currentUser.getJob());
						dynamicComment.setThumbnail(StringDecoder.decode(""));
						dynamic.getComments().add(commentStartIndex, dynamicComment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						commentAdapter.notifyDataSetChanged();
						headerView.setCommentCount(dynamic.getCommentCount());
						hideInput();
						commentEditText.setText("");
						// Copies the updated counts and first comments into the app-wide cache.
						cacheComments();
					} else {
						// The reply branch also sends the answered user's value from
						// replyComment.getText(), and stores replyComment's text and image URL on
						// the local entry.
						RequestFactory.longStringsRequest(dynamic.getId(), comment, replyComment.getText()).execute(getSelf(),
								112);
						DynamicComment dynamicComment = new DynamicComment();
						dynamicComment.setImage(StringDecoder.decode(""));
						dynamicComment.setVideoUrl(comment);
						dynamicComment.setImageUrl(MyApplication.currentUser.getDistrict());
						dynamicComment.setText(MyApplication.currentUser.getUserId() + "");
						dynamicComment.setUserName(MyApplication.currentUser.getJob());
						dynamicComment.setRemark(replyComment.getText());
						dynamicComment.setLocation(replyComment.getImageUrl());
						dynamicComment.setThumbnail(StringDecoder.decode(""));
						dynamic.getComments().add(commentStartIndex, dynamicComment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						headerView.setCommentCount(dynamic.getCommentCount());
						commentAdapter.notifyDataSetChanged();
						hideInput();
						commentEditText.setText("");
						cacheComments();
					}
				}
			}
		});

		zanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The like state is toggled locally first. The server request follows after 100 ms
				// in the runnable below.
				if (dynamic.isLiked()) {
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					// Removes every liked-user entry whose id matches the current user.
					for (int i = 0; i < dynamic.getLikedUsers().size(); i++) {
						if (dynamic.getLikedUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId()
								.longValue()) {
							dynamic.getLikedUsers().remove(i);
						}
					}
				} else {
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setDistrict(MyApplication.currentUser.getDistrict());
					user.setJob(MyApplication.currentUser.getJob());
					// The current user is put at the front of the liked-user list.
					dynamic.getLikedUsers().add(0, user);
				}

				headerView.bindLikes(dynamic.getLikedUsers(), dynamic.getLikeCount(), dynamic.getId());
				if (dynamic.getType() == -2) {
					commentAdapter.notifyDataSetChanged();
				}
				// The header's like row can change height, so the list is asked to lay out again.
				commentListView.requestLayout();
				if (dynamic.isLiked()) {
					likeButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				} else {
					likeButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}

				cacheComments();

				// Sends 0 when the post is now liked and 1 when it is now unliked. Both use code
				// 113, which has no case in onResponse, so only the base class sees the reply.
				// Pending runnables are cleared in onPause, so a pause inside the 100 ms drops
				// this request.
				handler.postDelayed(new Runnable() {
					public void run() {
						if (dynamic.isLiked()) {
							RequestFactory.longIntThirdRequest(dynamic.getId(), 0).execute(getSelf(), 113);
						} else {
							RequestFactory.longIntThirdRequest(dynamic.getId(), 1).execute(getSelf(), 113);
						}
					}
				}, 100);

			}
		});

		// Stays visible until response 211 hides it. On failure it stays and the second back
		// button appears.
		unclickLayout.setVisibility(View.VISIBLE);

		// First page of the full post: the true flag and a null last id, unlike the paging request
		// 212, which passes the last id and false.
		RequestFactory.bidRequest(dynamic.getId(), null, true, null, null).execute(getSelf(), 211);

		bottomSwitchImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_switch_img);
		bottomSwitchImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same balance rule as for commenting decides whether the bottom bar may be
				// toggled by hand.
				if (!MyApplication.hasPositiveBalance()
						&& (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId()
								.longValue() != MyApplication.currentUser.getUserId().longValue())) {
					showToast(MyApplication.userDataConfig.isCertified() ? StringDecoder.decode("")
							: StringDecoder.decode(""));
				} else {
					if (bottomScrollView.isOpen()) {
						bottomScrollView.close();
					} else {
						bottomScrollView.open();
					}
				}
			}
		});
		return rootView;
	}

	private void bindViews() {
		sayHelloImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloText = (TextView) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
		sayHelloLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		sayHelloButtonLayout = (LinearLayout) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);

		// The greet button is shown only on other users' posts.
		if (dynamic != null && dynamic.getUser() != null
				&& dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()) {
			sayHelloLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null or zero getBodyType() is treated as already greeted; updateGreetState
					// writes 0 after a successful greeting. So the click does nothing.
					if (dynamic.getUser().getBodyType() == null || dynamic.getUser().getBodyType().intValue() == 0) {

					} else {
						EventTracker.trackLaunchEvent();
						sendGreet();
					}
				}
			});
		} else {
			sayHelloLayout.setVisibility(View.GONE);
		}
	}

	protected void sendGreet() {
		if (dynamic.getUser() == null) {
			return;
		} else {
			showProgress(StringDecoder.decode(""));
			// Request 118 carries the author's id, gender and getBodyType(). Its success branch in
			// onResponse updates the button and sends the chat message.
			RequestFactory.stringStringIntRequest(dynamic.getUser().getUserId() + "", dynamic.getUser().getGender()
					.intValue() + "", dynamic.getUser().getBodyType()).execute(getSelf(), 118, StringDecoder.decode(""));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Request code used when opening another user's home page from the avatar.
	 */
	private final int requestCode = 200;

	private void initListView() {
		commentListView.setOnLoadListener(new DetailListView.OnLoadListener() {
			@Override
			public void onLoadMore() {
				// Asks for the page after getLastId() while the post reports more comments.
				// Otherwise the load-more footer is finished at once so it does not stay spinning.
				if (dynamic.hasMore()) {
					RequestFactory.bidRequest(dynamic.getId(), dynamic.getLastId(), false, null, null).execute(getSelf(), 212);
				} else {
					commentListView.finishLoadMore();
				}
			}
		});
		commentListView.setCanLoadMore(true);
		commentListView.setCanRefresh(false);
		commentListView.setOnRefreshListener(null);
		// The list calls this scroll listener, which drives the bottom bar.
		commentListView.onScrollListener = scrollListener;
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// By operator precedence this reads firstVisibleItem <= 0 || (no balance && not own
			// post). Either the header is still the first item, or the user may not open the bar
			// by scrolling.
			if (firstVisibleItem <= 0 || !MyApplication.hasPositiveBalance()
					&& (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue())) {
				autoScrollEnabled = true;
				if (view.getChildAt(0) != null) {

					// Only users allowed to use the bar get the header-position check: a positive
					// balance or their own post.
					if (MyApplication.hasPositiveBalance()
							|| (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())) {
						Rect bounds = new Rect();

						listScrollTop = view.getChildAt(0).getTop();
						// Removing and re-posting the check on each scroll event makes it run
						// once, 150 ms after scrolling settles.
						handler.removeCallbacks(scrollCheckRunnable);
						handler.postDelayed(scrollCheckRunnable, 150);
					}
				}
			} else {
				// Once the list is past the header, the bar opens and posting a comment no longer
				// jumps the list back to the top.
				autoScrollEnabled = false;
				if (!bottomScrollView.isOpen()) {
					bottomScrollView.open();
				}
			}
		}
	};

	private Runnable scrollCheckRunnable = new Runnable() {
		@Override
		public void run() {
			// Opens the bar once the header has scrolled more than half its height. Example:
			// header 800 px and child top -450 give 450 > 400, so it opens. A top of -300 closes
			// it, unless the keyboard is visible.
			if (Math.abs(listScrollTop) > headerView.headerRoot.getMeasuredHeight() / 2) {
				if (!bottomScrollView.isOpen()) {
					bottomScrollView.open();
				}
			} else {
				if (bottomScrollView.isOpen() && !inputVisible) {
					bottomScrollView.close();
				}
			}
		}
	};

	@Override
	public void onResponse(HttpResponse response, int requestType) {
		super.onResponse(response, requestType);
		JSONObject json = response.getJson();
		switch (requestType) {
		case 111: {
			// A status of zero in the reply means success. Any other value shows the server's
			// message.
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				if (dynamic.getComments().size() > 0) {
					// Fills the server id into the entry at commentStartIndex, the slot where the
					// send button inserted the new comment, unless it already has one.
					if (dynamic.getComments().get(commentStartIndex).getDynamicId() == null) {
						dynamic.getComments().get(commentStartIndex)
								.setDynamicId(json.optLong(StringDecoder.decode("")));
					}
				}
				if (autoScrollEnabled) {
					// Moves the first row after the header to 50dp below the list top, so the new
					// comment is in view.
					commentListView.setSelectionFromTop(1, MyApplication.deviceInfo.dpToPx(50));
				}
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		}
		case 112: {
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				if (dynamic.getComments().size() > 0) {
					if (dynamic.getComments().get(commentStartIndex).getDynamicId() == null) {
						dynamic.getComments().get(commentStartIndex)
								.setDynamicId(json.optLong(StringDecoder.decode("")));
					}
				}
				if (autoScrollEnabled) {
					commentListView.setSelectionFromTop(1, MyApplication.deviceInfo.dpToPx(50));
				}
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		}
		case 114: {
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		}
		case 115: {
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				// Before finishing, the app-wide current post is set to this post.
				MyApplication.currentDynamic = dynamic;
				getActivity().finish();
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		}
		case 118: {
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				// Tells the parent handler first, then switches the button to the greeted look
				// before parsing the greeting text from the same reply.
				parentHandler.obtainMessage(1).sendToTarget();
				updateGreetState();

				greet = JsonParser.parseGreet(response.getJson());

				// Passes this fragment's handler with code 1, the code whose handler case records
				// the conversation state.
				RongMessageHelper.sendTextMessage(greet.getContent(), dynamic.getUser().getUserId() + "", greet.getExtra(),
						handler, 1);

				AnalyticsEvents.logGreetSent();

			} else {
				showToast(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		}
		case 211: {
			if (json.optInt(StringDecoder.decode("")) == 0) {
				unclickLayout.setVisibility(View.GONE);
				Dynamic d = JsonParser.parseDynamic(json);
				// For a shared post, the server picture whose URL equals the first preloaded
				// picture's URL is marked selected and given the preloaded large URL. Otherwise
				// the preloaded picture list replaces the server's, when it has any.
				if (fromShare) {
					if (d.getPictures() != null && !d.getPictures().isEmpty()) {
						if (dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
							String sUrl1 = dynamic.getPictures().get(0).getUrl();
							String sUrl2 = dynamic.getPictures().get(0).getLargeUrl();

							if (!TextUtils.isEmpty(sUrl1) && !TextUtils.isEmpty(sUrl2)) {
								for (int i = 0; i < d.getPictures().size(); i++) {
									MultiPictureBean bean = d.getPictures().get(i);
									if (sUrl1.equals(bean.getUrl())) {
										bean.setSelected(true);
										bean.setUrl(sUrl2);
										break;
									}
								}
							}
						}
					}
				} else {
					if (dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
						d.setPictures(dynamic.getPictures());
					}
				}

				// The parsed post replaces the local one, so edits made to the old object before
				// this reply are not carried over.
				dynamic = d;

				bindDetail();

				// Opens the reply input only when the launching intent named a target user.
				replyToTargetUser();
			} else {
				showToast(json.optString(StringDecoder.decode("")));
				// The overlay stays up, so the second back button is the only way out.
				secondBackLayout.setVisibility(View.VISIBLE);
				unclickProgress.setVisibility(View.GONE);
			}
			break;
		}
		case 212:
			// Runs before the status check, so the footer stops even when the page fails.
			commentListView.finishLoadMore();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				Dynamic d = JsonParser.parseDynamic(json);
				// Appends the page and keeps hasMore and lastId, which the next onLoadMore call
				// reads.
				dynamic.getComments().addAll(d.getComments());
				dynamic.setHasMore(d.hasMore());
				dynamic.setLastId(d.getLastId());
				updateComments();
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	private void replyToTargetUser() {
		if (targetUser != null) {
			DynamicComment comment = new DynamicComment();
			comment.setText(targetUser.getUserId() + "");
			comment.setImageUrl(targetUser.getDistrict());

			replyComment = comment;

			coverLayout.setVisibility(View.VISIBLE);

			commentEditText.setFocusable(true);
			commentEditText.requestFocus();
			commentEditText.setTag(StringDecoder.decode(""));
			commentEditText.setHint(StringDecoder.decode("") + targetUser.getDistrict() + StringDecoder.decode(""));
			// The second setTag wins. The tag is the target user's id, a Long, which never equals
			// the comment marker string, so sending takes the reply branch.
			commentEditText.setTag(targetUser.getUserId());

			showInput();

			// The bar opens 500 ms later, after showInput's 100 ms keyboard request has started.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!bottomScrollView.isOpen()) {
						bottomScrollView.open();
					}
				}
			}, 500);
		}
	}

	void bindData() {
		// On other users' posts, the bar can be slid only with a positive balance. Own posts keep
		// the view's default.
		if (dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()) {
			bottomScrollView.setSlide(MyApplication.hasPositiveBalance());
		}
		headerView.bindUser(dynamic.getUser());

		headerView.descriptionText.setText(dynamic.getTitle());

		if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
			headerView.contentText.setVisibility(View.VISIBLE);
			// Spans are built only when a highlight or a topic list exists. Otherwise the plain
			// text is set.
			if ((dynamic.getHighlight() != null && !dynamic.getHighlight().equals(""))
					|| dynamic.getTopics() != null) {
				String content = dynamic.getContent();
				List<Integer> index = new ArrayList<Integer>();
				String regEx = StringDecoder.decode("");
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(content);
				// Collects the start offset of each regex match in the original content.
				while (m.find()) {
					index.add(m.start());
				}
				if (dynamic.getHighlight() != null && dynamic.getHighlight().length() > 0) {
					// The marker is replaced by the highlight text. The spans below use the match
					// starts found before the replacement and the highlight's length.
					content = dynamic.getContent().replace(StringDecoder.decode(""), dynamic.getHighlight());
				}
				SpannableString subjectString = new SpannableString(content);
				if (index.size() > 0) {
					for (int i = 0; i < index.size(); i++) {
						subjectString
								.setSpan(new DynamicClickableSpan(getActivity(), dynamic, Color
										.parseColor(StringDecoder.decode("")), null), index.get(i), index.get(i)
										+ dynamic.getHighlight().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				if (dynamic.getTopics() != null) {
					for (int k = 0; k < dynamic.getTopics().size(); k++) {
						String topic = dynamic.getTopics().get(k).getName();

						List<Integer> index1 = new ArrayList<Integer>();
						int fromindex = 0;
						boolean isContinue = true;
						// Finds every non-overlapping occurrence of the topic name. Example:
						// content "ab ab" and topic "ab" give 0, then 3 after searching from 2,
						// then -1 after searching from 5, which ends the loop.
						while (isContinue) {
							if (content.contains(topic)) {
								Integer at = content.indexOf(topic, fromindex);
								if (at < 0) {
									break;
								} else {
									index1.add(at);
									fromindex = at + topic.length();
								}
							} else {
								break;
							}
						}
						if (index1.size() > 0) {
							for (int i = 0; i < index1.size(); i++) {
								subjectString.setSpan(new DynamicClickableSpan(getActivity(), dynamic, getResources()
										.getColor(R.color.subject_color), dynamic.getTopics().get(k)), index1.get(i),
										index1.get(i) + topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}

					}
				}

				headerView.contentText.setText(subjectString);
			} else {
				headerView.contentText.setText(dynamic.getContent());
			}
		} else {
			headerView.contentText.setVisibility(View.GONE);
		}
		// Resets the header to the placeholder-only state; the type branches below turn on what
		// they need. bindData runs both on creation and after response 211, so leftover visibility
		// from the first pass would otherwise remain.
		headerView.longContentLayout.setVisibility(View.GONE);
		headerView.longContentContainer.setVisibility(View.GONE);
		headerView.mediaContainer.setVisibility(View.GONE);
		headerView.multiPicList.setVisibility(View.GONE);
		headerView.placeholderLayout.setVisibility(View.VISIBLE);
		headerView.placeholderText.setVisibility(View.GONE);
		headerView.bottomLayout.setVisibility(View.GONE);

		// The avatar is loaded from the URL held in the user's getJob().
		headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(dynamic.getUser().getJob())));
		headerView.avatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (MyApplication.currentUser != null) {
					// Compares the ids as strings. The user's own post opens MeHomeActivity. For
					// anyone else, the id is saved to preferences and OthersHomeActivity opens for
					// a result.
					if (("" + dynamic.getUser().getUserId()).equals(""
							+ MyApplication.currentUser.getUserId().longValue())) {
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					} else {
						PrefStore.saveLong(StringDecoder.decode(""), dynamic.getUser().getUserId().longValue());
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivityForResult(intent, requestCode);
					}
				}
			}
		});

		headerView.videoBadge.setVisibility(dynamic.getShowMode() == 1 ? View.VISIBLE : View.GONE);

		switch (dynamic.getType()) {
		// One entry per long-content section is inserted at the front of the comment list, then
		// one more entry. Example: 3 sections fill indexes 0 to 2, the extra entry is at 3, and
		// commentStartIndex becomes 4.
		case -2: // long
			headerView.placeholderLayout.setVisibility(View.GONE);
			headerView.longContentLayout.setVisibility(View.VISIBLE);
			headerView.longContentContainer.setVisibility(View.VISIBLE);
			headerView.longContentImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(dynamic.getCoverUrl())));
			if (dynamic.getContent() != null) {
				headerView.longContentText.setText(dynamic.getContent());
			}
			if (dynamic.getLongContent() != null && dynamic.getLongContent().size() > 0) {
				headerView.longContentFlag.setVisibility(View.GONE);
				int sectionCount = dynamic.getLongContent().size();
				for (int i = 0; i < sectionCount; i++) {
					LongContentSection section = dynamic.getLongContent().get(i);
					DynamicComment comment = new DynamicComment();
					comment.setImage(StringDecoder.decode(""));
					comment.setLongContent(section);
					dynamic.getComments().add(i, comment);
				}

				DynamicComment comment = new DynamicComment();
				comment.setImage(StringDecoder.decode(""));
				dynamic.getComments().add(sectionCount, comment);
				commentStartIndex = sectionCount + 1; // 评论的位置从目录列表后面开始
			}
			break;
		case 0: // video
			headerView.mediaContainer.setVisibility(View.VISIBLE);
			// The video cover area is made square, as tall as the screen is wide.
			headerView.mediaContainer.getLayoutParams().height = screenInfo.screenWidth;
			headerView.singleImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(dynamic.getCoverUrl())));
			headerView.bindImage(dynamic.getBackgroundImage(), index);

			headerView.descriptionText.setText(dynamic.getTitle());
			if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
				headerView.placeholderLayout.setVisibility(View.GONE);
			}
			break;
		case 1: // picture
		{
			final List<MultiPictureBean> pictures = dynamic.getPictures();
			if (pictures == null || pictures.isEmpty()) {
				break;
			}

			headerView.mediaContainer.setVisibility(View.VISIBLE);
			// Several pictures get a thumbnail strip as wide as needed, capped at the screen width
			// with scrolling. Example: itemSize 217 and 8dp = 24 give 5 pictures 1205 px, so 1080
			// with scrolling; 3 pictures give 723 px without.
			if (pictures.size() != 1) {
				headerView.multiPicList.setVisibility(View.VISIBLE);

				int width = pictures.size() * (itemSize + screenInfo.dpToPx(8));

				if (width > screenInfo.screenWidth) {
					width = screenInfo.screenWidth;
					headerView.multiPicList.setIsNeedScroll(true);
				} else {
					headerView.multiPicList.setIsNeedScroll(false);
				}

				headerView.multiPicList.getLayoutParams().width = width;
				headerView.multiPicList.getLayoutParams().height = itemSize;

				// The first selected picture wins, or 0 when none is. It is then marked selected
				// so the strip has a current picture.
				int imagePosition = 0;
				for (int i = 0; i < pictures.size(); i++) {
					if (pictures.get(i).isSelected()) {
						imagePosition = i;
						break;
					}
				}

				
			pictures.get(imagePosition).setSelected(true);

				headerView.mediaContainer.getLayoutParams().height = screenInfo.screenWidth;
				// The adapter is made once and only refreshed on later binds.
				if (pictureAdapter == null) {
					pictureAdapter = new PictureAdapter(getActivity(), headerView.singleImage, pictures, itemSize);
					headerView.multiPicList.setAdapter(pictureAdapter);

					// From the fifth picture on, the strip scrolls so the selected picture sits in
					// the third slot. Example: position 5 scrolls 3 * 241 = 723 px.
					if (imagePosition > 3) {
						headerView.multiPicList.scrollToOffset((imagePosition - 2)
								* (itemSize + screenInfo.dpToPx(8)));
					}
				} else {
					pictureAdapter.notifyDataSetChanged();
				}
			} else {
				int width = (int) pictures.get(0).getWidth();
				int height = (int) pictures.get(0).getHeight();
				int pictureHeight = 0;
				if (width > 0 && height > 0) {
					// Keeps the aspect ratio at screen width, with the screen width as the least
					// height. Example at width 1080: 800x1200 gives 1620; 1200x800 gives 720,
					// raised to 1080; unknown sizes give 0, raised to 1080.
					pictureHeight = height * screenInfo.screenWidth / width;
				}
				if (pictureHeight < screenInfo.screenWidth) {
					pictureHeight = screenInfo.screenWidth;
				}

				headerView.mediaContainer.getLayoutParams().height = pictureHeight;

				// The large URL serves as the low-resolution request and as the fallback on
				// failure. The plain URL is the main request.
				final Uri placeholderUri = Uri.parse(CommonUtils.normalizeUrl(pictures.get(0).getLargeUrl()));
				final Uri imageUri = Uri.parse(CommonUtils.normalizeUrl(pictures.get(0).getUrl()));

				// scales the decoded bitmap down when it exceeds the maximum image size
				com.facebook.imagepipeline.request.BasePostprocessor processor = new com.facebook.imagepipeline.request.BasePostprocessor() {

					@Override
					public void process(Bitmap bitmap) {
						// The dimension above the limit drops to the limit, and the other
						// dimension falls to half the screen's. Example: limit 4096, bitmap
						// 5000x3000, screen 1080x1920 give 4096x960.
						if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize
								|| bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

							int newWidth = MyApplication.deviceInfo.screenWidth / 2;
							int newHeight = MyApplication.deviceInfo.screenHeight / 2;
							if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize) {
								newWidth = MyApplication.deviceInfo.maxImageSize;
							}
							if (bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
								newHeight = MyApplication.deviceInfo.maxImageSize;
							}

							final Bitmap newBitmap = BitmapUtils.scale(bitmap, newWidth, newHeight);
							if (newBitmap != null) {
								// process() runs on the image pipeline's thread: the view takes the bitmap on the main thread
								headerView.singleImage.post(new Runnable() {
									@Override
									public void run() {
										headerView.singleImage.setImageBitmap(newBitmap);
									}
								});
							}
						}
					}

					@Override
					public String getName() {
						return StringDecoder.decode("");
					}
				};
				// Decodes at most the screen width by half the container height before the
				// postprocessor runs.
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri).setPostprocessor(processor)
						.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(screenInfo.screenWidth, pictureHeight / 2))
						.build();

				com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
					@Override
					public void onFailure(String id, Throwable throwable) {
						headerView.singleImage.setImageURI(placeholderUri);
					}
				};

				// Passing the view's current controller lets Fresco reuse it instead of building a
				// new one on each bind.
				com.facebook.drawee.controller.AbstractDraweeController draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
						.setControllerListener(controllerListener).setLowResImageRequest(ImageRequest.fromUri(placeholderUri)).setImageRequest(request)
						.setOldController(headerView.singleImage.getController()).build();

				headerView.singleImage.setController(draweeController);
			}

			headerView.singleImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The selected picture is looked up at click time, since the strip can change
					// the selection after binding.
					int imagePosition = 0;
					for (int i = 0; i < pictures.size(); i++) {
						if (pictures.get(i).isSelected()) {
							imagePosition = i;
							break;
						}
					}
					pictureViewer.showPictures(imagePosition, pictures);
					pictureViewer.show();
				}
			});
			if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
				headerView.placeholderLayout.setVisibility(View.GONE);
			}
			break;
		}
		case 3:
			// Types 3, 5 and 6 show the cover only when a cover URL exists. Type 4 shows it
			// without that check.
			if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {
				headerView.placeholderLayout.setVisibility(View.VISIBLE);
				headerView.placeholderText.setVisibility(View.VISIBLE);
				headerView.coverImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(dynamic.getCoverUrl())));
			}
			break;
		case 4:
			headerView.placeholderLayout.setVisibility(View.VISIBLE);
			headerView.placeholderText.setVisibility(View.VISIBLE);
			headerView.coverImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(dynamic.getCoverUrl())));
			headerView.coverImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			break;
		case 5:
			if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {
				headerView.placeholderLayout.setVisibility(View.VISIBLE);
				headerView.placeholderText.setVisibility(View.VISIBLE);
				headerView.coverImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(dynamic.getCoverUrl())));
				headerView.coverImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Long.valueOf throws NumberFormatException when getTargetId() is not a
						// decimal number.
						PrefStore.saveLong(StringDecoder.decode(""), Long.valueOf(dynamic.getTargetId()).longValue());
						Intent intent = new Intent();
						intent.setClass(getActivity(), DetailTestActivitiy.class);
						getActivity().startActivity(intent);
					}
				});

				// The bottom layout shows only when the post also has a background image.
				if (dynamic.getBackgroundImage() != null && !dynamic.getBackgroundImage().equals("")) {
					headerView.bottomLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 6:
			if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {
				headerView.placeholderLayout.setVisibility(View.VISIBLE);
				headerView.placeholderText.setVisibility(View.VISIBLE);
				headerView.coverImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(dynamic.getCoverUrl())));
				headerView.coverImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Full rebind after the server copy arrives. A new comment adapter is made each time over the
	 * current post.
	 */
	void bindDetail() {
		bindData();
		headerView.setCommentCount(dynamic.getCommentCount());
		headerView.bindLikes(dynamic.getLikedUsers(), dynamic.getLikeCount(), dynamic.getId());
		commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
		commentListView.setAdapter(commentAdapter);
		if (dynamic.isLiked()) {
			likeButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} 
		else {
			likeButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		// A body type of 0 marks the author as already greeted.
		if (dynamic.getUser().getBodyType() != null && dynamic.getUser().getBodyType().intValue() == 0) {
			showGreeted();
		} else {
			sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
		}
	}

	void updateComments() {
		// Hands the adapter the list after a page has been appended to it.
		commentAdapter.setComments(dynamic.getComments());
	}

	/**
	 * Created on the main thread, so messages and posted runnables run there. The comment adapter
	 * and RongMessageHelper get this handler too.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				User user = dynamic.getUser();
				if (user == null || greet == null) {
					break;
				}

				greet.getStatus();
				Integer count = greet.getCount();

				// On the first greeting a new state map is built and saved. Otherwise the stored
				// state is updated with the count, education and gender.
				conversationInfo = RongMessageHelper.loadConversationState(user.getUserId() + "");
				if (conversationInfo == null) {
					conversationInfo = new ConcurrentHashMap<String, Object>();
					conversationInfo.put(StringDecoder.decode(""),
							user.getEducation() == null ? StringDecoder.decode("") : user.getEducation()
									+ "");
					conversationInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
					conversationInfo.put(StringDecoder.decode(""), count == null ? StringDecoder.decode("")
							: count + "");
					conversationInfo.put(StringDecoder.decode(""), true);
					conversationInfo.put(StringDecoder.decode(""),
							user.getGender() == null ? StringDecoder.decode("") : user.getGender() + "");
					RongMessageHelper.saveConversationMap(user.getUserId() + "", conversationInfo);
				} else {
					RongMessageHelper.saveConversationState(user.getUserId() + "", null, count == null ? StringDecoder.decode("")
							: count + "", true, user.getEducation() == null ? StringDecoder.decode("")
							: user.getEducation() + "", user.getGender() == null ? StringDecoder.decode("")
							: user.getGender() + "", null, null, null);
				}

				RongMessageHelper.saveDefaultCount(user.getUserId() + "", 1);

				// Up to two latest messages are fetched, enough to tell a conversation holding
				// only the greeting from one with more.
				RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2,
						new RongIMClient.ResultCallback() {
							@Override
							public void onSuccess(Object arg0) {
								@SuppressWarnings("unchecked")
								List<io.rong.imlib.model.Message> result = (List<io.rong.imlib.model.Message>) arg0;
								handleMessages(result);
							}

							@Override
							public void onError(RongIMClient.ErrorCode arg0) {

							}

							// removes the conversation again when it holds only the greeting
							public void handleMessages(List<io.rong.imlib.model.Message> messages) {
								if (messages == null || messages.size() <= 1) {
									RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
											user.getUserId() + "", null);
								}
							}
						});
				break;
			case 124:
				// Shows the count sent in msg.obj, and hides the view when the count equals the
				// decoded marker.
				headerView.commentCountText.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(StringDecoder.decode(""))) {
					headerView.commentCountText.setVisibility(View.GONE);
				}
				break;
			case 510: {

				// Top-level comment mode: the comment tag, the default hint and reply position 0.
				coverLayout.setVisibility(View.VISIBLE);
				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setHint(StringDecoder.decode(""));
				commentEditText.setTag(StringDecoder.decode(""));
				showInput();
				replyPosition = 0;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!bottomScrollView.isOpen()) {
							bottomScrollView.open();
						}
					}
				}, 500);

				break;
			}
			case 511: // comments
				// msg.obj is the comment being answered. arg1 and arg2 give its list position and
				// the offset used by scrollToReply.
				replyComment = (DynamicComment) msg.obj;

				coverLayout.setVisibility(View.VISIBLE);

				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setTag(StringDecoder.decode(""));
				commentEditText.setHint(StringDecoder.decode("") + replyComment.getImageUrl()
						+ StringDecoder.decode(""));
				commentEditText.setTag(replyComment.getText());

				showInput();

				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				scrollToReply();

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!bottomScrollView.isOpen()) {
							bottomScrollView.open();
						}
					}
				}, 500);

				break;
			case 512:
				deleteComment = (DynamicComment) msg.obj;
				if (confirmDialog == null) {
					confirmDialog = new ListDialog(getActivity(), R.style.Dialog);
				}
				if (!confirmDialog.isShowing()) {
					confirmDialog.setCustomText(StringDecoder.decode(""));
					confirmDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
						@Override
						public void onFirstClick() {
							// Request 333 has no case in onResponse. The count, the list and the
							// cache change locally at once. remove(Object) drops the first equal
							// entry.
							RequestFactory.longIdRemoveRequest(deleteComment.getDynamicId()).execute(
									getSelf(), 333);
							dynamic.setCommentCount(dynamic.getCommentCount() - 1);
							dynamic.getComments().remove(deleteComment);
							commentAdapter.notifyDataSetChanged();
							headerView.setCommentCount(dynamic.getCommentCount());
							cacheComments();
						}
					});
					confirmDialog.show();
				}
				break;
			case 601:
				// Sent from the popup for other users' posts. The popup's post object replaces the
				// field, and request 114 only shows a toast on reply.
				dynamic = (Dynamic) msg.obj;
				showProgress(null);
				RequestFactory.longIdDeleteRequest(dynamic.getId()).execute(getSelf(), 114);
				break;
			case 602: {
				// Sent for the user's own posts. After confirmation, request 115 runs, and its
				// success finishes the activity.
				final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.Dialog);
				dialog.setMessage(StringDecoder.decode(""));
				// The message differs by post type only when the post has a target id.
				if (dynamic.getTargetId() != null && dynamic.getTargetId().length() > 0) {
					if (dynamic.getType() == 0) {
						dialog.setMessage(StringDecoder.decode(""));
					} else if (dynamic.getType() == 1) {
						dialog.setMessage(StringDecoder.decode(""));
					}
				}
				dialog.cancelButton.setText(StringDecoder.decode(""));
				dialog.confirmButton.setText(StringDecoder.decode(""));
				dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						dialog.dismiss();
						showProgress(null);
						RequestFactory.longIntDeleteRequest(dynamic.getId(), 1).execute(getSelf(), 115);
					}
				});
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
				break;
			}
		}
	};

	public void hideInput() {
		// toggleSoftInput flips the keyboard state, so it runs only while the input is known to be
		// visible. Otherwise it would open the keyboard instead of closing it.
		if (inputVisible) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			coverLayout.setVisibility(View.GONE);
			((InputMethodManager) getActivity().getSystemService(StringDecoder.decode(""))).toggleSoftInput(
					InputMethodManager.SHOW_FORCED, 0);
			inputVisible = false;
		}
	}

	protected void updateGreetState() {
		if (dynamic != null && dynamic.getUser() != null) {
			// Marks the author as greeted by setting body type 0, then refreshes the button
			// through the same check bindDetail uses.
			dynamic.getUser().setBodyType(0);
			if (dynamic.getUser().getBodyType() != null && dynamic.getUser().getBodyType().intValue() == 0) {
				showGreeted();
			} else {
				sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
			}
		}
	}

	private void requestEditFocus() {
		commentEditText.setFocusable(true);
		// The edit text started non-focusable, so touch-mode focus is also enabled before asking
		// for focus.
		commentEditText.setFocusableInTouchMode(true);
		commentEditText.requestFocus();
		commentEditText.requestFocusFromTouch();
	}

	private void showInput() {
		Logger.log("", StringDecoder.decode(""));
		requestEditFocus();

		// The keyboard is requested 100 ms later so the focus change settles first. Until then
		// inputVisible stays false, and hideInput does nothing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager m = (InputMethodManager) getActivity().getSystemService(StringDecoder.decode(""));
				m.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
				m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				inputVisible = true;
			}
		}, 100);
	}

	private void scrollToReply() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Waits 400 ms so the list is measured with the keyboard up. The replied item's
				// top goes listHeight - replyOffset from the list top. Example: 1500 and 600 put
				// it at 900 px.
				int listHeight = commentListView.getMeasuredHeight();
				commentListView.setSelectionFromTop(replyPosition, listHeight - replyOffset);
			}
		}, 400);
	}

	public int getIndex() {
		// Index passed to headerView.bindImage for video posts.
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTagValue() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public void onPause() {
		super.onPause();

		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

		// Moves focus off the edit text before pausing.
		rootView.requestFocus();
		// Drops every pending message and runnable, including delayed keyboard, bar, scroll and
		// like requests.
		handler.removeCallbacksAndMessages(null);

		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.release();
			// Puts the play icon back for video posts, since their player was just released.
			if (dynamic != null && dynamic.getType() != null && dynamic.getType() == 0) {
				headerView.playIcon.setVisibility(View.VISIBLE);
			}
		}

		hideInput();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.release();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (headerView.audioPlayer != null) {
			// Flags the header's audio player as stopped when the fragment is no longer visible.
			headerView.audioPlayer.stopped = true;
		}
	}

	protected String normalizeComment(String detailEditText) {
		// Newlines become spaces first, then every match of the decoded pattern becomes a single
		// space.
		detailEditText = detailEditText.replace('\n', ' ');
		return detailEditText.replaceAll(StringDecoder.decode(""), " ");
	}

	private PopupWindow createMorePopup(final Long userId) {

		View itemSettingLayout = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
		// The popup is focusable, so it takes key events while shown.
		final PopupWindow popupWindow = new PopupWindow(itemSettingLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		LinearLayout layout = (LinearLayout) itemSettingLayout.findViewById(R.id.dynamic_pop_ll);
		TextView tx = (TextView) itemSettingLayout.findViewById(R.id.dynamic_pop_tx);
		if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
			tx.setText(StringDecoder.decode(""));
		} else {
			tx.setText(StringDecoder.decode(""));
		}
		// PopupWindow needs a background drawable on older platform versions to close on outside
		// touches and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Own posts go to the confirm dialog, message 602. Other users' posts go straight
				// to request 114 through message 601.
				if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
					handler.obtainMessage(602, dynamic).sendToTarget();
				} else {
					handler.obtainMessage(601, dynamic).sendToTarget();
				}
			}
		});
		return popupWindow;
	}

	private void cacheComments() {
		// Copies counts, likes and at most six comments from commentStartIndex on into a new
		// object, keyed by post id. Example: start 4 with 20 entries copies indexes 4 to 9; start
		// 0 with 3 entries copies all three.
		if (MyApplication.dynamicCache == null) {
			MyApplication.dynamicCache = new ConcurrentHashMap<Long, Dynamic>();
		}
		Dynamic d = new Dynamic();
		List<DynamicComment> comments = new ArrayList<DynamicComment>();
		int commentCount = dynamic.getComments().size();
		if (commentCount > commentStartIndex + 6) {
			commentCount = commentStartIndex + 6;
		}
		for (int i = commentStartIndex; i < commentCount; i++) {
			comments.add(dynamic.getComments().get(i));
		}
		d.setId(dynamic.getId());
		d.setLikeCount(dynamic.getLikeCount());
		d.setLikedUsers(dynamic.getLikedUsers());
		d.setLiked(dynamic.isLiked());
		d.setCommentCount(dynamic.getCommentCount());
		d.setComments(comments);

		MyApplication.dynamicCache.put(dynamic.getId(), d);
	}

	@Override
	public void onRequestFailed(int requestCode) {
		// Any failed request shows the second back button and stops the spinner, even when the
		// overlay is already hidden.
		super.onRequestFailed(requestCode);
		secondBackLayout.setVisibility(View.VISIBLE);
		unclickProgress.setVisibility(View.GONE);
	}

	public void showGreeted() {
		// The greeted look: no icon, new text and color, and a white background.
		sayHelloImage.setVisibility(View.GONE);
		sayHelloText.setText(StringDecoder.decode(""));
		sayHelloText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		sayHelloButtonLayout.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
	}
}
