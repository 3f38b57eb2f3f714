/*
 * Runs the app's home screen: a header with an ad banner, a scrolling notice and a featured topic,
 * above a paged list of posts (Dynamic items). onCreateView inflates the view once, wires it
 * through initViews and then bindViews, and calls loadHome, which shows any cached Home and then
 * asks the server for page 1. Replies come back through the ApiCallback methods, keyed by request
 * code: 114 replaces the list, 115 appends a page, 111 confirms a comment and 118 confirms a
 * greeting. For 114, onApiResponse reads the Home object that onPreloadResponse has just parsed,
 * so it relies on that call coming first. One shared Handler is passed to the host activity and to
 * both adapters, and carries ad jumps, banner auto-scroll, comment, like and greeting messages
 * back into this class.
 */
package cn.pelderix.meetoftuhao.module.base.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.AdPagerAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.helper.ApiCallback;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.StackBlur;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Fragment for the home tab; it reports parsed server replies through ApiCallback and asks the
 * host to change tabs through TabSwitcher.
 */
public class HomeFragment extends BaseFragment implements ApiCallback {
	/**
	 * Bundle key under which newInstance stores the tab index and onCreateView reads it back.
	 */
	private static final String ARG_TAB_INDEX = StringDecoder.decode("");
	/**
	 * Stays -1 when the fragment was created without arguments.
	 */
	private int tabIndex = -1;
	private TabSwitcher tabSwitcher;
	private HomeActivity homeActivity;
	private View rootView;
	private List<Topic> topics = new ArrayList<Topic>();
	private View header;
	private HomeListView listView;
	private ImageView backTopView;
	private ScreenInfo screenInfo;
	private TextView nullText;
	private LinearLayout dynamicsAboveLayout;// 精彩动态的layout
	private RelativeLayout topDynamicLayout;// 精彩动态的layout
	private TextView topicText;
	private SimpleDraweeView topDynamicImage;// 最新话题的封面
	private TextView noticeText;// 广播的text
	private LinearLayout noticeLayout;// 广播的layout
	private Home home = new Home();
	private CacheManager<Home> homeCache;
	private LinearLayout siftMoreLayout;
	private AdPagerAdapter adPagerAdapter;
	private DynamicAdapter dynamicAdapter;
	private boolean firstLoad;
	private Dynamic selectedDynamic;
	private int clickedPosition;
	/**
	 * Request code for the post detail screen opened by message 701; onActivityResult acts only on
	 * results carrying this code.
	 */
	private final int REQUEST_CODE_DETAIL = 201;
	private LinearLayout commentLayout;
	private Button sendButton;
	/**
	 * Set from arg1 of message 510; the send button and scrollToComment both use it to find the
	 * post being commented on.
	 */
	private int commentPosition;// 当前item在listview滚动的位置
	/**
	 * Set from arg2 of message 510; scrollToComment subtracts it from the list height to place the
	 * post.
	 */
	private int commentOffset;
	private EditText commentEdit;
	/**
	 * Becomes true only when the delayed keyboard request in showCommentInput actually runs;
	 * hideCommentInput checks it before toggling the keyboard.
	 */
	private boolean commentInputShown;
	private Dynamic commentDynamic;
	private Greet greet;
	private ConcurrentHashMap<String, Object> chatInfo;
	private RelativeLayout adClickView;
	private SimpleDraweeView adClickImage;
	private ProgressBar adProgress;
	private TextView adProgressText;
	private boolean homeLoaded;
	private LinearLayout adDots;
	/**
	 * True only when the banner holds more than one ad; it turns on the wrap-around index mapping
	 * in AdPageListener and the restart of the scroll loop in onResume.
	 */
	private boolean adAutoScroll = false;
	private ViewPager adPager;
	private final int AD_SCROLL_WHAT = 35;

	/**
	 * Central dispatcher, keyed on msg.what. Messages arrive from AdPagerAdapter and
	 * DynamicAdapter, from the host activity (which gets this handler in onAttach), from
	 * RongMessageHelper (704) and from this class itself (35, 702). It is built with the
	 * no-argument constructor, so it runs on the looper of the thread that creates the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 各类型广告跳转
			case 33:
				Ad ad = (Ad) msg.obj;
				Logger.log(StringDecoder.decode(""), "" + ad.getJumpType());
				switch (ad.getJumpType()) {
				case 2:
					// The ad target must be a numeric id here, because Long.valueOf parses it
					// directly.
					PrefStore.saveLong(StringDecoder.decode(""), Long.valueOf(ad.getTarget()).longValue());
					PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
					startActivityClearTop(DetailTestActivitiy.class);
					break;
				case 3:
					MyApplication.setJumpMall(new JumpMall(3, "", Long.valueOf(ad.getTarget()).longValue()));
					ActivityNavigator.startActivity(getActivity(), MallDetailActivity.class);
					break;
				case 6:
					startActivityWithExtra(EmbedHtmlActivity.class, StringDecoder.decode(""), ad.getTarget());
					break;
				case 7:
					// Any failure while parsing the URI or starting the activity is swallowed, so
					// a bad link just does nothing.
					try {
						Uri uri = Uri.parse(ad.getTarget());
						Intent intent = new Intent(StringDecoder.decode(""), uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 8:
					startActivity2(FeedBackActivity.class);
					break;
				case 9:// 跳相亲主题列表页面
					startActivityReorderToFront(DateThemeListActivity.class);
					break;
				case 10:
					// Types 10 and 11 open their theme screen only when a target is present; an
					// empty target ignores the tap.
					if (!TextUtils.isEmpty(ad.getTarget())) {
						ActivityNavigator.startActivityWithSerializable(getActivity(), SingleThemeActivity.class,
								StringDecoder.decode(""), ad.getTarget());
					}
					break;
				case 11:
					// 跳相亲主题详情
					if (!TextUtils.isEmpty(ad.getTarget())) {
						ActivityNavigator.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class,
								StringDecoder.decode(""), ad.getTarget());
					}
					break;
				case 12:
				case 13:
					// 跳动态详情
					if (MyApplication.currentUser == null) {// 未登录
						ActivityNavigator.startActivityWithExtraIfLoggedIn(getActivity(), HomeActivity.class,
								StringDecoder.decode(""), true);
						break;
					}
					// The detail screen gets a list holding one post that carries only its id,
					// with index 0.
					Dynamic dynamic = new Dynamic();
					dynamic.setId(Long.valueOf(Long.parseLong(ad.getTarget())));
					Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
					List<Dynamic> list = new ArrayList<Dynamic>();
					list.add(dynamic);
					intent.putExtra(StringDecoder.decode(""), (Serializable) list);
					intent.putExtra(StringDecoder.decode(""), 0);
					startActivity(intent);
					break;
				case 14:// 跳话题详情
					// The topic screen is started with no extras; its id and name travel only
					// through PrefStore.
					PrefStore.saveLong(StringDecoder.decode(""), Long.parseLong(ad.getTarget()));
					PrefStore.saveString(StringDecoder.decode(""), ad.getName());
					startActivity2(DynamicTopicActivity.class);
					break;
				case 16:
					startActivityReorderToFront(RechargeVoiceActivity.class);
					break;
				case 18:// 跳外部app
					AnalyticsEvents.trackOutAppClick(ad.getName());
					// Prompt-type ads show a popup built from the ad image, but only when the
					// network is up. Other types treat the ad name as a package name and the
					// target as a download URL.
					if (AdHelper.isPromptType(ad.getOpenType())) {
						if (NetworkUtils.isNetworkAvailable(HomeFragment.this.getActivity())) {
							showAdPopup(ad.getImageUrl());
						} else {
							showToast(StringDecoder.decode(""));
						}
					} else {
						openOrDownloadFile(ad.getName(), ad.getTarget());
					}
					break;
				default:
					break;
				}
				break;
			// 跳相亲主题详情
			case 34:
				// A date theme was tapped. Action type 1 needs a login and then chooses the single
				// or the multi theme screen by isSingle. Type 2 always opens the detail screen
				// without checking the login.
				DateTheme dateTheme = (DateTheme) msg.obj;
				Logger.log("", dateTheme.getName());
				switch (dateTheme.getActionType()) {
				case 1:
					if (MyApplication.currentUser == null) {// 未登录
						ActivityNavigator.startActivityWithExtraIfLoggedIn(getActivity(), HomeActivity.class,
								StringDecoder.decode(""), true);
						break;
					}
					if (dateTheme.isSingle()) {
						ActivityNavigator.startActivityWithSerializable(getActivity(), SingleThemeActivity.class,
								StringDecoder.decode(""), "" + dateTheme.getId());
					} else {
						ActivityNavigator.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class,
								StringDecoder.decode(""), "" + dateTheme.getId());
					}
					break;
				case 2:
					ActivityNavigator.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class,
							StringDecoder.decode(""), "" + dateTheme.getId());
					break;
				default:
					break;
				}
				break;
			case AD_SCROLL_WHAT:
				// Each tick moves the banner one page forward and schedules the next tick 5
				// seconds later. The loop runs until removeMessages is called from onStop,
				// onResume or setupAdPager. AdPageListener handles wrapping past the padded ends.
				adPager.setCurrentItem(adPager.getCurrentItem() + 1);
				sendEmptyMessageDelayed(AD_SCROLL_WHAT, 5000);
				break;
			case 510:
				// 评论
				commentLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setHint(StringDecoder.decode(""));
				commentEdit.setTag(StringDecoder.decode(""));
				showCommentInput();
				commentPosition = msg.arg1;
				commentOffset = msg.arg2;
				@SuppressWarnings("unused")
				Dynamic dy = ((List<Dynamic>) msg.obj).get(commentPosition);
				// The list is positioned only after a delay, in scrollToComment.
				scrollToComment();
				break;
			case 513:
				showToast(MyApplication.userDataConfig.isVip() ? StringDecoder.decode("")
						: StringDecoder.decode(""));
				break;
			case 603:
				// Posts a comment handed in by message; arg1 is the post's index in dynamicList.
				// The request goes out with code 111, and the comment is added locally at the top
				// with the count raised by one, as the send button in bindViews also does.
				int position = msg.arg1;
				commentDynamic = (Dynamic) msg.obj;
				RequestFactory.longStringsRequest(dynamicList.getDynamics().get(position).getId(),
						commentDynamic.getCommentText(), (String) null).send(self(), 111);
				DynamicComment dc = new DynamicComment();
				dc.setVideoUrl(commentDynamic.getCommentText());
				dc.setImageUrl(MyApplication.currentUser.getDistrict());
				dc.setText("" + MyApplication.currentUser.getUserId());
				ArrayList<DynamicComment> comments = dynamicList.getDynamics()
						.get(position).getComments();
				if (comments == null) {
					comments = new ArrayList<DynamicComment>();
				}
				comments.add(0, dc);
				dynamicList.getDynamics().get(position).setComments(comments);
				dynamicList.getDynamics().get(position)
						.setCommentCount(dynamicList.getDynamics().get(position).getCommentCount() + 1);
				dynamicAdapter.notifyDataSetChanged();
				hideCommentInput();
				commentEdit.setText("");
				break;
			case 701:
				// 跳动态详情页面
				if (MyApplication.currentUser == null) {// 未登录
					ActivityNavigator.startActivityWithExtraIfLoggedIn(getActivity(), HomeActivity.class,
							StringDecoder.decode(""), true);
				} else {
					// clickedPosition is kept so onActivityResult can update the same list item
					// later.
					clickedPosition = (Integer) msg.obj;
					Dynamic dynamic2 = dynamicList.getDynamics().get(
							clickedPosition);
					// The view count is raised locally, before the detail screen opens.
					dynamic2.setViewCount(dynamic2.getViewCount() + 1);// 更新下浏览量
					// The post's single image and thumbnail are wrapped as a one-item picture list
					// for the detail screen.
					ArrayList<MultiPictureBean> mpbs = new ArrayList<MultiPictureBean>();
					MultiPictureBean bean = new MultiPictureBean();
					bean.setImageUrl(dynamic2.getImageUrl());
					bean.setThumbnailUrl(dynamic2.getThumbnailUrl());
					mpbs.add(bean);
					dynamic2.setPictures(mpbs);
					List<Dynamic> dynamics = new ArrayList<Dynamic>();
					dynamics.add(dynamic2);
					Intent intent2 = new Intent(getActivity(),
							DynamicDetailActivity.class);
					intent2.putExtra(
							StringDecoder.decode(""),
							(Serializable) dynamics);
					intent2.putExtra(StringDecoder.decode(""), clickedPosition);
					intent2.putExtra(StringDecoder.decode(""),
							true);
					// Started for a result so that onActivityResult can reset the author's body
					// type after a greeting made on that screen.
					startActivityForResult(intent2, REQUEST_CODE_DETAIL);
				}
				break;
			case 702:
				// 跳动态详情页面
				if (MyApplication.currentUser == null) {// 未登录
					ActivityNavigator.startActivityWithExtraIfLoggedIn(getActivity(), HomeActivity.class,
							StringDecoder.decode(""), true);
				} else {
					// msg.obj must be a Long; the featured-topic click sends the topic's target id
					// here.
					long topicId = (Long) msg.obj;
					Dynamic dynamic2 = new Dynamic();
					dynamic2.setId(Long.valueOf(topicId));
					Intent intent2 = new Intent(getActivity(),
							DynamicDetailActivity.class);
					List<Dynamic> dynamics = new ArrayList<Dynamic>();
					dynamics.add(dynamic2);
					intent2.putExtra(StringDecoder.decode(""),
							(Serializable) dynamics);
					intent2.putExtra(StringDecoder.decode(""), 0);
					startActivity(intent2);
				}

				break;
			case 703:
				// 打招呼
				selectedDynamic = dynamicList.getDynamics().get((Integer) msg.obj);
				sendGreet();
				break;
			case 704:
				// 更新聊天房间
				final User targetUser = selectedDynamic.getUser();
				if (targetUser != null && greet != null) {// 数据有效
					greet.getTitle();
					Integer greetId = greet.getGreetId();
					chatInfo = RongMessageHelper
							.loadConversationState("" + targetUser.getUserId().longValue());
					// If no conversation state is saved for this user yet, a new map is built and
					// saved; otherwise the existing state is updated with the greeting id,
					// education and gender.
					if (chatInfo == null) {// 未保存
						// 保存聊天对方信息
						chatInfo = new ConcurrentHashMap<String, Object>();
						chatInfo.put(StringDecoder.decode(""), targetUser.getEducation() == null ? StringDecoder.decode("")
								: ("" + targetUser.getEducation().intValue()));
						chatInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
						chatInfo.put(StringDecoder.decode(""), greetId == null ? StringDecoder.decode("")
								: ("" + greetId.intValue()));
						chatInfo.put(StringDecoder.decode(""), true);
						chatInfo.put(StringDecoder.decode(""),
								targetUser.getGender() == null ? StringDecoder.decode("") : ("" + targetUser.getGender().intValue()));
						RongMessageHelper.saveConversationMap("" + targetUser.getUserId().longValue(),
								chatInfo);
					} else {// 已保存
						RongMessageHelper
								.saveConversationState(
										"" + targetUser.getUserId().longValue(), null,
										greetId == null ? StringDecoder.decode("") : ("" + greetId.intValue()), Boolean.valueOf(true),
										targetUser.getEducation() == null ? StringDecoder.decode("")
												: ("" + targetUser.getEducation().intValue()),
										targetUser.getGender() == null ? StringDecoder.decode("") : ("" + targetUser.getGender()
												.intValue()), null, null, null);
					}
					// The user's default count is set to 1 after every greeting.
					RongMessageHelper.saveDefaultCount("" + targetUser.getUserId().longValue(), Integer.valueOf(1));
					// Fetches up to the two newest private messages with this user. If at most one
					// exists, such as only the greeting just sent, the conversation is removed
					// from the list.
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
							"" + targetUser.getUserId().longValue(), 2, new RongIMClient.ResultCallback() {
								@Override
								public void onSuccess(Object o) {
									// 异步获取最近两条聊天记录，若没有值或者只有一条值，移除会话
									removeIfSparse((List<io.rong.imlib.model.Message>) o);
								}

								public void removeIfSparse(List<io.rong.imlib.model.Message> list) {
									if (list == null || list.size() <= 1) {
										RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
												"" + targetUser.getUserId().longValue(), null);
									}
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
								}
							});
				}
				break;
			case 705:
				// 点赞
				int likePosition = msg.arg1;
				// Toggles a like in place: it flips the flag, moves the count by one, and removes
				// or adds the current user in likeUsers, then refreshes the adapter before the
				// server is told.
				selectedDynamic = (Dynamic) msg.obj;
				if (selectedDynamic.isLiked()) {
					// 取消点赞
					selectedDynamic.setLiked(Boolean.valueOf(false));
					selectedDynamic.setLikeCount(selectedDynamic.getLikeCount() - 1);
					// Removes every entry whose id matches the current user.
					for (int i = 0; i < selectedDynamic.getLikeUsers().size(); i++) {
						if (selectedDynamic.getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId()
								.longValue()) {
							selectedDynamic.getLikeUsers().remove(i);
						}
					}
				} else {
					// 点赞
					selectedDynamic.setLiked(Boolean.valueOf(true));
					selectedDynamic.setLikeCount(selectedDynamic.getLikeCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setDistrict(MyApplication.currentUser.getDistrict());
					ArrayList<User> temp = selectedDynamic.getLikeUsers();
					// A post with no like list yet gets a new one that holds the current user.
					if (temp == null) {
						temp = new ArrayList<User>();
					}
					temp.add(user);
					selectedDynamic.setLikeUsers(temp);
				}
				dynamicAdapter.notifyDataSetChanged();
				// 给服务器推送点赞请求
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (selectedDynamic.isLiked()) {
							RequestFactory.longIntThirdRequest(selectedDynamic.getId(), 0).send(self(),
									113);
						} else {
							RequestFactory.longIntThirdRequest(selectedDynamic.getId(), 1).send(self(),
									113);
						}
					}
				}, 100);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Home topics without the featured first entry that setupTopic takes out.
	 */
	private List<Topic> topicList;// 话题列表(除去精彩动态)
	/**
	 * 下拉刷新，刷新第一页
	 */
	HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			listView.onLoadMoreComplete();
			requestDynamics(1, 3, 114);

		}
	};
	
	/**
	 * 上拉刷新
	 */
	HomeListView.OnLoadListener loadMoreListener = new HomeListView.OnLoadListener() {
		@Override
		public void onLoad() {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				if (refreshFirstPage) {
					requestDynamics(1, 3, 114);
				} else {
					if (dynamicList.hasMore()) {
						requestDynamics(dynamicList.getNextPage(),
								3,
								115);
					} else {
						showToast(StringDecoder.decode(""));
						listView.onLoadMoreComplete();
					}
				}
			} else {
				// 无网络
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.onLoadMoreComplete();
						showToast(StringDecoder.decode(""));
					}
				}, 500);
			}
		}
	};

	/**
	 * Shows the back-to-top button once the first visible item index is above 1. For example,
	 * index 2 shows it and index 1 hides it.
	 */
	private PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem > 1) {
				backTopView.setVisibility(View.VISIBLE);
			} else {
				backTopView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Handles an app-download ad. An installed package is launched and dropped from tracking.
	 * Otherwise an APK is looked for in the app's external Downloads folder, named after the
	 * package: a valid APK is installed and tracked, an invalid file only shows a toast, and a
	 * missing file is queued for download when the network is up.
	 */
	private void openOrDownloadFile(String packageName, String fileUrl) {
		if (AppHelper.isPackageInstalled(getContext(),packageName)) {
			AppHelper.launchApp(getActivity(), packageName);
			AppHelper.removeTrackedUrl(packageName);
		} else {
			File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
					packageName + StringDecoder.decode(""));
			if (AppHelper.fileExists(file)) {
				if (AppHelper.isApkArchive(getContext(),file.getPath())) {
					AppHelper.installApk(getContext(), Uri.fromFile(file));
					AppHelper.addTrackedUrl(packageName);
				} else {
					showToast(StringDecoder.decode(""));
				}
			} else { // 没有本地文件，开始下载
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					AppHelper.enqueueDownload(getContext(), fileUrl,
							file.getName());
					AppHelper.addTrackedUrl(packageName);
					AnalyticsEvents.trackDownloadStart(packageName);
					showToast(StringDecoder.decode(""));
				} else {
					showToast(StringDecoder.decode(""));
				}
			}
		}
	}
	
	/**
	 * Stores the tab index as an argument so it can be read back in onCreateView.
	 */
	public static HomeFragment newInstance(int tabIndex) {
		Bundle args = new Bundle();
		args.putInt(ARG_TAB_INDEX, tabIndex);
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The host must be a HomeActivity, and the cast on the first line fails otherwise, before the
	 * TabSwitcher check runs. The host receives this fragment's handler so it can post into the
	 * same dispatcher.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (HomeActivity) activity;
		homeActivity.setHandler(handler);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			tabSwitcher = (TabSwitcher) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ StringDecoder.decode(""));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_base_home_first_frag,
					container, false);
			Bundle args = getArguments();
			if (args != null) {
				tabIndex = args.getInt(ARG_TAB_INDEX);
			}
			initViews();
			bindViews();
			firstLoad = true;
			loadHome();
		}

		// A kept view may still be attached to its old container; it is detached first, because
		// adding a view that already has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();

		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored flag asks for a banner reload and a list refresh; it is cleared first so the
		// reload happens only once.
		if (PrefStore.getBoolean2(StringDecoder.decode(""))) {
			PrefStore.saveBoolean(StringDecoder.decode(""), false);
			AdHelper.reload(getActivity());
			listView.autoRefresh();
		}
		if (adAutoScroll) {
			// Pending ticks are removed before a new one is sent, so two scroll loops never run at
			// the same time.
			handler.removeMessages(AD_SCROLL_WHAT);
			handler.sendEmptyMessageDelayed(AD_SCROLL_WHAT, 5000);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the banner loop while the fragment is not visible; onResume starts it again.
		handler.removeMessages(AD_SCROLL_WHAT);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		listView = (HomeListView) rootView.findViewById(R.id.list);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadMoreListener);
		listView.onScrollListener = scrollListener;
		// One column in both orientations, so the staggered list behaves like a plain list.
		listView.columnCountLandscape = 1;
		listView.columnCountPortrait = 1;
		header = getActivity().getLayoutInflater().inflate(R.layout.yh_base_home_header_yk, null);
		initAdHeader();
		// 构造Header
		listView.addHeader(header);
		// The adapter starts empty and gets its data from loadHome or from the replies to 114 and
		// 115.
		dynamicAdapter = new DynamicAdapter(getActivity(), handler,
				new ArrayList<Dynamic>());
		listView.setAdapter(dynamicAdapter);
	}

	/**
	 * Asks the user to confirm through a prompt dialog. On confirm, this fragment is registered
	 * with AdHelper and the header overlay is shown with a blurred copy of the ad image and no
	 * click handler.
	 */
	private void showAdPopup(final String url) {// 显示广告弹框
		final PayPromptDialog dialog = new PayPromptDialog(getContext(), 3);
		dialog.setListener(new PayPromptDialog.PromptListener() {
			@Override
			public void onExit() {
				dialog.dismiss();
			}

			@Override
			public void onStay() {
				AdHelper.register(getContext(), HomeFragment.this);
				adClickView.setVisibility(View.VISIBLE);
				adClickView.setOnClickListener(null);
				loadImage(adClickImage, Uri.parse(CommonUtils.normalizeUrl(url)));
				adProgressText.setText(StringDecoder.decode(""));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Loads an image through Fresco with a postprocessor that blurs the decoded bitmap in place
	 * with radius 16. Passing the old controller lets the view reuse its existing controller.
	 */
	public void loadImage(SimpleDraweeView sdv, Uri uri) {
		BasePostprocessor bp = new BasePostprocessor() {
			@Override
			public String getName() {
				return StringDecoder.decode("");
			}
			@Override
			public void process(Bitmap bitmap) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				StackBlur.blur(bitmap, 16, true);
			}
		};
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(bp).build();
		sdv.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
				.setOldController(sdv.getController()).build());
	}

	/**
	 * A cache hit fills the header and the list at once and clears refreshFirstPage, so load-more
	 * moves on to the next page. Whether or not the cache hits, the first load asks for page 1
	 * with size 5 under code 114 after 300 ms.
	 */
	private void loadHome() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		homeCache = new CacheManager<Home>();
		home = homeCache.get(StringDecoder.decode(""));
		if (home != null) {
			// 有缓存
			homeLoaded = true;
			setupNotice();
			if (home.getTopics() != null) {
				setupTopic();
			}
			if (home.getAds() != null) {
				setupAdPager();
			}
			dynamicList = home.getDynamicList();
			if (dynamicList != null && dynamicList.getDynamics() != null) {
				refreshFirstPage = false;
				dynamicAdapter.setDynamics(dynamicList.getDynamics());
				listView.onScrollListener = scrollListener;
			}
		}
		if (firstLoad) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestDynamics(1, 5, 114);
				}
			}, 300);
		}
	}

	@Override
	protected void loadData() {
	}

	/**
	 * Never null from construction; it is replaced by the cached list or by the list from a 114
	 * reply, and 115 replies append to it.
	 */
	private HomeDynamicList dynamicList = new HomeDynamicList();
	/**
	 * Stays true until a first page arrives from the cache or from code 114; while true, pull-up
	 * loading asks for page 1 again.
	 */
	private boolean refreshFirstPage = true;

	/**
	 * 获取首页数据(动态列表以及其它)
	 */
	private void requestDynamics(int page, int pageSize, int reqCode) {
		RequestFactory.intPairRequest(page, pageSize)
				.send(self(), reqCode);
	}

	private void initAdHeader() {
		adPager = (ViewPager) header.findViewById(R.id.yh_newhome_ad_rl);
		adDots = (LinearLayout) header.findViewById(R.id.yh_newhome_aads_ly);
		adClickView = (RelativeLayout) header
				.findViewById(R.id.yh_newhome_ad_click_view);
		adClickImage = (SimpleDraweeView) header
				.findViewById(R.id.yh_newhome_ad_click_view_sv);
		adProgress = (ProgressBar) header
				.findViewById(R.id.yh_newhome_ad_click_view_progress);
		adProgressText = (TextView) header
				.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);
		topicText = (TextView) header.findViewById(R.id.yh_home_header_topic_tx);
		// The banner height keeps a 720:540 ratio to the screen width; for example, a width of
		// 1080 gives 1080 * 540 / 720 = 810 px.
		int height = (MyApplication.deviceInfo.width * 540) / 720;
		ViewGroup.LayoutParams params = adClickView.getLayoutParams();
		params.height = height;
		ViewGroup.LayoutParams params1 = adClickImage.getLayoutParams();
		params1.height = height;
		ViewGroup.LayoutParams params2 = adPager.getLayoutParams();
		params2.height = height;
		// The overlay, pager and dots stay hidden until setupAdPager or showAdPopup decides to
		// show them.
		adClickView.setVisibility(View.GONE);
		adPager.setVisibility(View.GONE);
		adDots.setVisibility(View.GONE);
	}

	@Override
	public void onPreloadResponse(HttpResponse r, int req) {
		JSONObject rsp = r.getJson();
		switch (req) {
		case 114:
			if (rsp.optInt(StringDecoder.decode("")) == 0) {
				home = JsonParser.parseHome(rsp);
				CacheManager.putAsync(StringDecoder.decode(""), home);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onApiResponse(HttpResponse r, int req) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		JSONObject rsp = r.getJson();
		switch (req) {
		// Replaces the list with the freshly parsed page, switches the host to tab 1, rebuilds the
		// header and renumbers the posts.
		case 114:
			nullText.setVisibility(View.GONE);
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			if (rsp.optInt(StringDecoder.decode("")) == 0) {
				refreshFirstPage = false;
				tabSwitcher.switchTab(1);
				setupNotice();
				setupTopic();
				setupAdPager();
				// 映射到列表项
				dynamicList = home.getDynamicList();
				dynamicAdapter.setDynamics(dynamicList.getDynamics());
				listView.onScrollListener = scrollListener;
				assignPositions(dynamicList.getDynamics());// 为每个对象设置唯一的序号
			} else {
				showToast(rsp.optString(StringDecoder.decode("")));
			}
			break;
		case 111:
			// Gives the newest local comment the id returned by the server, but only while that
			// comment has no id yet.
			if (rsp.optInt(StringDecoder.decode("")) == 0) {
				if (commentDynamic != null && commentDynamic.getComments().size() > 0
						&& commentDynamic.getComments().get(0).getDynamicId() == null) {// 取出id
					commentDynamic.getComments().get(0).setDynamicId(Long.valueOf(rsp.optLong(StringDecoder.decode(""))));
				}
				showToast(StringDecoder.decode(""));
			} else {
				showToast(rsp.optString(StringDecoder.decode("")));
			}
			break;
		case 115:
			listView.onLoadMoreComplete();
			// Appends the new page to the existing list and copies hasMore and the current page
			// from the reply. The posts are then renumbered, so 10 kept items plus 3 new ones end
			// up numbered 0 to 12.
			if (rsp.optInt(StringDecoder.decode("")) == 0) {
				// 映射到列表项
				HomeDynamicList dynamicList2 = JsonParser.parseHome(rsp)
						.getDynamicList();
				dynamicList.getDynamics().addAll(dynamicList2.getDynamics());
				dynamicList.setHasMore(dynamicList2.hasMore());
				dynamicList.setCurrentPage(dynamicList2.getCurrentPage());
				dynamicAdapter.setDynamics(dynamicList.getDynamics());
				assignPositions(dynamicList.getDynamics());// 为每个对象设置唯一的序号
			} else {
				showToast(rsp.optString(StringDecoder.decode("")));
			}
			break;
		case 118:
			// Closes the loading dialog opened in sendGreet, then sends the greeting text through
			// RongMessageHelper, which reports back as message 704. The author's body type is set
			// to 0 and the adapter is refreshed.
			dismissDialog();
			if (rsp.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				greet = JsonParser.parseGreet(rsp);
				RongMessageHelper.sendTextMessage(
						greet.getContent(),
						"" + selectedDynamic.getUser().getUserId().longValue(),
						greet.getExtra(),
						handler, 704);
				AnalyticsEvents.trackGreetSuccess();// 打招呼成功统计事件
				selectedDynamic.getUser().setBodyType(Integer.valueOf(0));
				dynamicAdapter.notifyDataSetChanged();
			} else {
				showToast(rsp.optString(StringDecoder.decode("")));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses each post's list index as its position; it runs after every replace or append so the
	 * numbers stay continuous.
	 */
	private void assignPositions(List<Dynamic> dylist) {
		for (int i = 0; i < dylist.size(); i++) {
			dylist.get(i).setPosition((long) i);
		}
	}

	/**
	 * 刷新失败
	 */
	@Override
	public void onRequestFailed(int req) {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		super.onRequestFailed(req);
	}

	private void setupAdPager() {
		// VIP users never see the banner.
		if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip()) {
			adPager.setVisibility(View.GONE);
			adDots.setVisibility(View.GONE);
			return;
		}
		// Shows the banner only when the home show type is 0, or 1 for a non-VIP user, or 2 for a
		// VIP user. Every other combination hides it. The same rule is applied to each ad's own
		// show type below.
		if (home.getAdShowType() != 0 && (home.getAdShowType() != 1 || MyApplication.isVipUser())
				&& (home.getAdShowType() != 2 || !MyApplication.isVipUser())) {
			// 当前设置下不显示Banner
			adPager.setVisibility(View.GONE);
			adDots.setVisibility(View.GONE);
			return;
		}

		List<Ad> listAds = new ArrayList<Ad>();
		for (int i = 0; i < home.getAds().size(); i++) {
			Ad ad = home.getAds().get(i);
			if (ad.getShowType() == 0
					|| (ad.getShowType() == 1 && !MyApplication
							.isVipUser())
					|| (ad.getShowType() == 2 && MyApplication
							.isVipUser())) {// 需要显示的广告
				// App-download ads are dropped when their package is already installed.
				if (ad.getJumpType() == 18
						&& AppHelper.isPackageInstalled(getContext(),
								ad.getName())) {
					continue;// 已经安装，不需要显示了。
				}
				Ad temp = new Ad();
				temp.setJumpType(ad.getJumpType());
				temp.setTarget(ad.getTarget());
				temp.setName(ad.getName());
				temp.setOpenType(ad.getOpenType());
				temp.setImageUrl(ad.getImageUrl());
				temp.setShowType(ad.getShowType());
				listAds.add(temp);
			}
		}
		if (!listAds.isEmpty()) {
			adPager.setVisibility(View.VISIBLE);
			adDots.setVisibility(View.VISIBLE);
			int size = listAds.size();
			List<ImageView> dots = createDots(size, adDots);
			// With more than one ad, the list is padded to [last, ads..., first] and starts at
			// index 1 so the pager can loop. For example, A, B, C becomes C, A, B, C, A, a size of
			// 5. The dots still number only 3, because they are made before the padding.
			if (size > 1) {
				adAutoScroll = true;
				Ad tempAd = listAds.get(0);
				listAds.add(0, listAds.get(size - 1));
				listAds.add(tempAd);
				handler.removeMessages(AD_SCROLL_WHAT);
				handler.sendEmptyMessageDelayed(AD_SCROLL_WHAT, 5000);
			} else {
				adAutoScroll = false;
			}
			adPagerAdapter = new AdPagerAdapter(getActivity(), handler, listAds);
			adPager.setAdapter(adPagerAdapter);
			adPager.setCurrentItem(adAutoScroll ? 1 : 0);
			// The listener gets the padded size, which it needs to map the two end pages back onto
			// real ads.
			adPager.addOnPageChangeListener(new AdPageListener(listAds.size(),dots));
		} else {
			adPager.setVisibility(View.GONE);
			adDots.setVisibility(View.GONE);
		}
	}

	/**
	 * A first topic with a cover URL is taken as the featured post. It is left out of topicList
	 * and shown as a banner whose height is (width - 16dp) * 176 / 718. For example, a width of
	 * 1080 and 48 px for 16dp gives 1032 * 176 / 718 = 252 after integer division.
	 */
	private void setupTopic() {
		topics = home.getTopics();// 可能有精彩动态，精彩动态肯定位于topic[0]
		List<Topic> tempTopics = new ArrayList<Topic>();
		tempTopics.addAll(topics);
		boolean existDyanmic;
		if (topics.size() > 0) {
			if (!TextUtils.isEmpty(topics.get(0).getCoverUrl())) {
				tempTopics.remove(0);// 第一个是精彩动态
				existDyanmic = true;
				topDynamicLayout.setVisibility(View.VISIBLE);
			} else {
				existDyanmic = false;
				topDynamicLayout.setVisibility(View.GONE);
			}
			dynamicsAboveLayout.setVisibility(View.VISIBLE);
		} else {
			dynamicsAboveLayout.setVisibility(View.GONE);
			existDyanmic = false;
		}
		topicList = new ArrayList<Topic>();
		topicList.addAll(tempTopics);
		if (existDyanmic) {
			int realH = (screenInfo.width - screenInfo.dpToPx(16)) * 176 / 718;
			// 精彩动态
			ViewGroup.LayoutParams params = topDynamicImage.getLayoutParams();
			params.height = realH;
			topDynamicImage.setImageURI(Uri.parse(CommonUtils
					.normalizeUrl(topics.get(0).getCoverUrl())));
			topDynamicLayout.setOnClickListener(clickListener);
		}
	}

	/**
	 * Shows the notice as a marquee that never stops; the marquee needs the text view to be
	 * focusable and selected. The topic label always shows the first topic's name, whether or not
	 * it is the featured one.
	 */
	private void setupNotice() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		if (!TextUtils.isEmpty(home.getNotice().getContent())) {
			noticeText.setText(home.getNotice().getContent());
			noticeLayout.setVisibility(View.VISIBLE);
			// 文字滚动
			noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			noticeText.setMarqueeRepeatLimit(-1);
			noticeText.setFocusable(true);
			noticeText.setFocusableInTouchMode(true);
			noticeText.setSelected(true);
		} else {
			noticeLayout.setVisibility(View.GONE);
		}
		if (home.getTopics() != null && home.getTopics().size() > 0) {
			topicText.setVisibility(View.VISIBLE);
			topicText.setText(home.getTopics().get(0).getName());
		} else {
			topicText.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears any old dots first so a repeated setup does not stack them. It makes one 7dp dot per
	 * real ad with the first one focused; the 8 side margins are raw pixels.
	 */
	private List<ImageView> createDots(int size, LinearLayout adDots2) {
		List<ImageView> views = new ArrayList<ImageView>();
		adDots2.removeAllViews();
		int dpHeight = MyApplication.deviceInfo.dpToPx(7);
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(getActivity());
			if (i == 0) {
				imageView.setImageResource(R.drawable.home_dot_focused);
			} else {
				imageView.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(8, 0, 8, 0);
			params.width = dpHeight;
			params.height = dpHeight;
			imageView.setLayoutParams(params);
			adDots2.addView(imageView);
			views.add(imageView);
		}
		return views;
	}

	/**
	 * Looks up the header and comment views; it depends on the header that initViews inflated.
	 */
	private void bindViews() {
		backTopView = (ImageView) rootView.findViewById(R.id.yh_newhome_back_top_iv);
		nullText = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);
		dynamicsAboveLayout = (LinearLayout) header.findViewById(R.id.yh_home_dynamicsabove_ly);
		topDynamicLayout = (RelativeLayout) header.findViewById(R.id.yh_home_header_top_dynamic_rl);
		topDynamicImage = (SimpleDraweeView) header.findViewById(R.id.yh_home_header_top_dynamic_img);
		noticeText = (TextView) header.findViewById(R.id.yh_home_header_notice_tx);
		noticeLayout = (LinearLayout) header.findViewById(R.id.yh_home_header_notice_ll);
		siftMoreLayout = (LinearLayout) header.findViewById(R.id.yh_home_header_dynamic_sift_more_ll);

		siftMoreLayout.setOnClickListener(clickListener);
		noticeLayout.setOnClickListener(clickListener);
		screenInfo = MyApplication.deviceInfo;
		backTopView.setOnClickListener(clickListener);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEdit = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed and flattened before the empty check, so text made only of
				// spaces or newlines is rejected with a toast.
				String replacedWhiteTxt = flattenText(commentEdit.getText()
						.toString().trim());
				if (replacedWhiteTxt.equals("")) {
					showToast(StringDecoder.decode(""));
				} else if (commentEdit.getTag().equals(StringDecoder.decode(""))) {
					RequestFactory.longStringsRequest(
							dynamicList.getDynamics().get(commentPosition).getId(),
							replacedWhiteTxt, (String) null).send(self(),
							111);
					DynamicComment dc = new DynamicComment();
					dc.setVideoUrl(replacedWhiteTxt);
					dc.setImageUrl(MyApplication.currentUser.getDistrict());
					dc.setText("" + MyApplication.currentUser.getUserId());
					ArrayList<DynamicComment> comments = dynamicList.getDynamics()
							.get(commentPosition).getComments();
					if (comments == null) {
						comments = new ArrayList<DynamicComment>();
					}
					comments.add(0, dc);
					dynamicList.getDynamics().get(commentPosition).setComments(comments);
					dynamicList.getDynamics().get(commentPosition)
							.setCommentCount(dynamicList.getDynamics().get(commentPosition).getCommentCount() + 1);
					dynamicAdapter.notifyDataSetChanged();
					hideCommentInput();
					commentEdit.setText("");
				}
			}
		});
	}

	/**
	 * Turns each newline into a space, then replaces every match of a stored pattern with a single
	 * space.
	 */
	protected String flattenText(String trim) {
		String replacedLb = trim.replace('\n', ' ');
		String replacedWhiteTxt = replacedLb.replaceAll(StringDecoder.decode(""), " ");
		return replacedWhiteTxt;
	}

	/**
	 * Waits 400 ms, longer than the 100 ms keyboard delay, then reads the list height and puts the
	 * post's top at height minus offset. For example, a height of 1200 and an offset of 300 place
	 * its top 900 px down.
	 */
	private void scrollToComment() {
		// 延时定位
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listView.getHeight();
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + height + StringDecoder.decode("") + commentOffset);
				listView.setSelectionFromTop(commentPosition, height - commentOffset);
			}
		}, 400);

	}

	/**
	 * 隐藏动态底部输入框
	 */
	public void hideCommentInput() {
		if (commentInputShown == true) {
			commentLayout.setVisibility(View.GONE);
			InputMethodManager imm1 = (InputMethodManager) getActivity()
					.getSystemService(StringDecoder.decode(""));
			imm1.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			commentInputShown = false;
		}
	}

	/**
	 * The flag is set only when the delayed request runs, so a hide call within those 100 ms does
	 * nothing.
	 */
	private void showCommentInput() {
		// 延时弹输入法
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(StringDecoder.decode(""));
				imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.SHOW_IMPLICIT);
				commentInputShown = true;
			}
		}, 100);
	}

	/**
	 * Host callback for changing tabs; this fragment passes 1 after a first page arrives and -3
	 * before opening the featured topic.
	 */
	public interface TabSwitcher {
		void switchTab(int tab);
	}

	/**
	 * 向服务器发送打招呼(成功后向融云发送消息)
	 */
	protected void sendGreet() {
		if (selectedDynamic.getUser() != null) {
			showLoadingDialog(null);// 加载动画
			RequestFactory
					.stringStringIntRequest(
							"" + selectedDynamic.getUser().getUserId().longValue(),
							"" + selectedDynamic.getUser().getGender().intValue(),
							selectedDynamic.getUser().getBodyType())
					.send(self(), 118,
							StringDecoder.decode(""));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode);
		// A successful return from the detail screen opened by 701 sets the clicked author's body
		// type to 0, as a greeting success does, and rebinds the list.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_DETAIL) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			dynamicList.getDynamics().get(clickedPosition).getUser()
					.setBodyType(Integer.valueOf(0));
			dynamicAdapter.setDynamics(dynamicList.getDynamics());
		}
	}

	/**
	 * Keeps the dots in step with the banner and makes the padded ends loop without a visible
	 * jump.
	 */
	class AdPageListener implements ViewPager.OnPageChangeListener {
		private int pageCount;
		private int currentPage;
		private List<ImageView> dots ;

		public AdPageListener(int size, List<ImageView> dots2) {
			pageCount = size;
			dots = dots2;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * With looping on and a padded size of 5, index 0 maps to page 3 (dot 2), index 4 maps to
		 * page 1 (dot 0), and every other index n lights dot n - 1. Without looping, the index is
		 * used directly as the dot.
		 */
		@Override
		public void onPageSelected(int arg0) {
			int pos = arg0;
			if (adAutoScroll) {
				if (arg0 < 1) {
					arg0 = pageCount - 2;
				} else if (arg0 > pageCount - 2) {
					arg0 = 1;
				}
				pos = arg0;
				arg0 = arg0 - 1;
			}
			currentPage = pos;
			dots.get(arg0).setImageResource(R.drawable.home_dot_focused);
			for (int i = 0; i < dots.size(); i++) {
				if (i != arg0) {
					dots.get(i).setImageResource(
							R.drawable.home_dot_normal);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Once scrolling stops, the pager jumps without animation to the mapped page, so it
			// never rests on a padded copy.
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				adPager.setCurrentItem(currentPage, false);
			}
		}

	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_newhome_back_top_iv:
				// Taps on back-to-top are ignored unless 500 ms have passed. Any fling is stopped
				// before jumping to the top.
				if (CommonUtils.isIntervalElapsed(500L)) {
					CommonUtils.stopFling(listView);
					listView.setSelectionFromTop(0, 0);
				}
				break;
			case R.id.yh_home_header_dynamic_sift_more_ll:
				// 精彩动态，话题列表
				startActivity2(DynamicTopicListActivity.class);
				break;
			case R.id.yh_home_header_top_dynamic_rl:// 精彩动态
				// Type 1 opens the topic screen, passing the id and name through PrefStore after
				// switching the host to tab -3. Type 2 sends the target id to message 702 to open
				// the post detail.
				if (home.getTopics().size() > 0
						&& !TextUtils.isEmpty(home.getTopics().get(0).getCoverUrl())) {// 精彩动态
					if (1 == home.getTopics().get(0).getType()) { // 跳话题详情
						tabSwitcher.switchTab(-3);
						PrefStore.saveLong(StringDecoder.decode(""), home.getTopics().get(0).getTargetId().longValue());
						PrefStore.saveString(StringDecoder.decode(""), home.getTopics().get(0).getName());
						Logger.log(StringDecoder.decode(""), "" + home.getTopics().get(0).getName());
						startActivity2(DynamicTopicActivity.class);
					} else if (2 == home.getTopics().get(0).getType()) {// 跳动态详情
						handler.obtainMessage(702, home.getTopics()
								.get(0).getTargetId()).sendToTarget();
					}

				}
				break;
			case R.id.yh_home_header_notice_ll:
				// 管理员消息(跳转到指定url)
				if (home != null && home.getNotice() != null) {
					if (home.getNotice().getType() == 1) {
						startActivityWithTwoExtras(EmbedHtmlActivity.class,
								StringDecoder.decode(""),
								home.getNotice().getUrl(),
								StringDecoder.decode(""),
								StringDecoder.decode(""));
						break;
					}
					if (home.getNotice().getType() == 2) {
						break;
					}
				}
				if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip()) {
					break;
				}
				startActivityWithExtra(VipActivity.class,
						StringDecoder.decode(""),
						StringDecoder.decode(""));
				break;
			default:
				break;
			}
		}
	};

}
