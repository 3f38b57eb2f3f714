/*
 * Composes and publishes a date. On creation it checks login and invitation-code state, restores a
 * saved place, date type and picture URL from preferences, builds the form with its date, time and
 * type dialogs, and sets up a horizontal list of recommended places driven through a Handler.
 * Every form edit runs through afterTextChanged into updateIssueState, which enables the issue
 * button only when the required fields are filled and the chosen time is in range. Issuing either
 * diverts to a charge or VIP screen once the publish limit is reached, or uploads the picture
 * (request 333) and then sends the date (request 112), with onResponse chaining the steps. Picture
 * results move from camera (1) or album (3) into an edit screen (4), and map picks return as 3333.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimeListDialog;
import cn.pelderix.meetoftuhao.module.date.view.TypeDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.PhotoChoiceDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheManager;
import frame.cache.FileUtils;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.BitmapUtils;
import frame.upload.HttpResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 约会发布
 */
public class CreateDateActivity extends BaseActivity implements TextWatcher, RecommendPlaceAdapter.PlaceSelectListener {

	private RelativeLayout dateTypeLayout;
	private LinearLayout backLayout;
	private EditText dateTypeEdit, themeEdit, addressEdit;
	private Button dateButton, timeButton, issueButton, addressButton;
	private TextView payTypeAllText, payTypeMeText, payTypeYouText, byCarText;

	private HashMap<String,String> dateTypeMap = new HashMap<String,String>();
	/**
	 * uploadToken and uploadHost come from response 111, and uploadedImageUrl from response 333.
	 * mapLatitude and mapLongitude come from map result 3333 and are used only when the selected
	 * place has no coordinates.
	 */
	private String remark = "", uploadToken, uploadKey, mapLatitude, mapLongitude, uploadName, uploadHost, uploadedImageUrl;

	/**
	 * payType starts at 2, the value the "all" pay option sets; the other two options set 0 and 1.
	 * byCar toggles between 0 and 1.
	 */
	private int payType = 2, byCar = 0;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("")),
						shortDateFormat = new SimpleDateFormat(StringDecoder.decode("")), dateTimeFormat = new SimpleDateFormat(StringDecoder.decode(""));
	private CreateDate createDate = new CreateDate();
	/**
	 * timeIndex -1 means no time has been picked, and fillCreateDate maps it to timeType 1.
	 * dateIndex is the position in dateList, where 0 is the first, special entry.
	 */
	private int timeIndex = -1, dateIndex = -1;
	private TimeListDialog timeDialog;
	private DateListDialog dateDialog;
	private String todayDate;
	private ArrayList<String> dateList = null;
	private List<RecommendPlace> recommendPlaces = new ArrayList<RecommendPlace>();
	private RecommendPlaceAdapter placeAdapter;
	/**
	 * Set through setItemClickSuppressed and, together with suppressItemClick, checked and reset
	 * by the first item click that follows.
	 */
	private boolean suppressItemProgress;
	private TypeDialog typeDialog;

	private LinearLayout recommendPlaceLayout, descLayout;
	private RelativeLayout picDisplayLayout;
	/**
	 * Restored from preferences in onCreate, replaced or cleared by the handler when a recommended
	 * place is toggled, and nulled after a successful publish.
	 */
	private String placeAddress, placeLongitude, placeLatitude, placeId;

	private String editedPicPath;
	private Uri cameraUri;
	/**
	 * Non-null only after a camera or album result. The issue handler needs it set before it
	 * uploads, and result 4 applies an edited image only when it is set.
	 */
	private File pictureFile;

	private RelativeLayout uploadPicLayout;

	private HorizontalListView placeListView;

	private String cachedDateType;

	
	/**
	 * This handler is given to RecommendPlaceAdapter. what 111 toggles the tapped place (obj is
	 * the place, arg1 its position), and what 112 hides the recommendation strip.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			RecommendPlace rp = null;
			int pos = -1;
			switch (msg.what)
			{
			//推荐地点被点击的事件
			case 111:
				rp = (RecommendPlace) msg.obj;
				pos = msg.arg1;
				// Tapping the place that is already selected deselects it. The item is removed and
				// reinserted at the same index, so list order is kept. The place fields are
				// cleared, the address becomes editable again, and the address button is enabled
				// so the map picker can be used.
				if(rp.isSelected())	//clear the current selection.
				{
					rp.setSelected(false);
					recommendPlaces.remove(pos);
					recommendPlaces.add(pos, rp);
					placeId = null;
					addressEdit.setText("");
					addressEdit.setHint(StringDecoder.decode(""));
					placeLatitude = null;
					placeLongitude = null;
					placeAddress = null;
					addressButton.setEnabled(true);
					addressEdit.setText("");
					addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					picImage.setTag(StringDecoder.decode(""));
					showPicture(false);
				}
				else	//reset the select.
				{
					// Clears every selection and then marks only pos, so at most one place stays
					// selected.
					for (int i = 0; i < recommendPlaces.size(); i++)
					{
						if(recommendPlaces.get(i).isSelected())
							recommendPlaces.get(i).setSelected(false);
						if(i == pos)
							recommendPlaces.get(i).setSelected(true);
					}
					// An id of 0 counts as no place, so fillCreateDate later sends 0. The null
					// checks keep a missing coordinate as null rather than the text "null" that
					// concatenating null would give.
					placeId = (rp.getId() == 0) ? null : rp.getId() + "";
					addressEdit.setText(rp.getName());
					placeLatitude = (rp.getLatitude() == null) ? null : rp.getLatitude() + "";
					placeLongitude = (rp.getLongitude() == null) ? null : rp.getLongitude() + "";
					placeAddress = rp.getAddress();
					// TYPE_NULL stops keyboard input, so the address text stays tied to the chosen
					// place.
					addressEdit.setInputType(InputType.TYPE_NULL);
					// With coordinates present, clicking the address button opens DateMapActivity
					// for this place instead of the map picker.
					addressButton.setEnabled(isLocationSet(placeLatitude,placeLongitude) ? true : false);
					showPicture(true);
					picImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(rp.getImageUrl())));
					picImage.setTag(StringDecoder.decode(""));
				}
				placeAdapter.notifyDataSetChanged();
				picImage.requestLayout();
				// Posting defers the scroll until after layout, so the positions include the
				// picture just shown. The target is descLayout's screen top minus the scroll view
				// height, clamped at 0. For example, a top of 1800 and a height of 1200 scroll to
				// 600, while a top of 900 clamps to 0.
				scrollView.post(new Runnable()
				{
					@Override
					public void run()
					{
						//滚动到描述区域
						int[] location = new int[2];
						descLayout.getLocationOnScreen(location);
						int y = location[1] - scrollView.getMeasuredHeight();
						y = y < 0 ? 0 : y;
						scrollView.smoothScrollTo(0,y);
					}
				});
				break;
			//隐藏推荐地点
			case 112:
				// Hides the whole strip; the position and place carried in the message do not
				// change what happens.
				rp = (RecommendPlace) msg.obj;
				pos = msg.arg1;
				recommendPlaceLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};
	WindowManager windowManager;
	boolean suppressItemClick;
	private LinearLayout topLayout;
	private int dateTypeIndex;
	private SolveHLvScrollView scrollView;
	private SimpleDraweeView picImage;
	private ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		// With no user, the navigator handles login. An invitation user type 0 without a code is
		// sent to bind one. Both paths finish before setContentView, so no view is ever touched.
		if (MyApplication.currentUser == null) 
		{
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), CreateDateActivity.class);
			finish();
		} 
		else if (MyApplication.currentUser.getUserType().intValue() == 0
				&& TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) 
		{
			openActivity(BindInvitationCodeActivity.class);
			finish();
		}
		else
		{
			CacheManager.remove(StringDecoder.decode(""));
			CacheManager.remove(StringDecoder.decode(""));
			// These preference values feed checkDate: a cached place needs both address and id,
			// and a cached place also makes cachedDateType required.
			placeAddress = PrefStore.readString(StringDecoder.decode(""), null);
			placeId = PrefStore.readString(StringDecoder.decode(""), null);
			placeLongitude = PrefStore.readString(StringDecoder.decode(""), null);
			placeLatitude = PrefStore.readString(StringDecoder.decode(""), null);
			cachedImageUrl = PrefStore.readString(StringDecoder.decode(""), null);
			cachedDateType = PrefStore.readString(StringDecoder.decode(""), null);
			// The content view must be set before checkDate, which looks up every view.
			// updateIssueState runs last so the button matches the restored fields.
			setContentView(R.layout.yh_date_createdate);
			checkDate();
			setupPlaceList(false);
			updateIssueState();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// When the intent carries the marker extra, this opens the detail screen, nulls the extra
		// so a later resume does not repeat it, and finishes.
		if(TextUtils.equals(getIntent().getStringExtra(StringDecoder.decode("")),StringDecoder.decode("")))
		{
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			openActivity(DetailTestActivitiy.class);
			getIntent().putExtra(StringDecoder.decode(""), (Serializable)null);
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Storing the new intent lets onResume check the latest extras instead of those from the
		// first launch.
		setIntent(intent);
		Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));
	}

	/**
	 * True only when both coordinates are non-empty strings; their numeric content is not checked.
	 */
	protected boolean isLocationSet(String latt, String longti)
	{
		if(TextUtils.isEmpty(latt) || TextUtils.isEmpty(longti))
			return false;
		return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Binds all views and listeners, builds the date list and the dialogs, and applies any cached
	 * place, type and picture. It must run after setContentView and before setupPlaceList, which
	 * uses placeAdapter's list.
	 */
	void checkDate() 
	{
		descLayout = (LinearLayout) findViewById(R.id.yh_date_createdate_desc_ll);
		recommendPlaceLayout = (LinearLayout) findViewById(R.id.recommend_place_ll);
		picDisplayLayout = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
		uploadPicLayout = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
		uploadPicLayout.setOnClickListener(clickListener);
		picImage = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
		picImage.setOnClickListener(clickListener);
		picImage.setTag(StringDecoder.decode(""));
		topLayout = (LinearLayout) findViewById(R.id.createdate_top_ly);
		scrollView = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);
		
		backImage = (ImageView) findViewById(R.id.createdate_back_img);
		backLayout = (LinearLayout) findViewById(R.id.createdate_back_ll);
		backLayout.setOnClickListener(clickListener);
		windowManager = getWindowManager();

		dateButton = (Button) findViewById(R.id.createdate_date_btn);
		dateButton.setOnClickListener(clickListener);
		timeButton = (Button) findViewById(R.id.createdate_time_btn);
		timeButton.setOnClickListener(clickListener);
		issueButton = (Button) findViewById(R.id.createdate_issue_btn);
		issueButton.setOnClickListener(clickListener);
		addressButton = (Button) findViewById(R.id.createdate_address_btn);
		addressButton.setOnClickListener(clickListener);
		payTypeAllText = (TextView) findViewById(R.id.createdate_paytypeA_tx);
		payTypeAllText.setOnClickListener(clickListener);
		payTypeMeText = (TextView) findViewById(R.id.createdate_paytypeMe_tx);
		payTypeMeText.setOnClickListener(clickListener);
		payTypeYouText = (TextView) findViewById(R.id.createdate_paytypeYou_tx);
		payTypeYouText.setOnClickListener(clickListener);
		byCarText = (TextView) findViewById(R.id.createdate_bycar_tx);
		byCarText.setOnClickListener(clickListener);
		addressEdit = (EditText) findViewById(R.id.createdate_address_et);
		
		payTypeLayout = (LinearLayout) findViewById(R.id.createdate_pay_type_ll);
		payTypeLayout.setOnClickListener(clickListener);
		payTypeText = (TextView)findViewById(R.id.createdate_pay_type_tx);
		
		// A cached place locks the address against typing. In this path the address button is
		// disabled when cached coordinates exist and enabled when they are missing.
		if(!TextUtils.isEmpty(placeAddress) && !TextUtils.isEmpty(placeId))
		{
			hasCachedPlace = true;
			addressEdit.setText(placeAddress);
			addressEdit.setInputType(InputType.TYPE_NULL);
			if(!TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude))
				addressButton.setEnabled(false);
			else
				addressButton.setEnabled(true);
		}

		dateTypeLayout = (RelativeLayout) findViewById(R.id.createdate_dateType_rl);
		dateTypeLayout.setOnClickListener(clickListener);
		dateTypeEdit = (EditText) findViewById(R.id.createdate_dateType_et);
		themeEdit = (EditText) findViewById(R.id.createdate_theme_et);

		// 时间的设置
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// dateList holds the special first entry at index 0, today with a suffix at index 1, and
		// the next 13 days at indexes 2 to 14, for 15 entries. Setting DAY_OF_MONTH past the month
		// end rolls over because Calendar is lenient: the 31st plus one becomes the next month's
		// 1st.
		final String text = StringDecoder.decode("");
		dateButton.setText(text);
		dateIndex = 0;
		dateList = new ArrayList<String>();
		dateList.add(text);
		dateList.add(dateFormat.format(c.getTime()) + StringDecoder.decode(""));
		todayDate = dateFormat.format(c.getTime());
		for (int i = 0; i < 13; i++)
		{
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
			dateList.add(dateFormat.format(c.getTime()));
		}
		dateDialog = new DateListDialog(this, R.style.Dialog, dateList);

		// Index 0 hides the time button, so no time applies. Index 1 shows the plain todayDate in
		// place of the suffixed list label. Any other index shows the label as given.
		dateDialog.setListener(new DateListDialog.OnTimeSelectListener() {
			@Override
			public void onSelected(String dateShow, Integer number) {
				dateIndex = number;
				dateButton.setText(dateShow);
				if (number.intValue() == 0)
					timeButton.setVisibility(View.GONE);
				else if (number.intValue() == 1)
				{
					timeButton.setVisibility(View.VISIBLE);
					dateButton.setText(todayDate);
				}
				else
					timeButton.setVisibility(View.VISIBLE);
			}
		});
		timeButton.setText(StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		dateTypeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
		// Without a cached place, the type dialog opens at once. With one, the type is restored
		// from cachedDateType as an index into MyApplication.titlesC and locked. parseInt throws
		// if that preference is missing or not numeric.
		if(!hasCachedPlace)
		{
			typeDialog = new TypeDialog(this, R.style.Dialog);
			typeDialog.setListener(new TypeDialog.OnTypeSelectListener() {
				@Override
				public void onSelected(String dateType, Integer number) {
					dateTypeIndex = number;
					// An empty type name still updates dateTypeIndex but leaves the text, and so
					// the issue state, unchanged.
					if (!"".equals(dateType)) {
						dateTypeEdit.setText(dateType);
						dateTypeEdit.setEnabled(true);
					}
				}
			});
			typeDialog.show();
		}
		else
		{
			dateTypeIndex = Integer.parseInt(cachedDateType);
			dateTypeEdit.setText(MyApplication.titlesC[dateTypeIndex]);
			dateTypeEdit.setInputType(InputType.TYPE_NULL);  
			dateTypeEdit.setEnabled(false);//防止再修改
			dateTypeLayout.setOnClickListener(null);
		}
		// 时间的设置
		timeDialog = new TimeListDialog(this, R.style.Dialog);
		timeDialog.setListener(new TimeListDialog.OnTimeSelectListener() {
			@Override
			public void onSelected(String timeShow, Integer number) {
				timeIndex = number;
				// -1 restores the default label, which fillCreateDate maps to timeType 1.
				if (number.intValue() == -1) {
					timeButton.setText(StringDecoder.decode(""));
				} else {
					timeButton.setText(timeShow);
				}
			}
		});
		// A cached picture is shown at a 720:312 aspect. For example, a 1080 px wide screen gives
		// a height of 1080 * 312 / 720 = 468.
		if(!TextUtils.isEmpty(cachedImageUrl))
		{
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) picDisplayLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			picDisplayLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth * 312 / 720;
			picImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(cachedImageUrl)));
			picImage.setTag(StringDecoder.decode(""));
			picImage.setClickable(true);
			picImage.setVisibility(View.VISIBLE);
		}
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + recommendPlaceLayout.getScrollY());
		// Watchers are added last because afterTextChanged calls updateIssueState, which reads
		// themeEdit and dateTypeEdit. The earlier setText on addressEdit would otherwise run it
		// while those fields are still null.
		dateTypeEdit.addTextChangedListener(this);
		themeEdit.addTextChangedListener(this);
		addressEdit.addTextChangedListener(this);
	}
	
	/**
	 * With false, the adapter is bound to the initially empty list. With true, after a successful
	 * response 51, the parsed list is pushed to the adapter and the item click listener is
	 * installed.
	 */
	private void setupPlaceList(boolean update)
	{
		if(!update)
		{
			placeListView = (HorizontalListView) findViewById(R.id.hlv);
			placeAdapter = new RecommendPlaceAdapter(this, handler, recommendPlaces);
			placeListView.setAdapter(placeAdapter);
		}
		else
		{
			placeAdapter.setData(recommendPlaces);
			placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// 滑动后触发的点击只复位标记
					if(suppressItemClick
							|| suppressItemProgress)
					{
						suppressItemClick = false;
						suppressItemProgress = false;
						return;
					}
					if(recommendPlaces.isEmpty())
						return;
					Intent intent = new Intent(getActivity2(), DateThemeDetailActivity.class);
					intent.putExtra(StringDecoder.decode(""), recommendPlaces.get(position).getId() + "");
					intent.putExtra(StringDecoder.decode(""), false);
					// REORDER_TO_FRONT brings an existing detail screen forward instead of
					// stacking another copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Called by RecommendPlaceAdapter through PlaceSelectListener to mark the next item click as
	 * one to ignore.
	 */
	@Override
	public void setItemClickSuppressed(boolean suppressItemClickEvent, boolean suppressItemPogressEvent)
	{
		suppressItemClick = suppressItemClickEvent;
		suppressItemProgress = suppressItemPogressEvent;
	}

	/**
	 * Swaps the upload placeholder and the image. The bottom margin is 15 dp while the placeholder
	 * shows and 0 while the image shows. The margin change takes effect at the next layout, which
	 * the handler requests.
	 */
	private void showPicture(boolean show)
	{
		if(show)
		{
			uploadPicLayout.setVisibility(View.GONE);
			picImage.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) picDisplayLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
		}
		else
		{
			uploadPicLayout.setVisibility(View.VISIBLE);
			picImage.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) picDisplayLayout.getLayoutParams();
			params.setMargins(0, 0, 0, MyApplication.deviceInfo.dpToPx(15));
		}
	}

	// 付费的设置
	private void choosePayType()
	{
		// The listener is attached after show. The chosen type overwrites payType directly, in the
		// same way as the three inline pay options.
		PayTypeDialog payTypeDialog = new PayTypeDialog(this, R.style.Dialog);
		payTypeDialog.show();
		payTypeDialog.setListener(new PayTypeDialog.OnPayTypeListener() 
		{
			@Override
			public void onSelected(String payTypeName, Integer type) {
				payTypeText.setText(payTypeName);
				payType = type;
			}
		});
	}

	/**
	 * Non-VIP users go to VipActivity, which is passed this class. VIP users go straight to
	 * ChargeCreateDateActivity.
	 */
	protected void goToCharge() {
		if(!MyApplication.isVipUser())
		{
			openActivityWithClass(VipActivity.class, StringDecoder.decode(""), CreateDateActivity.class);
		}
		else
		{
			openActivity(ChargeCreateDateActivity.class);
		}
	}

	/**
	 * 根据界面输入填充约会数据
	 */
	public void fillCreateDate()
	{
		// A non-numeric placeId from preferences makes parseLong throw here.
		createDate.placeId = (!TextUtils.isEmpty(placeId)) ? Long.parseLong(placeId) : 0;
		// 约会内容
		createDate.dateType = dateTypeIndex;
		createDate.theme = themeEdit.getText().toString();
		String unit = "";
		if (timeIndex == -1)
		{
			unit = StringDecoder.decode("");
			createDate.timeType = 1;
		} 
		else if (timeIndex == 0)
		{
			unit = StringDecoder.decode("");
			createDate.timeType = 3;
		} 
		else if (timeIndex == 1) 
		{
			unit = StringDecoder.decode("");
			createDate.timeType = 4;
		} 
		else if (timeIndex == 2)
		{
			unit = StringDecoder.decode("");
			createDate.timeType = 5;
		}
		if (dateIndex == 0)
		{
			createDate.timeType = 2;
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 7); //日期设为一周后
			createDate.dateTime = (dateFormat.format(c.getTime())) + StringDecoder.decode("");
		} 
		else 
		{
			createDate.dateTime = dateButton.getText().toString() + unit;
		}
		createDate.address = addressEdit.getText().toString();
		if(!TextUtils.isEmpty(placeLongitude) && !TextUtils.isEmpty(placeLatitude))
		{
			createDate.latitude = placeLatitude; createDate.longitude = placeLongitude;
		}
		else
		{
			createDate.latitude = mapLatitude; createDate.longitude = mapLongitude;
		}
		createDate.dateTypeName = dateTypeEdit.getText().toString();
		createDate.payType = payType;
		createDate.byCar = byCar;
		createDate.uploadHost = uploadHost;
		createDate.uploadToken = uploadToken;
		createDate.imageUrl = uploadedImageUrl;
	}

	/**
	 * 所选时间距现在的分钟数，解析失败时为0
	 */
	long minutesUntilDate() {
		// Now is formatted and reparsed with dateTimeFormat, so both times are compared at that
		// format's precision. Any parse failure leaves 0, which still passes updateIssueState's
		// range check. For example, a date 90 minutes away returns 90.
		long dateTime = 0;
		try {
			Date currentDate = dateTimeFormat.parse(dateTimeFormat
					.format(new Date()));
			Date makeDate = dateTimeFormat.parse(dateButton.getText()
					.toString()
					+ " " + timeButton.getText().toString());
			dateTime = (makeDate.getTime() - currentDate.getTime()) / 1000 / 60;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Camera (1) and album (3) results both go on to
		// SelectImgActivity with request 4 for editing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// cameraUri was set by takePhoto before the camera started; this result resolves
				// it to a file path.
				pictureFile = new File(
						FileUtils.getPathFromUri(getActivity2(), cameraUri));
				Intent altIntent = new Intent(CreateDateActivity.this, SelectImgActivity.class);
						altIntent.putExtra(StringDecoder.decode(""),
								pictureFile.getPath());
						startActivityForResult(altIntent, 4);
				break;
			case 3:
				String pathAlbum = data
						.getStringExtra(StringDecoder.decode(""));
				
				// Any failure building the path, including a missing extra, shows a toast instead
				// of opening the editor.
				try {
					pictureFile = new File(pathAlbum);
					Logger.log(StringDecoder.decode(""), ""
							+ Uri.decode(pictureFile.getPath()));
					Intent altIntent3 = new Intent(CreateDateActivity.this, SelectImgActivity.class);
							altIntent3.putExtra(StringDecoder.decode(""),
									Uri.decode(pictureFile.getPath()));
									startActivityForResult(altIntent3, 4);
				} catch (Exception e) {
					showToast2(StringDecoder.decode(""));
				}
				break;
			case 2:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The bitmap is written as a PNG at quality 100 to a fixed name under
					// externalFilesPath2. Any failure shows a toast.
					Bitmap bitmap = bundle.getParcelable(StringDecoder.decode(""));
					try {
						File file = new File(
								MyApplication.externalFilesPath2,
								StringDecoder.decode(""));
						file.getParentFile().mkdirs();
						FileOutputStream fos = new FileOutputStream(
								file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100,
								fos);
					} catch (Exception ex) {
						ex.printStackTrace();
						showToast2(StringDecoder.decode(""));
					}
				}
				break;
			case 4:
				editedPicPath = data.getStringExtra(StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), editedPicPath + "");
				// The edited image is applied only when a picture was chosen in this session.
				// pictureFile is replaced by the edited file, so the issue handler uploads the
				// edited version.
				if(pictureFile != null)
				{
					pictureFile = new File(editedPicPath);
					Bitmap bitmap = BitmapUtils.decodeFile(editedPicPath);
					picImage.setVisibility(View.VISIBLE);
					picImage.setImageBitmap(bitmap);
					picImage.setTag(StringDecoder.decode(""));
					showPicture(true);
				}
				break;
			case 3333:
				// Setting the address text fires afterTextChanged, so the issue state is
				// rechecked.
				mapLongitude = data.getExtras().getString(StringDecoder.decode(""));
				mapLatitude = data.getExtras().getString(StringDecoder.decode(""));
				addressEdit.setText(data.getExtras().getString(StringDecoder.decode("")));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResponse(HttpResponse response, int requestCode) {
		// Response 111 supplies the upload credentials and then sends the date as request 112. On
		// a non-zero status it stops the progress and shows the server message.
		if (requestCode == 111) {
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				uploadToken = response.getJson().optString(StringDecoder.decode(""));
				uploadKey = response.getJson().optString(StringDecoder.decode(""));
				uploadName = response.getJson().optString(StringDecoder.decode(""));
				uploadHost = response.getJson().optString(StringDecoder.decode(""));

				fillCreateDate();
				RequestFactory.createDateRequest(createDate).send(getActivity2(),
						112,
						StringDecoder.decode(""));

			} else {
			    dismissProgress();
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
		} else if (requestCode == 112) {
			dismissProgress();
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				if(MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isSpecialAccount()){
					showToast2(StringDecoder.decode(""));
				}else{
					showToast2(StringDecoder.decode(""));
				}
				PrefStore.saveLong(StringDecoder.decode(""), response.getJson().optLong(StringDecoder.decode("")));
				PrefStore.saveLong(StringDecoder.decode(""), MyApplication.getCurrentUserId().longValue());
				PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
				// Clears the saved place, type and picture preferences, together with the fields
				// below, so the next visit starts without a cached place.
				PrefStore.saveString(StringDecoder.decode(""), null);
				PrefStore.saveString(StringDecoder.decode(""), null);
				PrefStore.saveString(StringDecoder.decode(""), null);
				PrefStore.saveString(StringDecoder.decode(""), null);
				PrefStore.saveString(StringDecoder.decode(""), null);
				placeAddress = null;
				placeLongitude = null;
				placeLatitude = null;
				placeId = null;
				cachedImageUrl = null;
				hasCachedPlace = false;
				
				openActivity(DetailTestActivitiy.class);

                // 已发布数量加一并保存
                MyApplication.userDataConfig.setDateCount(MyApplication.userDataConfig.getDateCount() + 1);
                MyApplication.saveUserData();

				EventTracker.trackCommentEvent();
				AnalyticsEvents.logEvent45();
				finish();

			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
		}else if(requestCode == 333)
		{
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				uploadedImageUrl = response.getJson().optString(StringDecoder.decode(""));
				fillCreateDate();
				RequestFactory.createDateRequest(createDate).send(getActivity2(),
						112,
						StringDecoder.decode(""));
			}
			else
			{
				dismissProgress();
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
		}else if(requestCode == 51)
		{
			dismissProgress();
			if(response.getJson().optInt(StringDecoder.decode("")) == 0)
			{
				recommendPlaces = JsonParser.parseRecommendPlaces(response.getJson());
				if(recommendPlaces != null && recommendPlaces.size() > 0)
				{
					setupPlaceList(true);
				}
				else
				{
					recommendPlaceLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			Logger.log(StringDecoder.decode(""), "" + recommendPlaceLayout.getScrollY());
		}
	}

	/**
	 * Any failed request hides the recommendation strip, whatever the request code.
	 */
	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		recommendPlaceLayout.setVisibility(View.GONE);
	}

	private void takePhoto() 
	{
		Intent intent = new Intent(StringDecoder.decode(""));
		// The file name includes the current milliseconds, so each capture gets its own file.
		// cameraUri is kept in a field because result 1 reads it.
		cameraUri = Uri.fromFile(new File(
						MyApplication.externalFilesPath2,
						StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode("")));
		intent.putExtra(StringDecoder.decode(""), cameraUri);
		try {
			intent.putExtra(StringDecoder.decode(""), true);
			// If no camera activity exists, the exception is only printed and nothing else
			// happens.
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void pickFromAlbum() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		intent.putExtra(StringDecoder.decode(""), false);
		// The selector's result arrives as request 3 with the chosen path.
		startActivityForResult(intent, 3);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every change in the type, theme or address field rechecks whether issuing is allowed.
		updateIssueState();
	}

	private void updateIssueState() {
		// Issuing needs the type, address and theme filled, and a time from 0 up to 12 * 60 * 60 =
		// 43200 minutes, which is 30 days ahead. minutesUntilDate is evaluated twice.
		if (TextUtils.isEmpty(dateTypeEdit
				.getText().toString())
				|| TextUtils.isEmpty(addressEdit.getText()
						.toString())
				|| TextUtils.isEmpty(themeEdit.getText()
						.toString()) || minutesUntilDate() < 0 || minutesUntilDate() > 12 * 60 * 60) {
			issueButton.setEnabled(false);
			issueButton.setBackgroundResource(R.drawable.yh_createdate_issue_bg);
		} else {
			issueButton.setEnabled(true);
			issueButton
					.setBackgroundResource(R.drawable.yh_setting_main_btnbg);
		}
	}

	/**
	 * Enter and D-pad center are consumed on both key down and key up, so they never reach the
	 * edit fields or buttons.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		@SuppressLint("ResourceAsColor")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.createdate_back_ll: 
				finish();
				break;
			case R.id.createdate_dateType_rl:
				// The dialog is created on demand here when checkDate did not create it.
				if(typeDialog == null)
				{
					typeDialog = new TypeDialog(CreateDateActivity.this, R.style.Dialog);
					typeDialog.setListener(new TypeDialog.OnTypeSelectListener() {
						@Override
						public void onSelected(String dateType, Integer number) {
							dateTypeIndex = number;
							if (!"".equals(dateType)) {
								dateTypeEdit.setText(dateType);
								dateTypeEdit.setEnabled(true);
							}
						}
					});
				}
				typeDialog.show();
				break;
			case R.id.createdate_date_btn:
				dateDialog.show();
				break;
			case R.id.createdate_time_btn:
				timeDialog.show();
				break;
			case R.id.createdate_address_btn:
				// Missing any of address, latitude or longitude opens the map picker for result
				// 3333. Otherwise DateMapActivity shows the selected place.
				if(TextUtils.isEmpty(placeAddress) 
				|| TextUtils.isEmpty(placeLatitude)
				|| TextUtils.isEmpty(placeLongitude))
				{
					Intent intent = new Intent(CreateDateActivity.this, MapActivity.class);
					startActivityForResult(intent,
							3333);
				}
				else
				{
					Intent intent = new Intent(CreateDateActivity.this, DateMapActivity.class);
					intent.putExtra(StringDecoder.decode(""), Double.parseDouble(placeLatitude));
					intent.putExtra(StringDecoder.decode(""), Double.parseDouble(placeLongitude));
					intent.putExtra(StringDecoder.decode(""), placeAddress);
					intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
					startActivity(intent);
				}
				break;
			// The three pay options act as a radio group. The chosen one gets the checkbox2
			// background and default_text color, and the others are reset. Their values are: all
			// 2, me 0, you 1.
			case R.id.createdate_paytypeA_tx:

				payTypeAllText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeAllText
						.setTextColor(getResources()
								.getColor(R.color.default_text));
				payTypeMeText
						.setTextColor(getResources()
								.getColor(R.color.default_checkbox2));
				payTypeYouText.setTextColor(getResources()
						.getColor(R.color.default_checkbox2));
				payType = 2;
				break;
			case R.id.createdate_paytypeMe_tx:

				payTypeAllText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeAllText
						.setTextColor(getResources()
								.getColor(R.color.default_checkbox2));
				payTypeMeText
						.setTextColor(getResources()
								.getColor(R.color.default_text));
				payTypeYouText.setTextColor(getResources()
						.getColor(R.color.default_checkbox2));
				payType = 0;
				break;
			case R.id.createdate_paytypeYou_tx:

				payTypeAllText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payTypeAllText
						.setTextColor(getResources()
								.getColor(R.color.default_checkbox2));
				payTypeMeText
						.setTextColor(getResources()
								.getColor(R.color.default_checkbox2));
				payTypeYouText.setTextColor(getResources()
						.getColor(R.color.default_text));
				payType = 1;
				break;
			case R.id.createdate_bycar_tx:
				// Toggles byCar between 0 and 1 and swaps the text color and the left drawable to
				// match.
				if (byCar == 1) {
					byCarText.setTextColor(getResources()
							.getColor(R.color.default_checkbox2));
					byCarText.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.issue_date_btn_choose_nor),
							null, null, null);
					byCar = 0;
				} else {
					byCarText.setTextColor(getResources()
							.getColor(R.color.default_text));
					byCarText.setCompoundDrawablesWithIntrinsicBounds(
							getResources()
									.getDrawable(
											R.drawable.issue_date_btn_choose_pre),
							null, null, null);
					byCar = 1;
				}
				break;
			case R.id.createdate_issue_btn:
				// The progress is shown first, and every exit path dismisses it or leaves it to
				// onResponse. The upload path is taken only when picImage's tag matches and a
				// picture file exists.
				showProgressWithoutCancel(StringDecoder.decode(""));
				if(StringDecoder.decode("").equals((String)picImage.getTag()) 
				&& pictureFile != null)
				{
					// A charge limit of -1 means unlimited. Otherwise, reaching the limit diverts
					// to charging; for example, limit 3 with 3 dates published. Both the picture
					// file and the filled draft are cached before leaving.
					if(MyApplication.userDataConfig.getChargeLimit()!=-1&&MyApplication.userDataConfig.getChargeLimit()<=MyApplication.userDataConfig.getDateCount()){
						//收费逻辑
						dismissProgress();
						fillCreateDate();
						CacheManager.putAsync(StringDecoder.decode(""), pictureFile);
						CacheManager.putAsync(StringDecoder.decode(""), createDate);
						EventTracker.trackLikeEvent();
						goToCharge();
						break;
					}
					try
					{
						// The upload result arrives as request 333, and onResponse then sends the
						// date.
						RequestFactory.fileOnlyRequest(pictureFile).send(getActivity2(),
								333,
								StringDecoder.decode(""));
					} 
					catch (FileNotFoundException e1) 
					{
						e1.printStackTrace();
						dismissProgress();
					}
				}
				else
				{
					Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+MyApplication.userDataConfig.getChargeLimit()+StringDecoder.decode("")+MyApplication.userDataConfig.getDateCount());
					// The charge check is the same as in the picture path, but only the draft is
					// cached because there is no picture to keep.
					if(MyApplication.userDataConfig.getChargeLimit()!=-1&&MyApplication.userDataConfig.getChargeLimit()<=MyApplication.userDataConfig.getDateCount())
					{
						//收费逻辑
						dismissProgress();
						fillCreateDate();
						CacheManager.putAsync(StringDecoder.decode(""), createDate);
						EventTracker.trackLikeEvent();
						goToCharge();
						break;
					}
					// With no picture to upload, the date is sent directly as request 112.
					fillCreateDate();
					RequestFactory.createDateRequest(createDate).send(getActivity2(),
						112,
						StringDecoder.decode(""));
				}
				break;
			case R.id.yh_createdate_upload_pic_rl:
			case R.id.createdate_pic_img:
				// The placeholder and the shown image both open the photo choice. One choice
				// starts the camera, another opens the album, and any other string does nothing.
				final PhotoChoiceDialog photoChoiceDialog = new PhotoChoiceDialog(CreateDateActivity.this,R.style.Dialog);
				photoChoiceDialog.show();
				photoChoiceDialog.setListener(new PhotoChoiceDialog.ChoiceListener() {
					@Override
					public void onChoice(String string) {
						if(TextUtils.equals(string,StringDecoder.decode("")))
						{
							takePhoto();
						}
						else if(TextUtils.equals(string,StringDecoder.decode("")))
						{
							pickFromAlbum();
						}
					}
				});
				break;
			case R.id.createdate_pay_type_ll:
				choosePayType();
				break;
			default:
				break;
			}
		}
	};
	private LinearLayout payTypeLayout;
	private TextView payTypeText;
	/**
	 * Set in checkDate when a cached place with address and id exists. It decides whether the type
	 * dialog opens and whether the type is locked, and it is cleared after a successful publish.
	 */
	private boolean hasCachedPlace = false;
	/**
	 * Read from preferences in onCreate, shown by checkDate when non-empty, and nulled after a
	 * successful publish.
	 */
	private String cachedImageUrl;
}
