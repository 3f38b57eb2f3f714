/*
 * Shows the detail page of one date appointment: its owner, time, place, media, applicants and
 * comments, plus the actions a visitor or the owner can take on it. onCreate builds the top bar
 * and a list whose header holds most widgets, then loadDetail sends the detail request, and
 * handleResponse routes every server reply by the request code given to send. The 222 reply fills
 * appointment, and bindData then binds the buttons, header, comments and background from it.
 * Comment adapters, gift lists, message helpers and the video downloader report back through the
 * shared handler. The bottom DetailButtomScrollView panel holds the comment input, and its expand
 * and collapse state is tied to keyboardOpen, the scroll listener and the balance checks.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.HotCommentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.PickerDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CacheDownloader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.StackBlur;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.ImageLoadRequest;
import frame.image.ImageLoadRequest;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description:约会详情
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class DetailTestActivitiy
        extends BaseActivity
        implements
        View.OnClickListener
{


	/**
	 * Parsed from the 222 reply and null until then. Most click, response and lifecycle paths
	 * dereference it, so they assume the detail has already been bound.
	 */
	private AppointmentMessage appointment;

	/**
	 * A new dialog is built on each gift-list reply. selectedGoods is set by handler message 12
	 * when a list item is picked, and cleared again by the dismiss listener or the cancel button.
	 */
	private GiftDialog giftDialog;
	private Goods selectedGoods;

	private CommentAdapter commentAdapter;

	/**
	 * The six avatar slots are also collected, in this order, into replyerImgs, so slot a shows
	 * the a-th applicant after moveMeToFront has reordered the list.
	 */
	private SimpleDraweeView replyerFirstImg;
	private SimpleDraweeView replyerSecondImg;
	private SimpleDraweeView replyerThirdImg;
	private SimpleDraweeView replyerFourthImg;
	private SimpleDraweeView replyerFifthImg;
	private SimpleDraweeView replyerSixthImg;
	private RelativeLayout defaultRl;
	private RelativeLayout coverLayout;
	private DetailButtomScrollView buttomScrollView;
	private RelativeLayout wholeRl;
	private View headerView;
	private View bigDividerOneView;

	private DetailListView listView;
	private TextView nameTx;
	private TextView distanceTx;
	private TextView cityTx;
	private ImageView headImg;
	private ImageView onlineImg;
	private ImageView vipImg;
	private RelativeLayout sketchBgRl;
	private ImageView sexImg;
	private TextView ageTx;
	private TextView temperamentTx;
	private RatingBar creditRb;
	private RatingBar creditLowRb;
	private TextView consumptionTx;
	private TextView auditTv;
	private TextView themeTx;
	private ImageView paobaImg;
	private TextView paobaTx;
	private LinearLayout byCarLl;
	private LinearLayout replyLl;
	private LinearLayout dateDescriptionLl;
	private TextView dateDescriptionTx;
	private TextView publishDateTx;
	private TextView browseNumTx;
	private TextView dateTimeTx;
	private ImageView dateTimeImg;
	private TextView addressTx;

	private TextView mapTx;
	private ImageView mapImg;
	private TextView dateTypeTx;
	private LinearLayout msgLl;
	private LinearLayout mapLl;
	private TextView commentsPromtTx;
	private LinearLayout commentTextLl;
	private LinearLayout replyMsgLl;

	private RelativeLayout videoUpRl;
	private TextureVideoView videoView;
	private View videoView2;
	private RelativeLayout videoBelowRl;
	private ImageView videoBgImg;
	private Button videoPlayBtn;
	private Button videoDownBtn;
	private TextView videoTx;
	private ProgressBar videoProgress;
	private CacheDownloader videoLoader;
	/**
	 * Holds the local path of the downloaded video once CacheDownloader reports it. Handler
	 * message 112 plays whatever path is stored here.
	 */
	private String videoUrl = "";

	//弹出菜单和选项对话框
	private String[] headerOptions = new String[]
                                            {
			StringDecoder.decode( "" ), StringDecoder.decode( "" )
												};
	/**
	 * Rebuilt by prepareDateOptions. On its first call it holds a fixed label followed by today
	 * and the next 13 days. dateItemsAlt holds four time labels whose positions match the
	 * timeIndex values 0 to 3 in requestDateSelection.
	 */
	private String[] dateItems;
	private String[] dateItemsAlt;
	private List<String> dateStrings;
	private List<String> defaultOptions;


	/**
	 * The popup stores the texts it shows on its two rows here. handleOption then matches these
	 * exact texts to pick an action.
	 */
	private String option1Label;
	private String option2Text;
	private String replyFlag;
	private ListDialog tipDialog;
	private PickerDialog dateOptionDialog;
	private User introUser;
	private User chosenUser;


	/**
	 * dateFormat formats each day offered in the picker and the date one week ahead in
	 * requestDateSelection.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode( "" ));
	private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecoder.decode( "" ));
	private SimpleDateFormat dayFormat = new SimpleDateFormat(StringDecoder.decode( "" ));


	/**
	 * Set by handleSource. It is true when the stored source string matches the marker, and then
	 * no detail request is sent.
	 */
	private boolean localOnly = false;

	//回复区
	private List<User> replyUsers;
	private LinearLayout replyerImgLl;

	/**
	 * Set to true only when the 222 reply has reply state 0. Nothing in this class resets it to
	 * false.
	 */
	private boolean isFree = false;

	/*************************************************************************评论-----------------------------------------------------------------**********/
	private LinearLayout cancelGiveLl;
	private Button cancelHasGiftBtn;
	private Button cancelNoGiftBtn;
	private Button addGiftBtn;
	private Comments selectedComment;
	private LinearLayout switchLl;
	private Button sendBtn;
	private EditText commentEt;

	private TextView checkAllTx;

	/**
	 * commentCount starts from the server's count in initCommentList. It is raised by one locally
	 * after each successful post (333) or reply (666), so the counter stays in step without
	 * reloading.
	 */
	private int commentCount;
	/**
	 * listPosition, listOffset and replyPosition come from handler message 100. setCommentOffsets
	 * writes listPosition as the like state and listOffset as the like count into item
	 * replyPosition.
	 */
	private int listPosition;
	/**
	 * The top of the list's first child, saved by the scroll listener. scrollCheckTask compares it
	 * with half the header height.
	 */
	private int scrollOffset;
	private int listOffset;
	private int scrollTargetIndex;
	private List<Comments> comments;
	/**
	 * Maps a category index to its text colour resource. Keys run 0 to 11 and 13 to 17. bindHeader
	 * looks up the category index here and unboxes the result, so every category it shows needs a
	 * key.
	 */
	private HashMap<Integer, Integer> colorMap;

	private LinearLayoutForListView hotCommentLv;
	private HotCommentAdapter hotCommentAdapter;
	private LinearLayout hotCommentLl;

	private String replyToName;
	private long replyToUserId;
	private Long replyCommentId;
	private String commentContent;

	/**
	 * Filled from the data of message 100. refreshHotComments compares it with two markers to
	 * decide whether the hot list or the main list was tapped.
	 */
	private String commentMode;

	private List<Comments> hotComments;

	private TextView commentCountTx;
	private Integer replyPosition;
	private TextView replyNumTx;

	/**
	 * A single listener instance. It is installed in bindListeners and installed again after each
	 * 444 page that reports more comments.
	 */
	private LoadMoreListener loadMoreListener = new LoadMoreListener();


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Order matters in this method: listView must be assigned before initHeader adds the
		// header, and initHeader must run before initViews, because most widgets are found in
		// headerView through the findViewById fallback.
		super.onCreate( savedInstanceState );

		// Static field on the panel class, so it applies to every instance. It is set before
		// setContentView inflates the layout that contains the panel.
		DetailButtomScrollView.slideOffset = 36;

		setContentView( R.layout.yh_activity_detail );
		// An optional user passed in the intent. When present, openChosenUser opens the reply
		// input addressed to that user once the detail has been bound.
		introUser = (User) getIntent().getSerializableExtra(StringDecoder.decode( "" ));
		initTopBar();
		listView = (DetailListView) findViewById( R.id.listview );
		initHeader();
		initViews();
		bindListeners();
		// The source string kept in PrefStore decides, in handleSource, whether this screen
		// fetches the detail from the server.
		String dataSource = PrefStore.getString( StringDecoder.decode( "" ) );
		handleSource( dataSource );

		initColorMap();
		AnalyticsEvents.trackDetailPage();

	}


	/**
	 * Fills the category-to-colour table read by bindHeader when it colours the category label.
	 */
	private void initColorMap()
	{
		colorMap = new HashMap<Integer,Integer >();
		colorMap.put(0,R.color.date_type_custom);
		colorMap.put(1,R.color.date_type_dining);
		colorMap.put(2,R.color.date_type_movice);
		colorMap.put(3,R.color.date_type_ktv);
		colorMap.put(4,R.color.date_type_sport);
		colorMap.put(5,R.color.date_type_game);
		colorMap.put(6,R.color.date_type_bar);
		colorMap.put(7,R.color.date_type_travel);
		colorMap.put(8,R.color.date_type_savor);
		colorMap.put(9,R.color.date_type_show);
		colorMap.put(10,R.color.date_type_study);
		colorMap.put(11,R.color.date_type_skill);
		colorMap.put(13,R.color.date_type_shopping);
		colorMap.put(14,R.color.date_type_play);
		colorMap.put(15,R.color.date_type_holiday);
		colorMap.put(16,R.color.date_type_beauty_health);
		colorMap.put(17,R.color.date_type_adventure);
	}


	@Override
	protected void onStart()
	{
		super.onStart();
	}


	private void handleSource( String dataSource )
	{
		// equals is called on the stored value, so PrefStore must return a non-null string here. A
		// match skips the request and leaves defaultRl as the layout declares it.
		if ( dataSource.equals( StringDecoder.decode( "" ) ) )
		{
			localOnly = true;
		}
		else
		{
			localOnly = false;
			loadDetail();
		}
	}


	/**
	 * The appointment id is read from PrefStore. A stored 0 means no appointment is selected: the
	 * content area is hidden and no request is sent.
	 */
	private void loadDetail()
	{
		if ( PrefStore.getLong( StringDecoder.decode( "" ) ) != 0L )
		{
			showLoading(StringDecoder.decode( "" ));
			// Sends the id, the saved nickname and avatar, 5 and true under request code 222. The
			// reply comes back through handleResponse case 222, which binds the page.
			RequestFactory.detailRequest( PrefStore.getLong(StringDecoder.decode( "" )),
					MyApplication.getSavedNickname(), MyApplication.getSavedAvatar(),5
						, true
					)
						.send( getActivity(), 222, StringDecoder.decode( "" ));
		}
		else
		{
			defaultRl.setVisibility(View.GONE);
		}
	}


	/**
	 * Turns on load-more paging and turns pull-to-refresh off. The scroll listener is assigned as
	 * a field on the list, and the 222 branch assigns it again after binding.
	 */
	private void bindListeners()
	{

		listView.setOnLoadListener(loadMoreListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.scrollListener = scrollListener;
	}


	private void initHeader()
	{
		// Picks a header layout by API level, with ICE_CREAM_SANDWICH (14) and above getting the
		// first. The video button's click handler checks the same level.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			headerView = getLayoutInflater().inflate( R.layout.yh_detail_header, null );
		}else {
			headerView = getLayoutInflater().inflate( R.layout.yh_detail_header2, null );
		}
		// The header is added before any adapter is set. The comment adapter replaces this null
		// adapter later, in initCommentList.
		listView.addHeaderView( headerView );
		listView.setAdapter( null );
	}

	/** 列表头部在列表排版前还不是窗口的子视图：找不到的控件再到头部里找 */
	@Override
	public <T extends View> T findViewById( int id )
	{
		// Looks in the window first, so when an id exists both in the activity layout and in the
		// header, the activity's view is returned. The cast to T is unchecked.
		T view = super.findViewById( id );
		return view == null && headerView != null ? (T) headerView.findViewById( id ) : view;
	}


	private ImageView topRightImg;
	private LinearLayout topLeftLl;
	private LinearLayout topRightLl;

	/**
	 * The more button stays hidden here. updateMoreButton shows it and wires its click only after
	 * the detail loads and only for a logged-in user.
	 */
	private void initTopBar()
	{
		topLeftLl = (LinearLayout) findViewById( R.id.detail_top_main_left_ll );
		topRightImg = (ImageView) findViewById( R.id.detail_top_main_right_img );
		topRightImg.setVisibility(View.GONE);
		topRightLl = (LinearLayout) findViewById( R.id.detail_top_main_right_ll );
		topLeftLl.setOnClickListener( clickListener );

	}


	/**
	 * Starts as true even though no keyboard has been shown. The global layout listener clears it
	 * once the measured keyboard height is under 100 px. hideKeyboard acts only while it is true,
	 * and showKeyboard sets it 100 ms after being called.
	 */
	private boolean keyboardOpen = true;


	@Override
	public void handleResponse( HttpResponse response, int requestType )
	{
		// Each case matches the code passed to send: 222 detail, 201 gift list, 203 gift sent, 113
		// reply cancelled, 118 date proposal, 119 and 555 and 777 owner actions from the popup,
		// 444 next comment page, 333 new comment, 666 reply to a comment, 999 like refresh. An int
		// of 0 under the status key means success.
		switch ( requestType )
		{
			case 222:
				dismissProgress();
				// Only this case guards against a null response. On failure it shows the server's
				// message and closes the screen, because nothing can be shown without the detail.
				if ( response != null )
				{
					if ( response.getJson().optInt(StringDecoder.decode( "" ) ) == 0 )
					{
						appointment = JsonParser.parseAppointmentMessage( response.getJson() );
						// Reply state 0 is also the state in which handleYueta lets the visitor
						// start a reply.
						if ( appointment.getReplyState().intValue() == 0 )
						{
							isFree = true;
						}
						// bindData runs before defaultRl is made visible, so the content area
						// appears already filled.
						bindData();
						defaultRl.setVisibility(View.VISIBLE);
						listView.scrollListener = scrollListener;
					}
					else
					{

						showToast( response.getErrorMessage(StringDecoder.decode( "" ) ) );
						finish();
					}
				}
				break;


			case 201:
				dismissProgress();
				// The dialog is opened only when the parsed list has at least one item. An empty
				// list shows nothing and gives no toast.
				if ( response.getJson().optInt( StringDecoder.decode( "" ) ) == 0 )
				{
					ArrayList<Goods> goods = JsonParser.parseGoodsList(response.getJson());
					if ( goods != null && goods.size() > 0 )
					{
						showGiftDialog( goods );
					}
				}
				else
				{
					showToast( response.getErrorMessage( StringDecoder.decode( "" ) ) );
				}
				break;


			case 203:
				dismissProgress();
				// On success the balance is updated from the reply when the key is present. When
				// the gift-id key is present, that id overwrites selectedGoods' id and becomes the
				// appointment's gift id.
				JSONObject response2 = response.getJson();
				if ( response.getJson().optInt( StringDecoder.decode( "" ) ) == 0 )
				{
					showToast( StringDecoder.decode( "" ) );
					if ( !response2.isNull( StringDecoder.decode( "" ) ) )
					{
						int money = response2.optInt( StringDecoder.decode( "" ) );
						MyApplication.currentUser.setMoney( Integer.valueOf( money ) );
					}

					if ( !response2.isNull(StringDecoder.decode( "" ) ) )
					{
						response2.optLong(StringDecoder.decode( "" ) );
					}
					if ( !response2.isNull( StringDecoder.decode( "" ) ) )
					{
						selectedGoods.setId(response2.optLong(StringDecoder.decode( "" ) ) );
						appointment.setGiftId( Long.valueOf( selectedGoods.getId() ) );
					}

					// org.json's optDouble returns NaN for a missing key, so the location update
					// always receives two values, possibly NaN.
					MyApplication.updateLocation(Double.valueOf(response2.optDouble(StringDecoder.decode( "" ))),Double.valueOf(response2.optDouble( StringDecoder.decode( "" ) ) ) );

					if ( giftDialog != null )
					{
						giftDialog.dismiss();
					}

					// Re-evaluates the bottom buttons, since the gift id and balance have changed.
					updateButtonState();


					if ( selectedGoods != null && selectedGoods.getId() != 0L )
					{
						// Sends a rich message about the gift to the appointment owner, carrying
						// the JSON from buildReplyJson. The helper reports back through handler
						// message 2.
						RongMessageHelper.sendRichContentToUser( getActivity(), StringDecoder.decode( "" ),selectedGoods.getName(),selectedGoods.getIconUrl(), appointment.getUser(), buildReplyJson(), false, handler, 2 );
					}

				}
				else
				{
					 showToast(response.getErrorMessage(StringDecoder.decode( "" )));
				}
				break;

			case 113:
				dismissProgress();
				if ( response.getJson().optInt(StringDecoder.decode( "" ) ) == 0 )
				{
					showToast(StringDecoder.decode( "" ));
					// A resultState of -1 makes finish return result code 507 to the caller. The
					// reply id and gift id are reset to 0 so later requests no longer refer to the
					// cancelled reply.
					resultState = -1;
					appointment.setMyReplyState( Integer.valueOf( 0 ) );
					appointment.setReplyId( Long.valueOf( 0L ) );
					appointment.setGiftId( Long.valueOf( 0L ) );
					Logger.log( StringDecoder.decode( "" ),StringDecoder.decode( "" )+filterReplies( appointment.getReplyInfo().getUsers(),StringDecoder.decode( "" ) ).size() );
					// filterReplies changes the reply-info list in place according to the marker
					// passed. The avatars are rebound with offset 0, so the counter shows the
					// server's reply count unchanged.
					bindReplyers(filterReplies(appointment.getReplyInfo().getUsers(),StringDecoder.decode( "" ) ),0);
					updateButtonState();

				}
				else
				{
					showToast(response.getErrorMessage(StringDecoder.decode( "" )));
				}
				break;

			case 118:
				dismissProgress();
				if ( response.getJson().optInt(StringDecoder.decode( "" ) ) == 0 )
				{
					showToast(StringDecoder.decode( "" ));
				}
				else
				{
					showToast( response.getErrorMessage( StringDecoder.decode( "" ) ) );
				}
				break;

			case 119:
				dismissProgress();
				if ( response.getJson().optInt(StringDecoder.decode( "" ) ) == 0 )
				{
					showToast(StringDecoder.decode( "" ));
				}
				else
				{
					showToast( response.getErrorMessage( StringDecoder.decode( "" ) ) );
				}
				break;
			case 444:
				if ( response.getJson().optInt( StringDecoder.decode( "" ) ) == 0 )
				{
					// This local variable shadows the field. Only the new page of comments and the
					// hasMore flag are read from it, and the field keeps the full detail.
					AppointmentMessage appointment = JsonParser.parseAppointmentComments( response.getJson() );
					List<Comments> loaded = appointment.getComments();
					// Appends to the list that the adapter already holds, then hands it back with
					// setData.
					comments.addAll(loaded);
					commentAdapter.setData(comments);
					// finishLoad ends the footer's loading state before load-more is re-enabled or
					// switched off.
					listView.finishLoad();
					if ( appointment.hasMore() )
					{
						listView.setOnLoadListener( loadMoreListener );
						listView.setCanLoadMore( true );
					}
					else
					{
						listView.setCanLoadMore(false);
					}
				}
				else
				{
					showToast(response.getErrorMessage(StringDecoder.decode( "" )));
				}
				break;

			case 333:
				if ( response.getJson().optInt( StringDecoder.decode( "" ) ) == 0 )
				{
					showToast(StringDecoder.decode( "" ));
					// The new comment is built locally from the current user, the cleaned text
					// kept in commentContent, and the id and floor returned by the server. It is
					// put at index 0 so it shows first.
					Comments newComment = buildComment(MyApplication.currentUser,commentContent,Long.valueOf(response.getJson().optLong(StringDecoder.decode( "" ))),Integer.valueOf(response.getJson().optInt(StringDecoder.decode( "" ) )));
					comments.add(0,newComment);
					commentCount++;
					commentCountTx.setText("" + commentCount);
					commentAdapter.setData(comments);

					// Posted 500 ms after setData rather than at once. Position 1 is the first row
					// after the header, which is now the new comment.
					new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {

							listView.setSelection(1);
                        }
                    }, 500L);
				}
				else
				{
					showToast(response.getErrorMessage(StringDecoder.decode( "" )));
				}
				break;

			case 555:
				if ( response.getJson().optInt( StringDecoder.decode( "" ) ) == 0 )
				{
					showToast(StringDecoder.decode( "" ));
				}
				else
				{
					showToast(response.getErrorMessage(StringDecoder.decode( "" )));
				}
				break;

			case 666:
				if (response.getJson().optInt( StringDecoder.decode( "" ) ) == 0 ) {
					showToast(StringDecoder.decode( "" ));
					// fillReplyUser adds the reply target from replyToUserId and replyToName,
					// which onCommentSelected or openChosenUser set before the reply was sent.
					comments.add(0, fillReplyUser(new Comments(MyApplication.currentUser, commentContent, replyToName, Long.valueOf(replyToUserId), Long.valueOf(response.getJson().optLong(StringDecoder.decode( "" ))), Integer.valueOf(response.getJson().optInt(StringDecoder.decode( "" ))))));
					commentCount++;
					commentCountTx.setText(""+commentCount);
					commentAdapter.setData(comments);

					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							listView.setSelection(1);
						}
					},500L);
				}
				else
				{
					showToast(response.getErrorMessage(StringDecoder.decode( "" )));
				}
				break;

			case 777:
				if ( response.getJson().optInt( StringDecoder.decode( "" ) ) == 0 )
				{
					showToast(StringDecoder.decode( "" ));
				}
				else
				{
					showToast(response.getErrorMessage(StringDecoder.decode( "" )));
				}
				break;

			case 999:
				if ( response.getJson().optInt( StringDecoder.decode( "" ) ) ==0 )
				{
					// The like request for message 100 succeeded, so the local copies in both the
					// hot list and the main list are patched.
					refreshHotComments();
				}
				else
				{
					showToast(response.getErrorMessage(StringDecoder.decode( "" )));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the extra payload for the gift message: a fixed marker, the appointment id and the
	 * current user id, with both ids written as strings. If put throws, the exception is printed
	 * and whatever was built so far is returned.
	 */
	private String buildReplyJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put(StringDecoder.decode( "" ),StringDecoder.decode( "" ) );
			json.put(StringDecoder.decode( "" ), "" + appointment.getId().longValue() );
			json.put(StringDecoder.decode( "" ), "" + MyApplication.getCurrentUserId().longValue() );
		} catch ( JSONException e )
		{
			e.printStackTrace();
		}
		return json.toString();
	}


	/**
	 * The dismiss listener clears selectedGoods, so reopening the dialog starts with nothing
	 * picked. The cancel and give buttons go to this activity's onClick. The adapter receives the
	 * handler and reports a pick as message 12.
	 */
	private void showGiftDialog( ArrayList<Goods> goods )
	{
		giftDialog = new GiftDialog(getActivity(), R.style.Dialog, goods);
		giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
					selectedGoods = null;
					}
			});
		giftDialog.cancelButton.setOnClickListener( this );
		giftDialog.giveButton.setOnClickListener( this );
		AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter( this,handler,goods );
		giftDialog.giftList.setAdapter( adapter );
		refreshGiftDialog();
		giftDialog.show();
	}


	private String giftCurrency;
	private boolean giftPayable;

	/**
	 * With nothing picked it only shows the coin balance. Otherwise isPriceValid picks gold when
	 * the gold price is non-zero, or coin otherwise. It then sets giftCurrency and giftPayable,
	 * which the give button in onClick reads. Example: gold 0 and coin 50 takes the coin branch;
	 * if exceedsCoinBalance(50) is true, the recharge text shows, giftPayable is false, and the
	 * give button opens recharge instead.
	 */
	private void refreshGiftDialog()
	{
		if ( selectedGoods == null )
		{
			giftDialog.balanceText.setText(StringDecoder.decode( "" ) + CommonUtils.formatNumber( MyApplication.currentUser.getCoinBalance().doubleValue() ) +StringDecoder.decode( "" ));
			return;
		}
		if ( isPriceValid( selectedGoods.getGoldPrice(), selectedGoods.getCoinPrice() ) )
		{
			giftDialog.balanceText.setText(StringDecoder.decode( "" ) + CommonUtils.formatNumber( MyApplication.currentUser.getGoldBalance().doubleValue() ) +StringDecoder.decode( "" ));
			giftCurrency = StringDecoder.decode( "" );
			if ( CommonUtils.exceedsBalance(selectedGoods.getGoldPrice()) )
			{
				giftDialog.rechargeText.setVisibility( View.VISIBLE );
				giftPayable = false;
				giftDialog.giveButton.setText(StringDecoder.decode( "" ));
			}
			else
			{
				giftDialog.rechargeText.setVisibility( View.GONE );
				giftPayable = true;
				giftDialog.giveButton.setText(StringDecoder.decode( "" ));
			}

		}
		else
		{
			giftDialog.balanceText.setText(StringDecoder.decode( "" ) + CommonUtils.formatNumber( MyApplication.currentUser.getCoinBalance().doubleValue() ) +StringDecoder.decode( "" ));
			giftCurrency = StringDecoder.decode( "" );
			if ( CommonUtils.exceedsCoinBalance(selectedGoods.getCoinPrice()) )
			{
				giftDialog.rechargeText.setVisibility( View.VISIBLE );
				giftPayable = false;
				giftDialog.giveButton.setText(StringDecoder.decode( "" ));
			}
			else
			{
				giftDialog.rechargeText.setVisibility( View.GONE );
				giftPayable = true;
				giftDialog.giveButton.setText(StringDecoder.decode( "" ));
			}
		}

	}

	/**
	 * A comment's floor is used as its identity across the hot list and the main list. In the
	 * first mode the hot list was tapped: the new like values go into hotComments, and the first
	 * main-list comment with the same floor is replaced. In the second mode the main list was
	 * tapped, and the match is sought in hotComments. When no floor matches, or commentMode
	 * matches neither marker, only the directly tapped list is changed.
	 */
	private void refreshHotComments()
	{
		if ( StringDecoder.decode( "" ).equals( commentMode ) )
		{
			Logger.log( StringDecoder.decode( "" ), StringDecoder.decode( "" ) );
			// setCommentOffsets changes hotComments in place and returns the same list, which the
			// rebuilt adapter then shows.
			hotCommentAdapter = new HotCommentAdapter( getActivity(), DetailTestActivitiy.class, setCommentOffsets(hotComments,listPosition,listOffset),handler);
			hotCommentLv.setAdapter(hotCommentAdapter);
			int newType = selectedComment.getFloor();
			for(int i = 0;i<comments.size();i++)
			{
				int oldType = comments.get(i).getFloor().intValue();
				if(newType == oldType )
				{
					comments.set(i,selectedComment);
					commentAdapter.notifyDataSetChanged();
					return;
				}
			}
			return;

		}
		if(StringDecoder.decode( "" ).equals( commentMode ))
		{
			setCommentOffsets(comments,listPosition,listOffset);
			// With no hot comments, only the main list's item is patched. The adapter is not
			// notified on this path.
			if(hotComments.size()!=0)
			{
				int newType = selectedComment.getFloor();
				for(int i = 0;i<hotComments.size();i++)
				{
					Logger.log( StringDecoder.decode( "" ), "" +hotComments.get(i).getFloor() );
					int oldType = hotComments.get(i).getFloor().intValue();
					if(newType == oldType )
					{
						Logger.log( StringDecoder.decode( "" ), hotComments.get(i).getFloor()+StringDecoder.decode( "" )+newType );
						hotComments.set(i,selectedComment);
						hotCommentAdapter = new HotCommentAdapter( getActivity(), DetailTestActivitiy.class, hotComments,handler);
						hotCommentLv.setAdapter(hotCommentAdapter);
						return;
					}
				}
				Logger.log( StringDecoder.decode( "" ), newType+StringDecoder.decode( "" )+"" );
				return;
			}
		}



	}



	/**
	 * Writes into the item at replyPosition, in place. The parameter named likeState receives
	 * listPosition and likeCount receives listOffset. Example: message 100 with arg1 3, arg2 1 and
	 * data int 12 leaves item 3 with like state 1 and like count 12.
	 */
	private List<Comments> setCommentOffsets(List<Comments> list, int likeState, int likeCount)
	{
		list.get(replyPosition).setLikeCount(Integer.valueOf(likeCount));
		list.get(replyPosition).setLikeState(Integer.valueOf(likeState));
		return list;
	}


	/**
	 * Copies only the id, nickname and head url of the poster into a new User. It sets the reply
	 * target from replyToUserId and replyToName and zeroes the likes. It also clears the input
	 * box, so it must run on the UI thread.
	 */
	private Comments fillReplyUser(Comments newComment)
	{

		User owner = new User();
		owner.setId( newComment.getUser().getId() );
		owner.setNickname(newComment.getUser().getNickname());
		owner.setHeadUrl(newComment.getUser().getHeadUrl());
		newComment.setUser(owner);


		newComment.setFloor( newComment.getFloor() );


		newComment.setContent(newComment.getContent());


		newComment.setReplyUserId(Long.valueOf(replyToUserId));


		newComment.setReplyUserName(replyToName);


		newComment.setLikeState(Integer.valueOf(0));
		newComment.setLikeCount(Integer.valueOf(0));
		newComment.setTimeText(StringDecoder.decode( "" ));
		commentEt.setText("");
		return newComment;
	}

	/**
	 * Builds a top-level comment. A reply user id of -1 marks it as having no reply target, which
	 * onCommentSelected tests to apply the owner-only reply rule.
	 */
	private Comments buildComment(User user, String content, Long id, Integer floor){
		Comments comment = new Comments();
		User poster = new User();
		poster.setId( user.getId() );
		poster.setNickname(user.getNickname());
		poster.setHeadUrl(user.getHeadUrl());
		comment.setUser(poster);
		comment.setContent( content );
		comment.setId(id);
		comment.setFloor(floor);
		comment.setReplyUserId(Long.valueOf(-1L));
		comment.setReplyUserName("");
		comment.setTimeText(StringDecoder.decode( "" ));
		comment.setLikeState(Integer.valueOf(0));
		comment.setLikeCount(Integer.valueOf(0));
		return comment;
	}


	/**
	 * openChosenUser runs last so that the reply input it opens sits over a fully bound page.
	 * bindComments installs the real adapter that replaces the null one set in initHeader.
	 */
	private void bindData()
	{
		updateMoreButton();
		updateButtonState();
		bindHeader();
		bindComments();
		bindBackground2();
		openChosenUser();
	}


	private void openChosenUser()
	{
		if ( introUser != null )
		{

			// Delayed 500 ms after binding. Nothing is opened when the passed user is the current
			// user, so nobody is prompted to reply to themselves.
			handler.postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    replyToName = introUser.getNickname();
                    replyToUserId = introUser.getId();
                    if ( replyToUserId != MyApplication.getCurrentUserId().longValue() )
                    {
                        prepareReplyTo( introUser );
                    }
                }
            }, 500L );
		}
	}


	/**
	 * The tag set here switches the send button into reply mode, which sends through checkDate.
	 * Removing the switch listener stops taps on the handle from collapsing the panel while
	 * typing, and the cover layout catches taps outside the input to end reply mode.
	 */
	private void prepareReplyTo( User user )
	{
		if ( !buttomScrollView.isExpanded() )
		{
			buttomScrollView.expand();
		}
		commentEt.setHint(StringDecoder.decode( "" ) + user.getNickname() + StringDecoder.decode( "" ));
		commentEt.setTag( StringDecoder.decode( "" ) );
		commentEt.requestFocus();
		showKeyboard();
		switchLl.setOnClickListener(null);
		coverLayout.setVisibility(View.VISIBLE);
		Logger.log(StringDecoder.decode( "" ),StringDecoder.decode( "" ));
	}


	/**
	 * The more button opens the options popup, whose handler reads MyApplication.currentUser. It
	 * is therefore wired only for a logged-in user.
	 */
	private void updateMoreButton()
	{
		if ( isLoggedIn() )
		{
			topRightImg.setImageResource(R.drawable.detail_button_more);
			topRightImg.setVisibility(View.VISIBLE);
			topRightLl.setOnClickListener( clickListener );
		}
		else
		{
			topRightImg.setVisibility(View.GONE);
		}
	}

	private void updateButtonState()
	{
		// A null status counts as 0 and a null reply state as -1, so neither value can match a
		// real case below.
		int status = ((appointment.getStatus() != null) ?
				appointment.getStatus()
				:
				0);
		int type = ((appointment.getReplyState() != null) ?
				appointment.getReplyState().intValue()
				:
				-1);
		// Status 1 or 8 replaces the whole comment panel with the desire-ok bar, which opens a
		// private chat through onClick.
		if ( status == 1 || status == 8)
		{
			desireOkLl.setVisibility(View.VISIBLE);
			buttomScrollView.setVisibility(View.GONE);
		}
		else
		{
			desireOkLl.setVisibility(View.GONE);
			buttomScrollView.setVisibility(View.VISIBLE);
			if ( appointment != null && appointment.getUser() != null && ( !isLoggedIn() || appointment.getUser().getId().longValue() != MyApplication.currentUser.getId().longValue() ) )
			{
				// For visitors and logged-out users, the panel may only slide open when the
				// balance check passes. The owner's slide setting is left as it was.
				buttomScrollView.setSlide( MyApplication.hasPositiveBalance() );
			}

			if ( appointment.getRepliedUserId() != null ) appointment.getRepliedUserId().longValue();
			if ( !isLoggedIn() || appointment.getUser().getId().longValue() != MyApplication.getCurrentUserId().longValue() )
			{

				// Visitor branch. Statuses 3 and 9 show the button in its cancel style. Otherwise
				// reply mode 0 chooses by reply state, and reply mode 1 chooses by status.
				// Example: logged out, status 0, reply mode 0 and reply state 0 ends at the
				// colour-background button with its first tag.
				if ( status == 3 || status == 9 )
				{
					yuetaBtn.setVisibility(View.VISIBLE);
					yuetaBtn.setTag(StringDecoder.decode( "" ));
					yuetaTx.setText(StringDecoder.decode( "" ));
					yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);
				}
				else{

					if(appointment.getReplyMode().intValue()==0)
					{

						if ( type == 3 )
						{
							yuetaBtn.setTag(StringDecoder.decode( "" ));
							yuetaTx.setText(StringDecoder.decode( "" ));
							yuetaBtn.setBackgroundResource( R.drawable.cancle_reply);
							yuetaBtn.setVisibility(View.VISIBLE);

						}
						else
						{
							yuetaBtn.setTag(StringDecoder.decode( "" ));
							yuetaTx.setText(StringDecoder.decode( "" ));
							cancelGiveLl.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.GONE);
							yuetaBtn.setBackgroundColor(Color.parseColor(StringDecoder.decode( "" )));
							yuetaBtn.setVisibility(View.VISIBLE);
						}
					}else if(appointment.getReplyMode().intValue()==1){
						switch ( status )
						{
							// In reply mode 1, statuses 0 and 5 hide the main button and show one
							// of the two cancel controls: the gift variant when at least one gift
							// exists, the cancel-or-give pair otherwise.
							case 0:
							case 5:
								if(appointment.getGiftCount()>0L)
								{
									yuetaBtn.setVisibility(View.GONE);
									cancelGiveLl.setVisibility(View.GONE);
									cancelHasGiftBtn.setVisibility(View.VISIBLE);
								}else
								{
									yuetaBtn.setVisibility(View.GONE);
									cancelHasGiftBtn.setVisibility(View.GONE);
									cancelGiveLl.setVisibility(View.VISIBLE);
								}
								break;
							case 4:
								yuetaBtn.setVisibility(View.VISIBLE);
								yuetaBtn.setTag(StringDecoder.decode( "" ));
								yuetaTx.setText(StringDecoder.decode( "" ));
								yuetaBtn.setBackgroundResource( R.drawable.cancle_reply);
								break;
							default:
								break;
						}

					}




				}
			}else{

				// Owner branch. The tag and background depend on whether anyone has applied yet.
				// The click handler routes one tag to the reply list and the other to handleYueta.
				yuetaBtn.setVisibility(View.VISIBLE);
				yuetaTx.setText(StringDecoder.decode( "" ));
				if ( appointment.getReplyInfo() != null && appointment.getReplyInfo().getUsers() != null
						&& appointment.getReplyInfo().getUsers().size() > 0 )
				{
					yuetaBtn.setTag( StringDecoder.decode( "" ) );
					yuetaBtn.setBackgroundResource(R.drawable.additional_gift);
				}
				else
				{
					yuetaBtn.setTag( StringDecoder.decode( "" ) );
					yuetaBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
			}
		}
	}


	private void bindComments()
	{
		initCommentList();
	}

	private void initCommentList()
	{
		// The adapter is given the appointment's own list object. Pages and new comments are added
		// to this same list later.
		comments = appointment.getComments();
		commentCount = appointment.getCommentCount();
		commentCountTx.setText(""+commentCount);
		commentAdapter = new CommentAdapter( this,DetailTestActivitiy.class, comments,handler,appointment.getUser().getId() );
		listView.setAdapter(commentAdapter);
		// Load-more is switched off for an empty list, because LoadMoreListener reads the last
		// comment's id and needs at least one comment.
		if ( comments.size() == 0 )
		{
			listView.setCanLoadMore( false );
		}
		else
		{
			commentAdapter.setData( comments );
		}
	}


	private void bindHeader()
	{

		User owner = appointment.getUser();
		// Online states 1 and 2 both show the online icon. Other values leave the view as the
		// layout declares it.
		if ( owner.getOnlineState().intValue() == 1|| owner.getOnlineState().intValue() == 2 )
		{
			onlineImg.setImageResource(R.drawable.icon_online);
		}
		nameTx.setText(owner.getNickname());
		String headImgUrl = appointment.getUser().getHeadUrl();


		ImageLoadRequest il = new ImageLoadRequest(headImgUrl,appointment.getUser().getId(), 100);
		il.load(headImg, R.drawable.login_avatar_default, 100);
		if ( owner.getVipLevel().intValue() > 0 )
		{
			vipImg.setBackgroundResource(R.drawable.vip_label_vip);
			vipImg.setVisibility(View.VISIBLE);
		}
		String template = getResources().getString(R.string.sponor_distance);
		// Distance is divided by 1000, so 2500 from the server passes 2.5 to formatNumber. When
		// there is no distance, 0.0 fills the template instead.
		String distanceStr = String.format(template,
				(owner.getDistance() != null && owner.getDistance().doubleValue() != Double.NaN)
						? CommonUtils.formatNumber(owner.getDistance().doubleValue() / 1000.0)
						: Double.valueOf(0.0));
		distanceTx.setText(distanceStr);
		String city = owner.getCity();
		String province = owner.getProvince();

		// When both city and province equal the marker, the saved values from MyApplication are
		// shown instead. If either is then null, the city text is cleared.
		if ( TextUtils.equals( city,StringDecoder.decode( "" ) ) && TextUtils.equals( province, StringDecoder.decode( "" ) ))
		{
			city = MyApplication.getSavedSign();
			province = MyApplication.getSavedLocation();
		}
		if ( city != null && province != null )
		{
			cityTx.setText( CommonUtils.formatCityName( province, city ) );
		}
		else
		{
			cityTx.setText( "" );
		}

		if ( owner.getSex().intValue() == 0 )
		{
			sketchBgRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);
		}
		else
		{
			sketchBgRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);
		}
		ageTx.setText(owner.getAge().toString());

		// A non-zero temperament is used as an index into titlesB. Zero hides the label.
		if ( owner.getTemperament().intValue() != 0 )
		{

				temperamentTx.setVisibility(View.VISIBLE);
				temperamentTx.setText(MyApplication.titlesB[owner.getTemperament().intValue()]);
		}
		else
		{
			temperamentTx.setVisibility(View.GONE);
		}

		// A positive credit fills that many of 5 stars. A negative one switches to the low bar,
		// with as many stars as its absolute value, all filled: -2 shows 2 of 2. Zero shows 1 of
		// 5.
		int score = owner.getCredit();
		if ( score > 0 )
		{
			creditRb.setVisibility(View.VISIBLE);
			creditLowRb.setVisibility(View.GONE);
			creditRb.setNumStars(5);
			creditRb.setRating(score);
		}
		else if ( score < 0 )
		{
			Logger.log(StringDecoder.decode( "" ), "" + score);
			creditRb.setVisibility(View.GONE);
			creditLowRb.setVisibility(View.VISIBLE);
			creditLowRb.setNumStars(Math.abs(score));
			creditLowRb.setRating(Math.abs(score));

		}
		else
		{
			creditRb.setVisibility(View.VISIBLE);
			creditLowRb.setVisibility(View.GONE);
			creditRb.setNumStars(5);
			creditRb.setRating(1.0F);
		}

		if ( appointment.getPayMode().intValue() == 0 )
		{
			consumptionTx.setText(StringDecoder.decode( "" ));
		}
		else if ( appointment.getPayMode().intValue() == 1 )
		{
			consumptionTx.setText(StringDecoder.decode( "" ));
		}
		else
		{
			consumptionTx.setText(StringDecoder.decode( "" ));
		}
		auditTv.setVisibility(appointment.getAuditState() == 1?View.VISIBLE:View.GONE);
		String currentDateTheme = appointment.getTheme();
		if ( !TextUtils.isEmpty( appointment.getThemeDetail() ) )
		{
			themeTx.setText( currentDateTheme + " " + appointment.getThemeDetail() );
		}
		else
		{
			themeTx.setText(currentDateTheme);
		}

		// A null category counts as 0. The same index selects the icon, the label from titlesC and
		// the colour from colorMap.
		int imgIndex = appointment.getCategory() == null? 0 : appointment.getCategory();
		paobaImg.setImageResource(MyApplication.categoryIcons.get(imgIndex).intValue());
		String label = MyApplication.titlesC[imgIndex];
		String paoba;
		// Labels longer than two characters are split after the second character onto two lines,
		// so a four-character label shows as two lines of two. Shorter labels are shown unchanged.
		if ( 2 < label.length())
		{
			 paoba = new StringBuilder( label.substring( 0, 2 ) ).append(  "\n" + label.substring( 2, label.length() ) ).toString();
		}
		else
		{
			paoba = label;
		}
		paobaTx.setText(paoba);
		paobaTx.setTextColor(getResources().getColor(colorMap.get(Integer.valueOf(imgIndex)).intValue()));

		if ( 1 == appointment.getByCar().intValue() )
		{
			byCarLl.setVisibility(View.VISIBLE);
		}
		else
		{
			byCarLl.setVisibility(View.GONE);
		}


		String template2 = getResources().getString(R.string.browse_num);
		String browserCount = String.format(template2,appointment.getBrowseCount());
		browseNumTx.setText(browserCount);

		String template3 = getResources().getString(R.string.publish_date);
		String reformattedDate = DateUtils.reformatDate( appointment.getPublishTime(), StringDecoder.decode( "" ) );
		String dateBrowseStr = String.format(template3, reformattedDate);
		publishDateTx.setText(dateBrowseStr);

		String dateStr = DateUtils.formatWithWeekday(appointment.getDateTime(), StringDecoder.decode( "" ),null );
		// Periods 1 to 5 add a suffix to the weekday-formatted date. Period 0 formats with a
		// second pattern instead, and any other value leaves the text from the layout.
		if ( appointment.getTimePeriod() == 1 )
		{
			dateTimeTx.setText( dateStr +StringDecoder.decode( "" ));
		}
		else if ( appointment.getTimePeriod() == 2 )
		{
			dateTimeTx.setText( dateStr +StringDecoder.decode( "" ));
		}
		else if ( appointment.getTimePeriod() == 3 )
		{
			dateTimeTx.setText( dateStr +StringDecoder.decode( "" ));
		}
		else if ( appointment.getTimePeriod() == 4 )
		{
			dateTimeTx.setText( dateStr +StringDecoder.decode( "" ));
		}
		else if ( appointment.getTimePeriod() == 5 )
		{
			dateTimeTx.setText( dateStr + StringDecoder.decode( "" ));
		} else if(appointment.getTimePeriod()==0){
			dateTimeTx.setText(DateUtils.formatWithWeekday(appointment.getDateTime(), StringDecoder.decode( "" ), StringDecoder.decode( "" )));
		}

		if ( appointment.getLongitude() == null || appointment.getLatitude() == null )
		{
			mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
		}


		// Caps the address width at screen width minus the map block, the address icon and 78 dp.
		// getWidth returns 0 for views not yet laid out, in which case only the 78 dp is
		// subtracted: with a width of 1080 and toPx(78) giving 234, the cap becomes 846.
		int width = MyApplication.deviceInfo.width;
		int mapLlWidth = mapLl.getWidth();
		int imgWidth = addressImg.getWidth();
		int px = MyApplication.deviceInfo.toPx(78);
		int maxAddessWidth = width - mapLlWidth -imgWidth - px;
		addressTx.setMaxWidth( maxAddessWidth );


		// Only an appointment with a theme id gets the link-style address, and a tap on the
		// message row then opens the theme detail through clickListener.
		if ( appointment.getThemeId() != 0L )
		{
			addressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			addressTx.setTextColor(Color.parseColor(StringDecoder.decode( "" )));
			msgLl.setOnClickListener( clickListener );
		}
		else
		{
			addressTx.setBackgroundResource(0);
			addressTx.setTextColor(Color.parseColor(StringDecoder.decode( "" )));
			msgLl.setOnClickListener(null);
		}

		addressTx.setText(appointment.getAddress());
		addressTx.setVisibility(View.VISIBLE);
		dateTypeTx.setText(appointment.getDateTypeText());

		applicants = appointment.getReplyInfo().getUsers();

		// Offset 0 shows the server's reply count as it is. The reply paths pass 1 because the
		// local list already includes the new reply.
		bindReplyers(applicants,0);

		hotComments = appointment.getHotComments();

		System.out.println(StringDecoder.decode( "" )+hotComments.size());

		// The hot section is made visible only when there are hot comments. Otherwise it keeps its
		// layout visibility.
		if (hotComments.size() != 0) {
			hotCommentLl.setVisibility(View.VISIBLE);
			hotCommentAdapter = new HotCommentAdapter( getActivity(), DetailTestActivitiy.class, hotComments,handler);
			hotCommentLv.setAdapter(hotCommentAdapter);
		}

	}


	private List<User> applicants;


	/**
	 * The check-all link shows only to the owner. An empty list hides the whole reply block,
	 * divider included.
	 */
	private void bindReplyers(List<User> applicants, int offset)
	{
		if ( MyApplication.currentUser != null && MyApplication.currentUser.getId().longValue() == appointment.getUser().getId().longValue() )
		{
			checkAllTx.setVisibility(View.VISIBLE);
		}
		else
		{
			checkAllTx.setVisibility(View.GONE);
		}

		if ( applicants.size() == 0 )
		{
			bigDividerOneView.setVisibility(View.GONE);
			replyLl.setVisibility(View.GONE);
			replyMsgLl.setVisibility(View.GONE);
		}
		else
		{
			replyLl.setVisibility(View.VISIBLE);
			replyMsgLl.setVisibility(View.VISIBLE);
			// Adds the offset to the server count. Above 10 a fixed text replaces the number: a
			// count of 10 with offset 1 gives 11 and shows the text, while 9 with offset 1 shows
			// "10".
			int replyNum = appointment.getReplyCount().intValue() + offset;
			String replyNumStr = (replyNum > 10) ?
					StringDecoder.decode( "" )
					:
					""+replyNum;
			replyNumTx.setText(replyNumStr);
			replyNumTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			// replyUsers keeps its own copy of the list in its original order, taken before
			// moveMeToFront reorders the list that was passed in.
			if ( replyUsers != null )
			{
				replyUsers.clear();
			}
			else
			{
				replyUsers = new ArrayList<User>();
			}
			replyUsers.addAll(applicants);


			if ( MyApplication.getCurrentUserId() != null )
			{
				applicants = moveMeToFront(applicants);
			}
			Logger.log( StringDecoder.decode( "" ), applicants.size() + StringDecoder.decode( "" ));
			int roughCount = applicants.size();
			// Only six avatar slots exist, so at most six applicants are drawn.
			if ( 6 < roughCount )
			{
				roughCount = 6;
			}
			int a = 0;
			while ( a < roughCount )
			{
				String applicantImg = applicants.get( a ).getHeadUrl();
				Logger.log(StringDecoder.decode( "" ),applicantImg+StringDecoder.decode( "" ));
				replyerImgs.get(a).setVisibility(View.VISIBLE);
				// The owner sees applicants' avatars sharp. Everyone else gets them blurred
				// through loadAvatar.
				if ( MyApplication.currentUser != null && MyApplication.currentUser.getId().longValue() == appointment.getUser().getId().longValue() )
				{
					replyerImgs.get(a).setImageURI(Uri.parse(CommonUtils.normalizeUrl(applicantImg)));
				}
				else
				{
					loadAvatar(replyerImgs.get(a),Uri.parse(CommonUtils.normalizeUrl(applicantImg)));
				}
				a++;
			}
			a = 0;
			// Second pass over all six slots: those past the drawn count are hidden. With 3
			// applicants, slots 0 to 2 show and 3 to 5 are gone.
			while ( a < replyerImgs.size() )
			{
				if ( a < roughCount )
				{
					replyerImgs.get(a).setVisibility(View.VISIBLE);
				}
				else
				{
					replyerImgs.get(a).setVisibility(View.GONE);
				}
				a++;
			}
		}
	}

	private List<SimpleDraweeView> replyerImgs;

	/**
	 * Works on the list it is given, in place. The loop does not stop early, so the last entry
	 * with the current user's id is the one moved. Example: [A, me, B] becomes [me, A, B]. If the
	 * user is absent and reply mode is 1, the current user is put at the front, so the list gains
	 * one entry.
	 */
	private List<User> moveMeToFront( List<User> applicants )
	{
		new User();
		int indexOfMe = -1;
		int a = 0;
		while ( a < applicants.size() )
		{
			if ( applicants.get( a ).getId().longValue() == MyApplication.getCurrentUserId().longValue() )
			{
				indexOfMe = a;
			}
			a++;
		}
		if ( indexOfMe < 0 )
		{
			if (appointment.getReplyMode().intValue()==1)
			{
				applicants.add(0,MyApplication.currentUser);
			}
		}else
		{
			User displayUser = applicants.get(indexOfMe);
			applicants.remove(indexOfMe);
			applicants.add(0, displayUser);
		}
		return  applicants;
	}


	private LinearLayout desireOkLl;
	private RelativeLayout buttomRl;


	/**
	 * msgLl and byCarLl are looked up in headerView directly. The rest go through the overridden
	 * findViewById, which also searches the header.
	 */
	private void initViews()
	{
			buttomRl = (RelativeLayout) findViewById( R.id.detail_buttom_rl );
			desireOkLl = ( LinearLayout ) findViewById( R.id.detail_buttom_desire_ok_ll );
			cancelHasGiftBtn = ( Button ) findViewById( R.id.detail_buttom_cancle_hasgift_reply_btn );
			cancelNoGiftBtn = ( Button ) findViewById( R.id.jm_am_detail_cancle_nogift_reply_btn );
			addGiftBtn = ( Button ) findViewById( R.id.jm_am_detail_add_gift_btn );
			cancelGiveLl = ( LinearLayout ) findViewById( R.id.jm_am_detail_cancle_give_ll );
			msgLl = (LinearLayout) headerView.findViewById( R.id.detail_header_msg_ll );
			defaultRl = (RelativeLayout) findViewById( R.id.detail_default_rl );
			coverLayout = (RelativeLayout) findViewById( R.id.detail_cover_layout );
			commentsPromtTx = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
			commentsPromtTx.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			commentTextLl = (LinearLayout) findViewById(R.id.detail_header_commentText_ll);
			yuetaBtn = (LinearLayout) findViewById( R.id.detail_buttom_yueta_btn);
			yuetaTx = (TextView) findViewById(R.id.dateList_item_date_text_new);
			// Initial tag only. updateButtonState replaces it once the detail has loaded.
			yuetaBtn.setTag(StringDecoder.decode( "" ));

			addressImg = (ImageView) findViewById( R.id.detail_header_adress_img );
			replyerImgLl = (LinearLayout) findViewById( R.id.detail_header_replyer_img_ll);
			hotCommentLl = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
			hotCommentLv = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
			checkAllTx = (TextView) findViewById( R.id.detail_header_check_all_tx );
			sendBtn = (Button) findViewById( R.id.detail_buttom_send_btn );
			commentEt = (EditText) findViewById( R.id.detail_buttom_comment_et );
			// This starting tag puts the send button in plain-comment mode until a reply target is
			// chosen.
			commentEt.setTag(StringDecoder.decode( "" ));
			buttomScrollView = (DetailButtomScrollView) findViewById( R.id.myscrollview );
			switchLl = (LinearLayout) findViewById( R.id.detail_buttom_switch_ll);
			commentCountTx = (TextView) findViewById( R.id.detail_header_commentsNum_tx );
			replyNumTx = (TextView) findViewById( R.id.detail_header_replyNum_tx );
			bigDividerOneView = findViewById( R.id.detail_header_bigDivider_one_view );
			nameTx = (TextView) findViewById( R.id.detail_header_name_tx);
			distanceTx = (TextView) findViewById( R.id.detail_header_distance_tx);
			cityTx = (TextView) findViewById( R.id.detail_header_city_tx);
			headImg = (ImageView) findViewById( R.id.detail_header_head_img );
			onlineImg = (ImageView) findViewById( R.id.detail_header_onlineState_img);
			vipImg = (ImageView) findViewById( R.id.detail_header_vipLevel_img);
			sketchBgRl = (RelativeLayout) findViewById( R.id.detail_header_sketch_bg_rl);
			sexImg = (ImageView) findViewById( R.id.detail_header_sex_img);
			ageTx = (TextView) findViewById( R.id.dateList_item_age_tx );
			temperamentTx = (TextView) findViewById( R.id.detail_header_temperament_tx );
			cityTx = (TextView) findViewById( R.id.detail_header_city_tx );
			creditRb = (RatingBar) findViewById( R.id.detail_header_credit_rb );
			creditLowRb = (RatingBar) findViewById( R.id.detail_header_credit_low_rb );
			consumptionTx = (TextView) findViewById( R.id.detail_header_consumptionPatterns_tx);
			auditTv = (TextView) findViewById( R.id.detail_header_audit_tv );
			themeTx = (TextView) findViewById( R.id.detail_header_theme_tx );
			paobaImg = (ImageView) findViewById( R.id.detail_header_paoba_img);
			paobaTx = (TextView) findViewById( R.id.detail_header_paoba_tx );
			byCarLl = (LinearLayout) headerView.findViewById( R.id.detail_header_byCar_tx_ll );
			dateDescriptionLl = (LinearLayout) findViewById( R.id.detail_header_dateDescription_ll);
			dateDescriptionTx = (TextView) findViewById( R.id.detail_header_dateDescription_tx );
			publishDateTx = (TextView) findViewById( R.id.detail_header_publishDate_tx );
			browseNumTx = (TextView) findViewById( R.id.detail_header_browseNum_tx);
			dateTimeTx = (TextView) findViewById( R.id.detail_header_dateTime_tx );
			dateTimeImg = (ImageView) findViewById( R.id.detail_header_dateTime_img );
			addressTx = (TextView) findViewById( R.id.detail_header_adress_tx );
			mapTx = (TextView) findViewById( R.id.detail_header_map_tx );
			mapImg = (ImageView) findViewById( R.id.detail_header_map_img );
			mapLl = (LinearLayout) findViewById( R.id.detail_header_map_ll );
			dateTypeTx = (TextView) findViewById( R.id.detail_header_dateType_tx );
			replyLl = (LinearLayout) findViewById(R.id.detail_header_reply_ll);
			replyMsgLl = (LinearLayout) findViewById( R.id.detail_header_replyMsg_ll) ;

			// The order of additions fixes which slot shows which applicant in bindReplyers.
			replyerImgs = new ArrayList<SimpleDraweeView>();
			replyerFirstImg = (SimpleDraweeView) findViewById( R.id.detail_header_replyer_first_img);
			replyerSecondImg = (SimpleDraweeView) findViewById( R.id.detail_header_replyer_second_img);
			replyerThirdImg = (SimpleDraweeView) findViewById( R.id.detail_header_replyer_third_img);
			replyerFourthImg = (SimpleDraweeView) findViewById( R.id.detail_header_replyer_fourth_img);
			replyerFifthImg = (SimpleDraweeView) findViewById( R.id.detail_header_replyer_fifth_img);
			replyerSixthImg = (SimpleDraweeView) findViewById( R.id.detail_header_replyer_sixth_img);
			replyerImgs.add(replyerFirstImg);
			replyerImgs.add(replyerSecondImg);
			replyerImgs.add(replyerThirdImg);
			replyerImgs.add(replyerFourthImg);
			replyerImgs.add(replyerFifthImg);
			replyerImgs.add(replyerSixthImg);

			videoUpRl = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
			videoUpRl.setOnClickListener(clickListener);
			videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
			videoBelowRl = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);


		// If loading the video view class throws NoClassDefFoundError, videoView stays null. Every
		// later use of it checks for null first.
		try {
			videoView = (TextureVideoView) findViewById( R.id.detail_header_video_sv);
			videoView2 = findViewById( R.id.detail_header_video_sv2);
		}catch(NoClassDefFoundError e){

		}


		videoDownBtn = (Button) findViewById(R.id.detail_header_videodwon_btn);
			videoDownBtn.setOnClickListener( clickListener );
			videoPlayBtn = (Button) findViewById(R.id.detail_header_videoplay_btn);
			videoPlayBtn.setOnClickListener(clickListener);
			videoTx = (TextView) findViewById(R.id.detail_header_video_tx);
			videoProgress = (ProgressBar) findViewById(R.id.detail_header_video_pb);


			if ( videoView != null )
			{
				videoView.setScaleType( TextureVideoView.ScaleType.CENTER_CROP );
				TextureVideoView.OnVideoListener listener = new TextureVideoView.OnVideoListener(){

					@Override
					public void onPrepared()
					{
					}

					// At the end of playback the play button comes back and the video rewinds to
					// its start, ready for the next tap.
					@Override
					public void onCompletion()
					{
						videoPlayBtn.setVisibility( View.VISIBLE );
						videoView.seekTo(0);
					}
				};//监听器
				videoView.setListener( listener );
			}

			//添加布局里面的点击事件
			bindClicks();
			commentEt.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Tapping the input while the keyboard counts as closed reopens it, puts the
                    // input in comment mode and shows the cover layout.
                    if (!keyboardOpen)
                    {
                        showKeyboard();
                        switchLl.setOnClickListener(null);
                        commentEt.setTag(StringDecoder.decode( "" ));
                        coverLayout.setVisibility(View.VISIBLE);

                    }
                }
            });
			coverLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping outside the input leaves reply mode: the hint and tag go back to
                    // plain comment, and the handle can toggle the panel again.
                    hideKeyboard();
                    switchLl.setOnClickListener(clickListener);
                    commentEt.setHint(StringDecoder.decode( "" ));
                    commentEt.setTag(StringDecoder.decode( "" ));
                }
            });
			wholeRl = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
			wholeRl.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {

                            // The check runs only while keyboardOpen is true, so once the keyboard
                            // has been seen closed, later layouts do nothing.
                            if (!keyboardOpen)
                            {
                                return;
                            }
                            Rect r = new Rect();
                            wholeRl.getWindowVisibleDisplayFrame(r);
                            int screenHeight = wholeRl.getRootView().getHeight();
                            // Keyboard height is the root view's height minus the visible frame's
                            // height. With a 1920 px root and a frame from 0 to 1120 it is 800, so
                            // nothing changes. With a full 0 to 1920 frame it is 0, which counts
                            // as closed: the typed text is discarded and the input returns to
                            // comment mode.
                            int keyboardHeight = screenHeight - (r.bottom - r.top);
                            if (keyboardHeight < 100)
                            {
                                coverLayout.setVisibility(View.GONE);
                                switchLl.setOnClickListener(clickListener);
                                commentEt.setText("");
                                commentEt.setHint(StringDecoder.decode( "" ));
                                commentEt.setTag(StringDecoder.decode( "" ));
                                keyboardOpen = false;
                                Logger.log(StringDecoder.decode( "" ), StringDecoder.decode( "" ));

                            }
                        }
                    });

			// The add-gift button shows except under the default configuration.
			addGiftBtn.setVisibility( (!MyApplication.isDefaultConfig()) ? View.VISIBLE : View.GONE );

	}

	/**
	 * Most views go to clickListener. desireOkLl goes to the activity's own onClick, which also
	 * serves the gift dialog buttons.
	 */
	private void bindClicks()
	{
		commentTextLl.setOnClickListener(clickListener);
		checkAllTx.setOnClickListener(clickListener);
		yuetaBtn.setOnClickListener(clickListener);
		switchLl.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		replyerImgLl.setOnClickListener(clickListener);
		mapLl.setOnClickListener(clickListener);
		cancelHasGiftBtn.setOnClickListener(clickListener);
		cancelNoGiftBtn.setOnClickListener(clickListener);
		addGiftBtn.setOnClickListener(clickListener);
		desireOkLl.setOnClickListener( this );
	}


	public void loadAvatar( SimpleDraweeView target, Uri url )
	{

			// Fresco's postprocessor blurs the decoded bitmap in place with StackBlur at radius
			// 16, so non-owners see applicants only blurred.
			BasePostprocessor blurPostprocessor = new BasePostprocessor()
			{
				@Override
				public String getName()
				{
					return StringDecoder.decode( "" );
				}

				@Override
				public void process( Bitmap bitmap )
				{
					Logger.log(StringDecoder.decode( "" ),StringDecoder.decode( "" ));
					StackBlur.blur(bitmap, 16, true);
				}
			};
			ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource( url )
					.setPostprocessor( blurPostprocessor ).build();

			// Passing the old controller lets Fresco reuse it when the avatar is rebound.
			target.setController( Fresco.newDraweeControllerBuilder()
					.setImageRequest( request2 )
					.setOldController( target.getController() ).build() );

	}


	protected void onCommentSelected( int position, int offset )
	{
		Logger.log(StringDecoder.decode( "" ),position+StringDecoder.decode( "" ));
		// The position counts the list header, so subtracting one gives the index into comments.
		// Handler message 125 adds the one first, so arg1 4 reaches comments.get(4).
		int mPos = position-1;
		Logger.log(StringDecoder.decode( "" ),StringDecoder.decode( "" )+offset);
		replyToName = comments.get( mPos).getUser().getNickname();
		replyCommentId = comments.get(mPos).getId();
		long cmcId= comments.get(mPos).getReplyUserId();
		replyToUserId = comments.get(mPos).getUser().getId();
		boolean iAmOwner = ( isLoggedIn() && MyApplication.getCurrentUserId().longValue() == appointment.getUser().getId().longValue() );
		boolean iAmReplyer = ( isLoggedIn() && comments.get(mPos).getReplyUserId().longValue() == MyApplication.getCurrentUserId().longValue() );
		// A top-level comment (reply id -1) may be answered only by the appointment owner. A reply
		// may be answered only by the user it was addressed to. Neither may answer their own
		// comment, and in any other case nothing happens.
		if ( cmcId == -1L )
		{
			if ( iAmOwner && replyToUserId != MyApplication.getCurrentUserId().longValue() )
			{
				scrollToComment( position, offset );
			}
		}
		else if ( iAmReplyer && replyToUserId != MyApplication.getCurrentUserId().longValue() )
		{
			scrollToComment( position, offset );
		}

	}


	/**
	 * Enters reply mode the same way prepareReplyTo does. After 500 ms it scrolls the list,
	 * passing the list height minus the item offset reported by the adapter.
	 */
	private void scrollToComment( final int position, final int listItemOffset )
	{
		commentEt.setHint(StringDecoder.decode( "" ) + replyToName + StringDecoder.decode( "" ));
		commentEt.setTag( StringDecoder.decode( "" ) );
		commentEt.requestFocus();
		showKeyboard();
		switchLl.setOnClickListener(null);
		handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int listHeight = listView.getHeight();
                listView.scrollToPosition(position, listHeight - listItemOffset);
            }
        }, 500L);

		coverLayout.setVisibility(View.VISIBLE);
	}




	/**
	 * Asks for the comments that follow the last one held, under code 444. This needs a non-empty
	 * list, which initCommentList ensures by switching load-more off when there are no comments.
	 * With no more pages it only ends the loading footer.
	 */
	public class LoadMoreListener implements DetailListView.OnLoadListener
	{

		@Override
		public void onLoad()
		{
			if ( appointment.hasMore() )
			{
				Long lastCommentId = comments.get( comments.size() - 1 ).getId();
				Integer flag = 0;
				RequestFactory.flaggedItemRequest( appointment.getId().longValue(), lastCommentId,
						flag, false).send(getActivity(), 444, StringDecoder.decode( "" ));

			}
			else
			{
				listView.finishLoad();
			}
		}

	}

	/**
	 * Requests the gifts available for the appointment owner under code 201. The reply opens the
	 * gift dialog.
	 */
	private void addGift()
	{
		showLoading(StringDecoder.decode( "" ));
		RequestFactory.giftListRequest(appointment.getUser().getId().longValue())
				.send( getActivity(), 201, StringDecoder.decode( "" ));
	}


	/**
	 * userId arrives as a string and is parsed back to a long, so it must hold digits only. The
	 * caller builds it from a long.
	 */
	private void sendGift( int sendType, long goodId, int currency, String userId, int goodCount, long replyId )
	{
		showLoading(StringDecoder.decode( "" ));
		RequestFactory.sixArgRequest(goodId, currency, goodCount,Long.parseLong(userId),
				sendType, replyId)
				.send( getActivity(), 203, StringDecoder.decode( "" ));
	}


	/**
	 * Sends the reply to a comment under code 666, with the target user from replyToUserId. Empty
	 * content shows a toast instead of sending.
	 */
	protected void checkDate()
	{
		if ( !"".equals( commentContent ) )
		{
			RequestFactory.pairRequest( appointment.getId().longValue(), replyToUserId, commentContent )
					.send( getActivity(), 666 , StringDecoder.decode( "" ));
		}
		else
		{
			showToast(StringDecoder.decode( "" ));
		}
	}


	/**
	 * Sends the current reply id and the appointment id as strings, with type 1, under code 113.
	 * The 113 reply resets the local reply state.
	 */
	protected void cancelReplyRequest()
	{
		showLoading(StringDecoder.decode( "" ));
		RequestFactory.typedPairRequest( "" + appointment.getReplyId(),
				"" + appointment.getId(), 1)
				.send( getActivity(), 113 , StringDecoder.decode( "" ));
	}


	protected String cleanText( String string )
	{
		new StringBuilder();
		// Newlines become spaces first, then every match of the pattern string is replaced with a
		// space, so the posted comment stays on one line.
		return string.replace('\n', ' ').replaceAll( StringDecoder.decode( "" ), " " );
	}


	private void sendCommentRequest(String content)
	{
		// Empty content is refused with a toast. A top-level comment goes out under code 333, with
		// -1 as its last argument.
		if ( !"".equals( content ) )
		{
			RequestFactory
					.itemRequest(appointment.getId().longValue(), content, -1)
					.send( getActivity(), 333, StringDecoder.decode( "" ));
		}
		else{
			showToast(StringDecoder.decode( "" ));
		}
	}


	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{

		super.onActivityResult( requestCode, resultCode, data );
		// Results are applied only when the detail has loaded, since each branch writes into
		// appointment.
		if ( resultCode == RESULT_OK && appointment != null )
		{
			if ( requestCode == 100 )
			{
				Bundle bundle = data.getExtras();
				if ( bundle != null )
				{
					//更新
					Logger.log(StringDecoder.decode( "" ),StringDecoder.decode( "" ));
					// A reply made in FreeReplyDateActivity. resultState 1 makes finish return
					// RESULT_OK. The reply id is parsed from a string, a missing gift counts as 0,
					// and the price drops to 0. bindReplyers gets offset 1, so a server count of 4
					// shows as 5.
					resultState = 1;
					ReplyData cardd = (ReplyData) bundle.getSerializable( StringDecoder.decode( "" ) );
					appointment.setMyReplyState( Integer.valueOf( 1 ) );
					appointment.setReplyId(Long.valueOf(Long.parseLong(cardd.getReply().getId())));
					appointment.setGiftId(Long.valueOf((cardd.getReply().getGoods() == null) ? 0L : cardd.getReply().getGoods().getId()));
					appointment.getReplyInfo().setUsers(filterReplies(cardd.getUsers(),StringDecoder.decode( "" )));
					Logger.log( StringDecoder.decode( "" ),cardd.getUsers().size()+StringDecoder.decode( "" ));
					appointment.setPrice(Double.valueOf(0.0));
					bindReplyers(appointment.getReplyInfo().getUsers(),1);
					updateButtonState();
					Logger.log(StringDecoder.decode( "" ),cardd.getUsers().get(0).getHeadUrl()+StringDecoder.decode( "" ));
				}
			}
			else if ( requestCode == 101 )
			{
				// A user picked in ChoiceFollowActivity receives an invitation. Its text combines
				// the pay-mode wording with an extra wording when the owner comes by car, and the
				// helper reports back through handler message 1.
				chosenUser = (User) data.getSerializableExtra( StringDecoder.decode( "" ) );
				String payModeStr = "";
				if ( appointment.getPayMode().intValue() == 0 )
				{
					payModeStr = StringDecoder.decode( "" );
				}
				else if ( appointment.getPayMode().intValue() == 1 )
				{
					payModeStr = StringDecoder.decode( "" );
				}
				else
				{
					payModeStr = StringDecoder.decode( "" );
				}
				String smokeStr = "";
				if ( appointment.getByCar().intValue() == 1 )
				{
					smokeStr = StringDecoder.decode( "" );
				}
				String requestContent = JsonBuilder.buildRequestJson(StringDecoder.decode( "" ), appointment.getId().longValue(), appointment.getUser().getCredit().intValue(),
						DateUtils.reformatDate( appointment.getDateTime(), StringDecoder.decode( "" ) ), payModeStr + smokeStr,
						appointment.getCategory() == null ? 0 : appointment.getCategory().intValue());

				RongMessageHelper.sendRichContentToUser( getActivity(), appointment.getDateTypeText(), appointment.getTheme(), appointment.getPictureUrl(),
						chosenUser, requestContent, false, handler, 1 );
			}
		}
	}

	/**
	 * A null input gives a new empty list. Otherwise the given list is changed in place and
	 * returned. The current user is appended for the first marker when absent, and removed at the
	 * first found index for the second marker when present. Any other combination returns the list
	 * unchanged. MyApplication.currentUser must be non-null.
	 */
	private List<User> filterReplies(List<User> messageList, String content){
		List<User> list = messageList;

		int replyerIndex = -1;
		if(messageList == null)
		{
			list = new ArrayList<User>();
		}
		for(int i = 0; i <list.size();i++)
		{
			if(list.get(i).getId().longValue() == MyApplication.currentUser.getId().longValue())
			{
				replyerIndex = i;
				break;
			}
		}
		if ( TextUtils.equals( content, StringDecoder.decode( "" ) ) && replyerIndex == -1 )
		{
			list.add(MyApplication.currentUser);
		}
		else if ( TextUtils.equals( content, StringDecoder.decode( "" ) ) && replyerIndex!=-1 )
		{
			list.remove(replyerIndex);
		}
		return  list;

	}


	/**
	 * Starts a reply rather than building a popup. It stores the theme, owner id, appointment id
	 * and owner sex in PrefStore for the next screen. VIP users, free appointments, or a
	 * per-appointment flag go to FreeReplyDateActivity under request 100. Others are sent to
	 * VipActivity.
	 */
	protected void buildOptionsPopupAndReply()
	{
		Double price = appointment.getPrice();
		PrefStore.saveString( StringDecoder.decode( "" ), appointment.getTheme() );
		PrefStore.saveLong( StringDecoder.decode( "" ), appointment.getUser().getId().longValue() );
		PrefStore.saveLong(StringDecoder.decode( "" ),appointment.getId().longValue());
		PrefStore.saveLong(StringDecoder.decode( "" ),(long) appointment.getUser().getSex().intValue());
		int screenWidth = MyApplication.userDataConfig.getScreenWidth();
		int screenHeight = MyApplication.userDataConfig.getScreenHeight();
		Logger.log( StringDecoder.decode( "" ),StringDecoder.decode( "" ) +screenHeight+ StringDecoder.decode( "" ) + screenWidth);
		EventTracker.trackReplyDateClick(3);
		// The flag key is a prefix joined with the appointment id, so the flag applies to one
		// appointment only.
		replyFlag = PrefStore.getString( StringDecoder.decode( "" )+appointment.getId() );
		// price is unboxed here, so the detail must carry a price.
		if ( MyApplication.isVipUser() || price.doubleValue() == 0.0 || TextUtils.equals( replyFlag, StringDecoder.decode( "" ) ) )
		{
			Intent intent = new Intent( this,FreeReplyDateActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivityForResult(intent,100);
		}
		else
		{
			openActivityWithClass( VipActivity.class,StringDecoder.decode( "" ), DetailTestActivitiy.class );
		}
	}


	/**
	 * -2 is WRAP_CONTENT for both sizes, and focusable is true. The owner's two labels depend on
	 * whether reply state is 3, and visitors get a different pair. The shown texts are read back
	 * into fields so each row hands its exact label to handleOption.
	 */
	private PopupWindow buildOptionsPopup( boolean mine )
	{
		View contentView = LayoutInflater.from( getActivity() ).inflate( R.layout.yh_detail_options_pop, null, false );
		final PopupWindow window = new PopupWindow( contentView, -2, -2, true );
		LinearLayout option1Ll = (LinearLayout) contentView.findViewById( R.id.detail_options_option_one_ll );
		LinearLayout option2Ll = (LinearLayout) contentView.findViewById( R.id.detail_options_option_two_ll );
		TextView option1Tx = (TextView) contentView.findViewById( R.id.detail_options_option_one_tx );
		TextView option2Tx = (TextView) contentView.findViewById( R.id.detail_options_option_two_tx );
		option1Label = null;
		option2Text = null;
		if ( mine )
		{
			if ( appointment.getReplyState() != null && appointment.getReplyState().intValue() == 3 )
			{
				option1Tx.setText(StringDecoder.decode( "" ));
				option2Tx.setText(StringDecoder.decode( "" ));
			}
			else
			{
				option1Tx.setText(StringDecoder.decode( "" ));
				option2Tx.setText(StringDecoder.decode( "" ));
			}
		}
		else
		{
			option1Tx.setText(StringDecoder.decode( "" ));
			option2Tx.setText(StringDecoder.decode( "" ));
		}
		option1Label = option1Tx.getText().toString();
		option2Text = option2Tx.getText().toString();
		// An empty background drawable is set so that, on older platforms, touching outside the
		// popup dismisses it.
		window.setBackgroundDrawable( new BitmapDrawable() );
		window.setOnDismissListener( new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
            }


        } );

		option1Ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View arg0 )
            {
                window.dismiss();
                handleOption(option1Label);
            }


        } );
		option2Ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View arg0 )
            {
                window.dismiss();
                handleOption(option2Text);

            }

        } );
		return window;
	}


	protected void handleOption( String option )
	{
		// Each action is chosen by comparing the tapped label with fixed marker texts. An empty or
		// null label does nothing.
		if ( TextUtils.isEmpty( option ))
		{
			return;
		}
		if ( TextUtils.equals( option, StringDecoder.decode( "" )) )
		{
			// Opens the follow picker under request 101. onActivityResult then sends the chosen
			// user an invitation.
			Intent intent = new Intent(getActivity(),ChoiceFollowActivity.class);
			intent.putExtra(StringDecoder.decode( "" ),StringDecoder.decode( "" ));
			startActivityForResult( intent, 101 );
		}
		else if  ( TextUtils.equals( option, StringDecoder.decode( "" )) )
		{
			// dateItems is rebuilt on every call, but the picker is created only on first use.
			// Later calls reuse it and do not pass it the rebuilt arrays again. Its default is
			// dateItems[1], today's date.
			prepareDateOptions();
			if ( dateOptionDialog == null )
			{
				dateOptionDialog = PickerDialog.createPicker(getActivity(),R.style.Dialog,dateItems[1],dateItems,dateItemsAlt);
				dateOptionDialog.setOnPickListener( new PickerDialog.OnPickListener()
                {

                    @Override
                    public void onPick(String date, int timeIndex)
                    {
                        requestDateSelection(date, timeIndex, appointment.getId().longValue());
                    }

                });
			}
			dateOptionDialog.show();
		}
		else if ( TextUtils.equals( option, StringDecoder.decode( "" ) ) )
		{
			tipDialog = new ListDialog( getActivity(),R.style.Dialog );
			tipDialog.setCustomText(StringDecoder.decode( "" ));

			tipDialog.setFirstListener(new ListDialog.OnFirstClickListener()
            {
                @Override
                public void onFirstClick()
                {
                    // The confirm action sends a typed pair request with no reply id, the
                    // appointment id and type 0, under code 119.
                    showLoading(null);
                    RequestFactory
                            .typedPairRequest(null, "" + appointment.getId(),
                                    0).send(getActivity(), 119);

                }
            });
			tipDialog.show();
		}
		else if (  TextUtils.equals( option, StringDecoder.decode( "" )  ) )
		{
			RequestFactory.closeRequest(appointment.getId())
					.send( getActivity(), 555, StringDecoder.decode( "" ));
		}
		else if (  TextUtils.equals( option, StringDecoder.decode( "" )  ) )
		{
			// A new delete dialog is built only when no tip dialog is already showing, so repeated
			// taps do not stack dialogs. A logged-out user is sent to login instead of deleting.
			if ( tipDialog == null || !tipDialog.isShowing() )
			{
				tipDialog = new ListDialog( getActivity(), R.style.Dialog );
				tipDialog.setCustomText(StringDecoder.decode( "" ));
				tipDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
                    @Override
                    public void onFirstClick() {
                        if (MyApplication.currentUser == null) {
                          ActivityNavigator.startActivityWithLoginFlag(getActivity(),DetailTestActivitiy.class);
                        }
                        else
                        {
                            RequestFactory.deleteRequest(appointment.getId().longValue(), 0).send(getActivity(), 777, StringDecoder.decode( "" ));
                        }
                    }
                });
				tipDialog.show();
			}
		}
	}

	private void requestDateSelection( String dateStr,int dateType, long appointmentId )
	{
		String weekTime = null;
		int replyType = -1;
		// Time index 0 to 3 maps to reply types 1, 3, 4 and 5, each with its own time suffix.
		switch ( dateType )
		{
			case 0:
				replyType = 1;
				weekTime = StringDecoder.decode( "" );
				break;
			case 1:
				replyType = 3;
				weekTime = StringDecoder.decode( "" );
				break;
			case 2:
				replyType = 4;
				weekTime = StringDecoder.decode( "" );
				break;
			case 3:
				weekTime = StringDecoder.decode( "" );
				replyType = 5;
				break;
			default:
				break;
		}
		// A date containing the marker means "in a week": reply type becomes 2 and the date is
		// today plus 7 days. Field 5 is DAY_OF_MONTH, and the lenient calendar rolls day 35 of a
		// 30-day month over to day 5 of the next month.
		if ( dateStr.contains( StringDecoder.decode( "" ) ) )
		{
			replyType = 2;
			String weekSuffix = StringDecoder.decode( "" );
			Calendar cal = Calendar.getInstance();
			cal.set(5, cal.get(5) + 7);
			dateStr = dateFormat.format(cal.getTime()) +weekSuffix;

		}
		else
		{
			dateStr += weekTime;
		}
		showLoading(StringDecoder.decode( "" ));
		// Sends the date text, reply type and appointment id under code 118. The reply only shows
		// a toast.
		RequestFactory
				.stringIntLongRequest(dateStr, replyType, appointmentId)
				.send(getActivity(), 118 , StringDecoder.decode( "" ));
	}


	/**
	 * dateStrings is reused across calls and appended to. After the first call it holds the marker
	 * label, today and the next 13 days, 15 entries in all. The four time labels are built only
	 * once.
	 */
	protected void prepareDateOptions()
	{
		Calendar cal = Calendar.getInstance();
		Date today = new Date();
		cal.setTime( today );
		if ( dateStrings == null )
		{
			dateStrings = new ArrayList<String>();
		}
		dateStrings.add(StringDecoder.decode( "" ));
		dateStrings.add( dateFormat.format( cal.getTime() ) );
		int i = 0;
		while (i < 13)
		{
			cal.set(5, cal.get(5) + 1);
			dateStrings.add( dateFormat.format( cal.getTime() ) );
			i++;
		}
		String[] strings = new String[dateStrings.size()];
		strings = dateStrings.toArray( strings );
		dateItems = strings;

		if ( dateItemsAlt == null )
		{
			if ( defaultOptions == null )
			{
				defaultOptions = new ArrayList<String>();
				defaultOptions.add(StringDecoder.decode( "" ));
				defaultOptions.add(StringDecoder.decode( "" ));
				defaultOptions.add(StringDecoder.decode( "" ));
				defaultOptions.add(StringDecoder.decode( "" ));
			}
			String[] strings2 = new String[defaultOptions.size()];
			strings2 = defaultOptions.toArray( strings2 );
			dateItemsAlt = strings2;
		}
	}


	private boolean isLoggedIn()
	{
		return MyApplication.currentUser != null;
	}


	private void goLogin()
	{

		ActivityNavigator.startActivityWithLoginFlag(getActivity(),DetailTestActivitiy.class);
	}


	/**
	 * Opens the user's own home for their own id. Any other id is stored in PrefStore for
	 * OthersHomeActivity, and a logged-out user is sent to login.
	 */
	private void openUserHome( long targetUserId )
	{
		if ( isLoggedIn() )
		{
			if ( targetUserId == MyApplication.getCurrentUserId().longValue())
			{
				openActivity(MeHomeActivity.class);
			}
			else
			{
				PrefStore.saveLong(StringDecoder.decode( "" ),targetUserId);
				openActivity(OthersHomeActivity.class);
			}
		}
		else
		{
			goLogin();
		}
	}


	private void handleYueta()
	{
		// Both values are unboxed, so the detail must carry a reply state and a hidden state.
		int replyState = appointment.getReplyState();
		int isBackground = appointment.getHiddenState();
		// The owner and hidden appointments only get a toast. For others, reply state 0 starts the
		// reply flow in reply mode 0, while mode 1 and states 1 to 6 show toasts. Any other state
		// does nothing.
		if ( appointment.getUser().getId().longValue() == MyApplication.getCurrentUserId().longValue() )
		{
			showToast(StringDecoder.decode( "" ));
		}
		else if ( isBackground == 1 )
		{
			showToast(StringDecoder.decode( "" ));
		}
		else
		{
			switch ( replyState )
			{
				case 0:
					if(appointment.getReplyMode().intValue()==0)
					{
						buildOptionsPopupAndReply();
					}else if(appointment.getReplyMode().intValue()==1)
					{
						showToast(StringDecoder.decode( "" ));
					}

					break;
				case 1:
					showToast(StringDecoder.decode( "" ));
					break;
				case 2:
					showToast(StringDecoder.decode( "" ));
					break;
				case 3:
					showToast(StringDecoder.decode( "" ));
					break;
				case 4:
				case 5:
				case 6:
					showToast(StringDecoder.decode( "" ));
					break;
				default:
					break;
			}

		}
	}


	/**
	 * Swaps the background image for the video view and plays the given path. Any exception is
	 * swallowed, leaving the views as they were switched.
	 */
	public void playVideo( String path )
	{
		if ( videoView != null )
		{
			try{
				videoBgImg.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource( path );
				videoView.play();
			}catch(Exception e){

			}

		}

	}

	/**
	 * Main-thread handler shared with the comment and gift adapters, the message helper and the
	 * video downloader. Each what value is a separate event: 1 invitation sent, 2 gift message
	 * sent, 12 gift picked, 100 like toggled, 112 play stored video, 124 download text, 125
	 * comment tapped.
	 */
	private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

                switch (msg.what)
                {
                    case 1:
                        showToast(StringDecoder.decode( "" ));
                        EventTracker.trackInviteSent();
                        // Conversation defaults are saved only when an invitation went to a chosen
                        // user.
                        if (chosenUser != null)
                        {
                            RongMessageHelper.saveConversationFlags("" + chosenUser.getId().longValue(), null, Boolean.valueOf(false), Boolean.valueOf(false), null);
                            RongMessageHelper.saveDefaultCount("" + chosenUser.getId().longValue(), Integer.valueOf(1));
                        }
                        break;
                    case 2:
                        showToast(StringDecoder.decode( "" ));
                        break;
                    case 12:
                        // The picked Goods arrives as the message object. refreshGiftDialog then
                        // re-prices it against the user's balance.
                        selectedGoods = (Goods) msg.obj;
                        refreshGiftDialog();
                        break;
                    case 100:
                        // arg1 is the item's index in its list and arg2 the new like state. The
                        // data bundle carries the mode marker and the like count, all kept for
                        // refreshHotComments.
                        replyPosition = msg.arg1;
                        listPosition = msg.arg2;
                        selectedComment = (Comments) msg.obj;
                        commentMode = msg.getData().getString(StringDecoder.decode( "" ));
                        listOffset = msg.getData().getInt(StringDecoder.decode( "" ));
                        // The comment's id is copied into a final local, so the delayed request
                        // sends this comment's id even if another message replaces selectedComment
                        // first. The request goes out 1.5 s later under code 999.
                        final long updateTime = selectedComment.getId();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Logger.log(StringDecoder.decode( "" ), StringDecoder.decode( "" ));
                                RequestFactory.longIdRequest(Long.valueOf(updateTime)).send(getActivity(), 999);

                            }
                        }, 1500L);
                        break;
                    case 112:
                        playVideo(videoUrl);
                        break;
                    case 124:
                        videoTx.setText(String.valueOf(msg.obj));
                        // The text view is hidden once the downloader sends the marker text.
                        if (String.valueOf(msg.obj).equals(StringDecoder.decode( "" ))) {
                            videoTx.setVisibility(View.GONE);
                        }
                        break;
					case 125:

						// arg1 is an index into comments. One is added to turn it into a list
						// position that counts the header, which onCommentSelected takes off
						// again.
						int firstPosition = msg.arg1;
						onCommentSelected(firstPosition + 1, msg.arg2);
						break;
						default:
							break;
				}
        }
    };
	private ImageView addressImg;
	private LinearLayout yuetaBtn;
	private TextView yuetaTx;

	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick( View v )
		{
			switch (v.getId())
			{
				case R.id.detail_top_main_left_ll:
					// Leaving through the back button marks any running download as cancelled
					// before closing.
					if ( videoLoader != null )
					{
						videoLoader.cancelled = true;
					}
					hideKeyboard();
					finish(  );
					break;
				case R.id.detail_top_main_right_ll:
					// This view gets its listener only when a user is logged in, so currentUser is
					// non-null here. The popup is built with the owner's options or the visitor's.
					if ( MyApplication.currentUser.getId().longValue() != appointment.getUser().getId().longValue())
					{
						PopupWindow optionsPopup = buildOptionsPopup( false );
						optionsPopup.showAsDropDown( topRightLl );
					}
					else
					{
						PopupWindow optionsPopup = buildOptionsPopup( true );
						optionsPopup.showAsDropDown( topRightLl );
					}
					break;
				case R.id.detail_buttom_switch_ll:
					// Visitors and logged-out users without a positive balance get a toast, which
					// depends on whether payment is enabled, instead of toggling the panel. The
					// owner can always toggle it.
					if ( !MyApplication.hasPositiveBalance() && ( appointment == null || appointment.getUser() == null || !isLoggedIn() || appointment.getUser().getId().longValue() != MyApplication.currentUser.getId().longValue() ) )
					{
						String message3 = MyApplication.userDataConfig.isPayEnabled()
								?
										StringDecoder.decode( "" )
                                :
                                		StringDecoder.decode( "" );
						showToast(message3);
						break;
					}
					if ( buttomScrollView.isExpanded() )
					{
						buttomScrollView.collapse();
					}
					else
					{
						buttomScrollView.expand();
					}
					break;
				case R.id.detail_buttom_yueta_btn:
					if ( !isLoggedIn() )
					{
						goLogin();
					}
					else
					{
						// The button's tag, set by updateButtonState, decides between the reply
						// flow and the owner's reply list.
						if ( StringDecoder.decode( "" ).equals( yuetaBtn.getTag() ) )
						{
							handleYueta();
						}
						else if ( StringDecoder.decode( "" ).equals( yuetaBtn.getTag() ) )
						{
							// ReplyListActivity receives its data through PrefStore: the
							// appointment id, owner id, a source marker and the reply state.
							PrefStore.saveLong(StringDecoder.decode( "" ),appointment.getId().longValue());
							PrefStore.saveLong(StringDecoder.decode( "" ),appointment.getUser().getId().longValue());
							PrefStore.saveString(StringDecoder.decode( "" ), StringDecoder.decode( "" ));
							PrefStore.saveInt(StringDecoder.decode( "" ),appointment.getReplyState().intValue());
							openActivity(ReplyListActivity.class);
						}

					}
					break;
				case R.id.detail_buttom_cancle_hasgift_reply_btn:
					cancelReplyRequest();
					break;
				case R.id.jm_am_detail_cancle_nogift_reply_btn:
					cancelReplyRequest();
					break;
				case R.id.jm_am_detail_add_gift_btn:
					EventTracker.trackAddGift();
					addGift();
					break;
				case R.id.detail_buttom_send_btn:
					if ( isLoggedIn() )
					{
						// The input's tag picks reply (checkDate, code 666) or comment
						// (sendCommentRequest, code 333). commentContent is saved before sending
						// because the success handlers build the local comment from it.
						if (StringDecoder.decode( "" ).equals( commentEt.getTag() )) {
							commentContent = cleanText(commentEt.getText().toString().trim());
							commentEt.setText("");
							commentEt.setHint(StringDecoder.decode( "" ));
							hideKeyboard();
							switchLl.setOnClickListener(clickListener);
							checkDate();
						} else if (StringDecoder.decode( "" ).equals( commentEt.getTag() )) {
							commentContent = cleanText(commentEt.getText().toString().trim());
							commentEt.setText("");
							commentEt.setHint(StringDecoder.decode( "" ));
							hideKeyboard();
							switchLl.setOnClickListener(clickListener);
							sendCommentRequest(commentContent);
						}
					}else
					{
						// A logged-out user's text is not sent: the keyboard closes and login
						// opens.
						hideKeyboard();
						switchLl.setOnClickListener(clickListener);
						goLogin();
					}
					break;
				case R.id.detail_header_videoup_rl:
				case R.id.detail_header_videoplay_btn:
						// Tapping the video or its play button toggles playback, with the play
						// button showing whenever the video is paused.
						if ( videoView != null )
						{
							if ( videoView.isPlaying() )
							{
								videoView.pause();
								videoPlayBtn.setVisibility( View.VISIBLE );
							}
							else
							{
								videoPlayBtn.setVisibility( View.GONE );
								videoView.play();
							}
						}
					break;
				case R.id.detail_header_videodwon_btn:
					// Below API 14 a version dialog is shown instead of downloading.
					if(Build.VERSION.SDK_INT < 14){
						showVersionDialog();
					}else {
						if ( appointment == null ){
							showToast(StringDecoder.decode( "" ));
							break;
						}
						if(appointment.getVideoUrl() != null && !"".equals(appointment.getVideoUrl())){
							videoProgress.setVisibility(View.VISIBLE);
							videoTx.setVisibility(View.VISIBLE);
							videoDownBtn.setVisibility(View.GONE);
							videoLoader = new CacheDownloader(handler);
							// An empty path from the downloader means failure: the download button
							// comes back with a toast. A real path is stored in videoUrl and
							// played at once.
							videoLoader.getOrDownload(appointment.getVideoUrl(), new CacheDownloader.Callback () {
                            @Override
                            public void onFileReady(String path)
                            {
                                if ("".equals(path)) {
                                    videoProgress.setVisibility(View.GONE);
                                    videoTx.setVisibility(View.GONE);
                                    videoDownBtn.setVisibility(View.VISIBLE);
                                    showToast(StringDecoder.decode( "" ));
                                } else {
                                    videoProgress.setVisibility(View.GONE);
                                    videoTx.setVisibility(View.GONE);
                                    videoUrl = path;
                                    if (videoView != null) {
                                        videoView.setDataSource(path);
                                        videoView.play();
                                        videoView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
						}else {
							showToast(StringDecoder.decode( "" ));
						}
					}
					break;
				case R.id.detail_header_head_img:
					openUserHome(appointment.getUser().getId().longValue());
					break;
				case R.id.detail_header_msg_ll:
					openActivityWithExtra(DateThemeDetailActivity.class, StringDecoder.decode( "" ), "" + appointment.getThemeId());
					break;
				case R.id.detail_header_map_ll:
					// The map opens only when both coordinates are present. The address and a
					// fixed flag go along as extras.
					if(appointment.getLatitude() != null && appointment.getLongitude() != null){
						Intent intent = new Intent(DetailTestActivitiy.this,
								DateMapActivity.class);
						intent.putExtra(StringDecoder.decode( "" ),appointment.getLatitude());
						intent.putExtra(StringDecoder.decode( "" ), appointment.getLongitude());
						intent.putExtra(StringDecoder.decode( "" ),appointment.getAddress());
						intent.putExtra(StringDecoder.decode( "" ), StringDecoder.decode( "" ));
						startActivity(intent);
					}
					break;
				case R.id.detail_header_replyer_img_ll:
					boolean iAmOwner;
					if ( MyApplication.currentUser != null ){

						if ( MyApplication.currentUser.getId().longValue() == appointment.getUser().getId().longValue() )
						{
							iAmOwner = true;
						}else
						{
							iAmOwner = false;
						}

						// Only the owner can open the full reply list from the avatar row.
						// Visitors' taps do nothing.
						if(iAmOwner)
						{
							PrefStore.saveLong(StringDecoder.decode( "" ),appointment.getId().longValue());
							PrefStore.saveLong(StringDecoder.decode( "" ),appointment.getUser().getId().longValue());
							PrefStore.saveString(StringDecoder.decode( "" ), StringDecoder.decode( "" ));
							PrefStore.saveInt(StringDecoder.decode( "" ),appointment.getReplyState().intValue());

							openActivity(ReplyListActivity.class);
						}
					}
					break;
				case R.id.detail_header_check_all_tx:
					if(isLoggedIn())
					{
						PrefStore.saveLong(StringDecoder.decode( "" ),appointment.getId().longValue());
						PrefStore.saveLong(StringDecoder.decode( "" ),appointment.getUser().getId().longValue());
						PrefStore.saveString(StringDecoder.decode( "" ), StringDecoder.decode( "" ));
						PrefStore.saveInt(StringDecoder.decode( "" ),appointment.getReplyState().intValue());

						openActivity(ReplyListActivity.class);
					}else
					{
						goLogin();
					}
					break;
				case R.id.detail_header_commentText_ll:
					if ( !MyApplication.hasPositiveBalance() && ( appointment == null || appointment.getUser() == null || !isLoggedIn() || appointment.getUser().getId().longValue() != MyApplication.currentUser.getId().longValue() ) )
					{
						String message2 = MyApplication.userDataConfig.isPayEnabled()
								?
                                StringDecoder.decode( "" )
								:
										StringDecoder.decode( "" );
						showToast(message2);
						break;
					}
					if ( buttomScrollView.isExpanded() )
					{
						buttomScrollView.collapse();
					}
					else
					{
						buttomScrollView.expand();
					}
					break;
				default:
					break;
			}
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {

            Logger.log( StringDecoder.decode( "" ), StringDecoder.decode( "" ) );
            // Expansion on scroll applies only to users with a positive balance or to the owner.
            // Once the header has scrolled fully off (firstVisibleItem above 0), the panel expands
            // at once.
            if ( firstVisibleItem > 0 && ( MyApplication.hasPositiveBalance() || appointment != null && appointment.getUser() != null && isLoggedIn() && appointment.getUser().getId().longValue() == MyApplication.currentUser.getId().longValue() ) )
            {
                if (!buttomScrollView.isExpanded())
                {
                    buttomScrollView.expand();
                    Logger.log(StringDecoder.decode( "" ), "" + firstVisibleItem);
                }
            }
            else if ( view.getChildAt(0) != null && ( MyApplication.hasPositiveBalance() || appointment != null && appointment.getUser() != null && isLoggedIn() && appointment.getUser().getId().longValue() == MyApplication.currentUser.getId().longValue() ) )
            {
                scrollRect = new Rect();
                // The header's top offset is saved, and the check is debounced: each scroll event
                // cancels the pending check and reschedules it 150 ms later, so only the last
                // position is judged.
                scrollOffset = view.getChildAt(0).getTop();
                Logger.log(StringDecoder.decode( "" ), StringDecoder.decode( "" ) + scrollOffset);
                handler.removeCallbacks(scrollCheckTask);
                handler.postDelayed(scrollCheckTask, 150L);
            }
        }
    };
	Rect scrollRect;


	Runnable scrollCheckTask = new Runnable()
    {
        @Override
        public void run()
        {

            Logger.log( StringDecoder.decode( "" ), scrollOffset + "  " + Math.abs( scrollOffset ) + StringDecoder.decode( "" ) + headerView.getMeasuredHeight() / 2 );

            // Expands once more than half the header has scrolled away. Example: header 600 px
            // tall, top at -350 gives 350 > 300 and expands; top at -200 collapses, unless the
            // keyboard is open.
            if ( Math.abs( scrollOffset ) > headerView.getMeasuredHeight() / 2 )
            {
                if ( !buttomScrollView.isExpanded() )
                {
                    Logger.log(StringDecoder.decode( "" ), "" + scrollTargetIndex );
                    buttomScrollView.expand();
                }
            }
            else if ( buttomScrollView.isExpanded() && !keyboardOpen )
            {
                buttomScrollView.collapse();
            }
        }
    };

	/**
	 * A video takes priority: the area below becomes a square as wide as the display, with the
	 * video cover shown. Otherwise a picture is shown, and tapping it opens a one-picture
	 * PhotoDetailDialog. Otherwise a stock image is used.
	 */
	void bindBackground2()
	{

		if(appointment.getVideoUrl() != null && !"".equals(appointment.getVideoUrl())){
			videoDownBtn.setVisibility(View.VISIBLE);
			videoBelowRl.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
			ImageLoadRequest imageLoadRequest = new ImageLoadRequest(appointment.getVideoCover(),appointment.getVideoCover()+StringDecoder.decode( "" ));
			imageLoadRequest.into(videoBgImg,getWindowManager().getDefaultDisplay().getWidth());
		}else if(!TextUtils.isEmpty( appointment.getPictureUrl() )){
			ScreenInfo info = MyApplication.deviceInfo;
			int finalWidth = info.width;
			int width = (int)appointment.getPictureWidth();
			int height = (int)appointment.getPictureHeight();
			if ( width > 0 && height > 0 && width > height )
			{
				int scaledHeight = height * info.width / width;
			}
			String url = appointment.getPictureUrl();
			ImageLoadRequest imageLoadRequest2 = new ImageLoadRequest(url,appointment.getPictureUrl());
			imageLoadRequest2.into(videoBgImg,info.width);

			final PhotoDetailDialog dialog = new PhotoDetailDialog(this, null, false);
			final List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
			MultiPictureBean picture = new MultiPictureBean();
			picture.setUrl(url);
			pictures.add(picture);
			videoBgImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.showPictures(0, pictures);
                    dialog.show();
                }
            });
		}else{
			int videoReplacementBgHeight = MyApplication.deviceInfo.width * 192 / 720;
			if(appointment.getCategory() != null && appointment.getCategory().intValue() != 0){
				videoBgImg.setImageResource( MyApplication.categoryPics.get( appointment.getCategory() ).intValue() );
			}else if( appointment.getCategory() == null || appointment.getCategory().intValue() == 0 ){
				// With no category, the owner's id modulo 3 picks one of the custom pictures, so
				// an id of 10 uses picture 1.
				int defaultPos = (int) (appointment.getUser().getId() % 3L);
				videoBgImg.setImageResource( MyApplication.customPics.get( defaultPos ).intValue() );
			}
		}
	}

	protected void hideKeyboard()
	{
		// toggleSoftInput flips the current keyboard state, so the call is guarded by keyboardOpen
		// and the flag is cleared right after.
		if ( keyboardOpen )
		{
			coverLayout.setVisibility(View.GONE);
			InputMethodManager m = (InputMethodManager)getSystemService(StringDecoder.decode( "" ));
			m.toggleSoftInput(2, 0);
			keyboardOpen = false;
		}
	}


	private void showKeyboard()
	{
		Logger.log( "",StringDecoder.decode( "" ) );
		// Delayed 100 ms so the focus requested just before is in place. keyboardOpen becomes true
		// only inside the runnable, so it keeps its old value during those 100 ms.
		handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager m1 = (InputMethodManager) getSystemService(StringDecoder.decode( "" ));
                m1.showSoftInput(commentEt, 2);
                m1.toggleSoftInput(2, 1);
                keyboardOpen = true;
            }
        }, 100L);
	}


	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );
		// Replacing the stored intent lets onResume read the extras of the newest launch rather
		// than the first.
		setIntent( intent );
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// The gift dialog is refreshed on return, so a balance changed on the recharge screen
		// re-prices the selected gift.
		if ( giftDialog != null && giftDialog.isShowing() )
		{
			refreshGiftDialog();
		}

		//更新
		ReplyData reply = (ReplyData) getIntent().getSerializableExtra( StringDecoder.decode( "" ) );
		// A ReplyData extra is applied like result 100 in onActivityResult, but without
		// filterReplies. The extra is then cleared so a later resume does not apply it twice. The
		// detail must already be loaded.
		if ( reply != null )
		{
			Logger.log(StringDecoder.decode( "" ),StringDecoder.decode( "" ));
			appointment.setMyReplyState( Integer.valueOf( 1 ) );
			appointment.setReplyId(Long.valueOf(Long.parseLong(reply.getReply().getId())));
			appointment.setGiftId(Long.valueOf((reply.getReply().getGoods() == null) ? 0L : reply.getReply().getGoods().getId()));
			appointment.getReplyInfo().setUsers(reply.getUsers());
			appointment.setPrice(Double.valueOf(0.0));
			bindReplyers(appointment.getReplyInfo().getUsers(),1);
			updateButtonState();
			getIntent().putExtra( StringDecoder.decode( "" ), (Serializable) null );
		}
	}

	@Override
	protected void onPause()
	{
		// The video is released and the keyboard hidden before super.onPause runs.
		if ( videoView != null )
		{
			videoView.release();
		}
		if ( keyboardOpen )
		{
			hideKeyboard();
		}
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Marks the running download as cancelled when the screen stops.
		if ( videoLoader != null )
		{
			videoLoader.cancelled = true;
		}
	}

	@Override
	protected void onDestroy()
	{
		if ( videoView != null )
		{
			videoView.release();
		}

		// Reads the flag with a default of true and sets it to false, so it changes only the first
		// time this screen is destroyed.
		if ( PrefStore.readBoolean( StringDecoder.decode( "" ), true ) )
		{
			PrefStore.saveBoolean(StringDecoder.decode( "" ), false);
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyDown( int keyCode, KeyEvent event )
	{
		// Any key routed here marks the download as cancelled before normal key handling.
		if ( videoLoader != null )
		{
			videoLoader.cancelled = true;
		}
		return super.dispatchKeyDown( keyCode, event );
	}


	private boolean isPriceValid( double goldPrice, double coinPrice )
	{
		// Only the gold price decides. Gold is chosen whenever it is non-zero, so gold 0 with coin
		// 30 takes the coin path.
		return goldPrice != 0.0;
	}


	@Override
	public void onClick( View v )
	{
		switch (v.getId())
		{
			// Cancelling the gift dialog also clears the selected gift.
			case R.id.jm_gifts_cancle_btn:
				if ( giftDialog != null && giftDialog.isShowing() )
				{
					giftDialog.dismiss();
					selectedGoods = null;
				}
				break;
			case R.id.jm_gifts_give_btn:
				if ( selectedGoods == null )
				{
					showToast(StringDecoder.decode( "" ));
					break;
				}
				// When the balance is short, the recharge screen opens with a marker for the
				// currency being used, and nothing is sent.
				if ( !giftPayable )
				{
					if ( TextUtils.equals(giftCurrency,StringDecoder.decode( "" )))
					{
						openActivityWithClass( RechargeVoiceActivity.class, StringDecoder.decode( "" ), DetailTestActivitiy.class);
					}
					else
					{
						openActivityWithClass( RechargeVoiceActivity.class, StringDecoder.decode( "" ), DetailTestActivitiy.class);
					}
					break;
				}
				// Sends the gift with type 3, currency 1 when giftCurrency matches the marker and
				// 0 otherwise, count 0 and the current reply id. The 203 reply finishes the flow.
				sendGift( 3, selectedGoods.getId(),
						TextUtils.equals(giftCurrency,StringDecoder.decode( "" ))? 1 : 0,
						"" + appointment.getUser().getId().longValue(),0,appointment.getReplyId().longValue());
				break;
			case R.id.detail_buttom_desire_ok_ll:
				// The private chat with the owner opens only while the IM client reports
				// CONNECTED. Otherwise the tap does nothing.
				if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
					RongIM.getInstance().startPrivateChat(getActivity(), "" + appointment.getUser().getId().longValue(), appointment.getUser().getNickname());
				}
				break;
			default:
				break;

		}
	}

	/**
	 * Set to 1 after a reply is made and to -1 after one is cancelled. finish turns these into
	 * RESULT_OK or code 507, and 0 leaves the result unset. When both happen, the later one wins.
	 */
	private int resultState = 0;
	@Override
	public void finish() {
		if(resultState == 1)
		{
			setResult(RESULT_OK);
		}else if( resultState == -1)
		{
			setResult(507);
		}
		super.finish();
	}
}
