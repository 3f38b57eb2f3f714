/*
 * Lets the signed-in user edit their profile and change their avatar. onCreate binds the views
 * through checkDate, fetches birthday options, copies selected fields of MyApplication.currentUser
 * into the working copy editedUser, and shows them in the rows. Tapping a row either opens a
 * picker dialog or turns its TextView into an EditText; when that EditText loses focus, its text
 * goes back into the TextView and into editedUser. The avatar goes from camera or photo selector,
 * through the system crop, to an upload whose response updates currentUser at once. Finish, or
 * Save in the exit prompt, sends editedUser as request 112; onResponse then merges the returned
 * user into currentUser and closes the screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.user.view.AgePickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.PhotoChoiceDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.TemperamentFemaleDialog;
import cn.pelderix.meetoftuhao.module.user.view.TemperamentMaleDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人信息编辑界面
 */
public class PersonalDetailsEditorActivity extends BaseActivity {

	/**
	 * Public static, so other classes can reach the hometown row. It is reassigned each time
	 * checkDate runs for a new instance.
	 */
	public static RelativeLayout hometownLayout;

	private LinearLayout backLayout;

	private RelativeLayout headLayout;
	private SimpleDraweeView headImage;
	private RelativeLayout sexLayout;
	private TextView sexHintText, sexText;
	private RelativeLayout nicknameLayout;
	private EditText nicknameEdit;
	private TextView nicknameText;
	private RelativeLayout birthdayLayout;
	private TextView birthdayHintText, birthdayText;
	private RelativeLayout signatureLayout;
	private EditText signatureEdit;
	private TextView signatureText;
	private RelativeLayout maritalStatusLayout;
	private TextView maritalStatusHintText, maritalStatusText;
	private RelativeLayout pointLayout;
	private TextView pointHintText, pointText;
	private RelativeLayout heightWeightLayout;
	private TextView heightWeightHintText, heightText, weightText;
	private RelativeLayout occupationLayout;
	private EditText occupationEdit;
	private TextView occupationText;
	private RelativeLayout interestLayout;
	private EditText interestEdit;
	private TextView interestText;
	private RelativeLayout oftenLayout;
	private EditText oftenEdit;
	private TextView oftenText;
	private TextView hometownHintText,hometownText;


	/**
	 * Each divider view sits under one editable row; focusListener sets its colour to
	 * subject_color while the row's EditText has focus and to newbar when focus leaves.
	 */
	private View nicknameView;
	private View signatureView;
	private View interestView;
	private View oftenView;
	private View occupationView;

	/**
	 * All dialogs except hometownDialog are built anew on every tap. hometownDialog is created
	 * once and reused, so its listener and state persist for the life of the activity.
	 */
	private SexDialog sexDialog;
	private PhotoChoiceDialog headDialog;
	private AgePickerDialog birthdayDialog;
	private MaritalStatusDialog maritalStatusDialog;
	private TemperamentFemaleDialog pointDialog;
	private TemperamentMaleDialog pointAltDialog;
	private HeightWeightDialog heightWeightDialog;
	private HometownDialog hometownDialog;

	/**
	 * Working copy that is sent in the update request. Rows are stored in User fields whose names
	 * differ from their labels: nickname in district, birthday in wechat, signature in qq, marital
	 * status in vipType, temperament in smokeStatus, height and weight in salary and incomeMax,
	 * occupation in marriage, the hometown row in childStatus plus carStatus, interest in hometown
	 * and often in constellation.
	 */
	private User editedUser = new User();
	/**
	 * Last known height and weight (salary and incomeMax), used to pre-fill the height/weight
	 * dialog; both stay null until both values are known.
	 */
	private Double height, weight;
	/**
	 * Birthday options returned by request 121 and passed to AgePickerDialog; null if the response
	 * has not arrived yet.
	 */
	private String birthday;

	/**
	 * Absolute path of the local image file most recently sent for upload.
	 */
	private String imagePath;
	/**
	 * Activity to open after a request-111 success, read from the launching intent; HomeActivity
	 * is used when it is null.
	 */
	private Class targetClass;
	/**
	 * Source image for cropImage: either the file handed to the camera in openCamera, or the file
	 * returned by the photo selector.
	 */
	private Uri cameraUri;
	/**
	 * Output file of the current crop. cropImage replaces it with a new timestamped file on every
	 * call, and the crop result (request 4) uploads whatever it points to.
	 */
	private File cropFile;
	/**
	 * Set to true after a successful avatar upload.
	 */
	private Boolean avatarUpdated = false;
	/**
	 * Set by updateUserFields when the server returns a nickname different from currentUser's;
	 * request 112 then refreshes the chat user cache.
	 */
	private boolean userInfoChanged;

	private LinearLayout editorLayout;
	private LinearLayout finishLayout;
	/**
	 * Formats height and weight when they are pre-filled into the dialog's edit fields.
	 */
	private Format heightFormat = new DecimalFormat(StringDecoder.decode(""));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_personaldetail_editor);

		// Started before any view is touched. The result arrives in onResponse under code 121 and
		// only sets the birthday field.
		RequestFactory.birthdayOptionsRequest().execute(getResponseHandler(), 121);
		
		// Has to run before the lines below, which all use fields that checkDate assigns;
		// otherwise they would throw NullPointerException.
		checkDate();

		// Read once here; a missing extra leaves targetClass null.
		targetClass = (Class) getIntent().getSerializableExtra(StringDecoder.decode(""));

		// Removes the listener checkDate just attached, so tapping the sex row does nothing on
		// this screen and the gender shown comes only from currentUser.
		this.sexLayout.setOnClickListener(null);
		
		// 复制当前用户资料用于编辑
		editedUser.setGender(MyApplication.currentUser.getGender());
		// Each copied field both seeds editedUser and is shown below. A field left unchanged is
		// sent back with its current value, so saving does not clear it.
		editedUser.setDistrict(MyApplication.currentUser.getDistrict());
		editedUser.setWechat(MyApplication.currentUser.getWechat());
		editedUser.setQq(MyApplication.currentUser.getQq());
		editedUser.setSmokeStatus(MyApplication.currentUser.getSmokeStatus());
		editedUser.setVipType(MyApplication.currentUser.getVipType());
		editedUser.setSalary(MyApplication.currentUser.getSalary());
		editedUser.setIncomeMax(MyApplication.currentUser.getIncomeMax());
		editedUser.setMarriage(MyApplication.currentUser.getMarriage());
		editedUser.setChildStatus(MyApplication.currentUser.getChildStatus());
		editedUser.setCarStatus(MyApplication.currentUser.getCarStatus());
		editedUser.setHometown(MyApplication.currentUser.getHometown());
		editedUser.setConstellation(MyApplication.currentUser.getConstellation());

		// The avatar URL is kept in the job field; a successful upload writes to the same field.
		headImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(MyApplication.currentUser.getJob())));
		sexHintText.setVisibility(View.GONE);
		sexText.setVisibility(View.VISIBLE);
		// Gender 0 and 1 each get their own label. Any other value leaves sexText with its layout
		// text, and the finish check and the temperament row both read that text.
		if (MyApplication.currentUser.getGender() == 0) {
			sexText.setText(StringDecoder.decode(""));
		} else if (MyApplication.currentUser.getGender() == 1) {
			sexText.setText(StringDecoder.decode(""));
		}
		nicknameText.setVisibility(View.VISIBLE);
		nicknameEdit.setVisibility(View.GONE);
		nicknameText.setText(MyApplication.currentUser.getDistrict());
		// Null or empty values keep the hint visible; the same pattern is used for the other text
		// fields below.
		if (MyApplication.currentUser.getWechat() != null && !"".equals(MyApplication.currentUser.getWechat())) {
			birthdayHintText.setVisibility(View.GONE);
			birthdayText.setVisibility(View.VISIBLE);
			birthdayText.setText(MyApplication.currentUser.getWechat());
		}
		if (MyApplication.currentUser.getQq() != null && !"".equals(MyApplication.currentUser.getQq())) {
			signatureEdit.setVisibility(View.GONE);
			signatureText.setVisibility(View.VISIBLE);
			signatureText.setText(MyApplication.currentUser.getQq());
		}

		// Both values have to be present. If only one is set, neither is shown and height and
		// weight stay null, so the dialog opens empty.
		if (MyApplication.currentUser.getSalary() != null && MyApplication.currentUser.getIncomeMax() != null) {
			heightText.setVisibility(View.VISIBLE);
			heightWeightHintText.setVisibility(View.GONE);
			heightText.setText(StringDecoder.decode("") + MyApplication.currentUser.getSalary() + StringDecoder.decode(""));
			weightText.setText(StringDecoder.decode("") + MyApplication.currentUser.getIncomeMax() + StringDecoder.decode(""));
			height = MyApplication.currentUser.getSalary();
			weight = MyApplication.currentUser.getIncomeMax();
		}

		if (MyApplication.currentUser.getMarriage() != null && !"".equals(MyApplication.currentUser.getMarriage())) {
			occupationEdit.setVisibility(View.GONE);
			occupationText.setVisibility(View.VISIBLE);
			occupationText.setText(MyApplication.currentUser.getMarriage());
		}

		// The hometown row shows childStatus and carStatus joined by a separator, in the same form
		// onHometownSelected writes.
		if (MyApplication.currentUser.getChildStatus() != null && MyApplication.currentUser.getCarStatus() != null && !"".equals(MyApplication.currentUser.getCarStatus())) {
			hometownHintText.setVisibility(View.VISIBLE);
			hometownHintText.setVisibility(View.GONE);
			hometownText.setText(MyApplication.currentUser.getChildStatus() + StringDecoder.decode("") + MyApplication.currentUser.getCarStatus());
		}
		if (MyApplication.currentUser.getHometown() != null && !"".equals(MyApplication.currentUser.getHometown())) {
			interestEdit.setVisibility(View.GONE);
			interestText.setVisibility(View.VISIBLE);
			interestText.setText(MyApplication.currentUser.getHometown());
		}
		if (MyApplication.currentUser.getConstellation() != null && !"".equals(MyApplication.currentUser.getConstellation())) {
			oftenEdit.setVisibility(View.GONE);
			oftenText.setVisibility(View.VISIBLE);
			oftenText.setText(MyApplication.currentUser.getConstellation());
		}

		// vipType values 1 to 5 each map to a label. Zero or null keep the hint, and values above
		// 5 show the text view with its layout text.
		if (MyApplication.currentUser.getVipType() != null && MyApplication.currentUser.getVipType() != 0) {
			maritalStatusHintText.setVisibility(View.GONE);
			maritalStatusText.setVisibility(View.VISIBLE);
			switch (MyApplication.currentUser.getVipType()) {
			case 1:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			case 2:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			case 3:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			case 4:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			case 5:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			}
		}

		// smokeStatus indexes MyApplication.titlesB directly. Zero is treated as "none", which
		// matches the save path that sends 0 as null. A value at or past the array length throws
		// ArrayIndexOutOfBoundsException.
		if (MyApplication.currentUser.getSmokeStatus() != null && MyApplication.currentUser.getSmokeStatus() != 0) {
			pointHintText.setVisibility(View.GONE);
			pointText.setVisibility(View.VISIBLE);
			pointText.setText(MyApplication.titlesB[MyApplication.currentUser.getSmokeStatus()]);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled camera, selector or crop ends here with no message. cropFile and cameraUri
		// keep their earlier values.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// Camera result: the photo is already in the file cameraUri points to, so it goes straight
		// to cropping. The crop result comes back as request 4.
		case 1:
			cropImage(720, 720, 4);
			break;
		case 2:
			// Takes a Bitmap from the result extras, writes it as a PNG and uploads it. A missing
			// bitmap makes compress throw, and the catch turns that into a toast.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Bitmap bitmap = bundle.getParcelable(StringDecoder.decode(""));
				try {
					File file = new File(MyApplication.externalFilesPath2, StringDecoder.decode(""));
					file.getParentFile().mkdirs();

					FileOutputStream fos;
					fos = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

					imagePath = file.getAbsolutePath();

					showLoading(StringDecoder.decode(""));
					RequestFactory.uploadFileWithIdRequest( file, 
							MyApplication.getCurrentUserId(), MyApplication.getCurrentUserName() )
							.execute(getResponseHandler(), 222, StringDecoder.decode(""));
				} catch (Exception e) {
					e.printStackTrace();
					showToast2(StringDecoder.decode(""));
				}
			}
			break;
		case 3:
			// Photo selector result: a path string. A null path makes new File throw, which is
			// caught and shown as a toast instead of starting the crop.
			String path = intent.getStringExtra(StringDecoder.decode(""));
			try {
				cameraUri = Uri.fromFile( new File(path) );
				cropImage(720, 720, 4);
			} catch (Exception e) {
				showToast2(StringDecoder.decode(""));
			}
			break;
		case 4:
			// cropFile is the output target set by cropImage for this request, so the cropped
			// image is uploaded from there. The upload response arrives as code 222.
			if (cropFile != null) {
				imagePath = cropFile.getAbsolutePath();
				showLoading(StringDecoder.decode(""));
				RequestFactory.uploadFileWithIdRequest( cropFile, 
						MyApplication.getCurrentUserId(), MyApplication.getCurrentUserName() )
						.execute(getResponseHandler(), 222, StringDecoder.decode(""));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponse(HttpResponse response, int requestCode) {
		// Every branch assumes the response carries a JSON body.
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 121:
			// Stores the birthday options for the age picker; nothing else happens for this code.
			birthday = response.getJson().optString(StringDecoder.decode(""));
			Logger.log(StringDecoder.decode(""), birthday);
			break;

		case 222:
			dismissProgress();
			// A status value of 0 means success, for this and the other request codes.
			if (json.optInt(StringDecoder.decode("")) == 0) {
				avatarUpdated = true;
				String image = json.optString(StringDecoder.decode(""));
				PrefStore.saveString(StringDecoder.decode(""), image);
				MyApplication.currentUser.setJob(image);
				// The new avatar URL is written to both job and hobby on currentUser before
				// saving, so later screens read the new image.
				MyApplication.currentUser.setHobby(image);
				// optString never returns null, so city is always set; a missing key sets it to
				// the empty string.
				String city = json.optString(StringDecoder.decode(""));
				if (city != null) {
					MyApplication.currentUser.setCity(city);
				}
				MyApplication.saveUserData();
				PrefStore.saveString(StringDecoder.decode(""), image);
				if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled()) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(StringDecoder.decode(""));
				}
				headImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(image)));
				// Pushes the user id, nickname (district) and new avatar URI into the chat SDK's
				// user cache so conversations show the new image without a reload.
				RongIM.getInstance().refreshUserInfoCache( new UserInfo(
						"" + MyApplication.currentUser.getUserId(), 
						MyApplication.currentUser.getDistrict(), 
						Uri.parse(image)) );
				AdHelper.update();
			} else {
				showToast2( response.getString(StringDecoder.decode("")) );
			}
			break;
		// Saves the profile and then leaves the editor. The parsed user becomes currentUser only
		// when none exists, and in that case updateUserFields merges the object into itself.
		case 111:
			dismissProgress();
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled()) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(StringDecoder.decode(""));
				}
				User user = JsonParser.parseUser2(json);
				if (MyApplication.currentUser == null) {
					MyApplication.currentUser = user;
				}
				// Id and province come from locally saved values, not from this response.
				MyApplication.currentUser.setUserId(MyApplication.getSavedLong());
				MyApplication.currentUser.setProvince( MyApplication.getSavedGender() );
				MyApplication.currentUser.setCity(response.getJson()
						.optString(StringDecoder.decode("")));

				updateUserFields( user );
				MyApplication.saveUserData();
				// Chat listeners are set up only after the merged user has been saved.
				MyApplication.initRongListeners();
				
				// CLEAR_TOP navigation to the requested screen, or to HomeActivity when none was
				// passed; the editor then finishes.
				if(targetClass != null){
					openActivityClearTop(targetClass);
				}else {
					openActivityClearTop(HomeActivity.class);
				}
				finish();
			} else {
				showToast2( response.getString(StringDecoder.decode("")) );
			}
			break;
		case 112:
			dismissProgress();
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled()) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(StringDecoder.decode(""));
				}
				// Merges before saving, so userInfoChanged reflects whether the server's nickname
				// differs from the one held locally.
				updateUserFields( JsonParser.parseUser2(json) );
				MyApplication.currentUser.setCity(response.getJson()
						.optString(StringDecoder.decode("")));
				MyApplication.saveUserData();
				// The chat cache is refreshed only when the nickname changed. It uses the stored
				// avatar URL, because the avatar itself is updated by the 222 branch.
				if (userInfoChanged) {
					RongIM.getInstance().refreshUserInfoCache( new UserInfo(
							"" + MyApplication.currentUser.getUserId(), 
							MyApplication.currentUser.getDistrict(), 
							Uri.parse(MyApplication.currentUser.getJob())) );
					AdHelper.update();
				}


				finish();
			} else {
				showToast2( response.getString(StringDecoder.decode("")) );
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a timestamped file under externalFilesPath2 and passes its URI to the camera intent,
	 * so the photo lands at cameraUri. The result comes back as request 1.
	 */
	private void openCamera() {
		Intent intent = new Intent(StringDecoder.decode(""));

		cameraUri = Uri.fromFile(new File(MyApplication.externalFilesPath2, 
				StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + 
				StringDecoder.decode("")));

		intent.putExtra(StringDecoder.decode(""), cameraUri);

		// If no activity can handle the intent, the exception is only logged and nothing else
		// happens.
		try {
			intent.putExtra(StringDecoder.decode(""), true);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the in-app picker with a boolean extra set to false. The chosen path comes back as
	 * request 3.
	 */
	private void openPhotoSelector() {
		Intent intent = new Intent(PersonalDetailsEditorActivity.this,
				PhotoSelectorActivity.class);
		intent.putExtra(StringDecoder.decode(""), false);
		startActivityForResult(intent, 3);
	}

	/**
	 * Asks a system crop activity to read cameraUri and write to a new timestamped cropFile. The
	 * result comes back under requestCode; onActivityResult passes 720, 720 and 4.
	 */
	private void cropImage(int width, int height, int requestCode) {

		cropFile = new File(
				MyApplication.externalFilesPath2, 
				StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode(""));
		Uri cropUri = Uri.fromFile(cropFile);

		Intent intent = new Intent(StringDecoder.decode(""));
		intent.setDataAndType(cameraUri, StringDecoder.decode(""));

		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));

		final List<ResolveInfo> cropOptions = getPackageManager()
				.queryIntentActivities(intent, 0);

		// If no installed activity can handle the crop intent, a toast is shown and nothing
		// starts. cropFile has already been replaced at this point.
		if (cropOptions.size() == 0) {
			Toast.makeText(PersonalDetailsEditorActivity.this,
					StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
			return;
		}
		intent.putExtra(StringDecoder.decode(""), 1);
		intent.putExtra(StringDecoder.decode(""), 1);
		intent.putExtra(StringDecoder.decode(""), width);
		intent.putExtra(StringDecoder.decode(""), height);
		intent.putExtra(StringDecoder.decode(""), true);
		intent.putExtra(StringDecoder.decode(""), true);
		// The crop writes its output to cropFile's URI, which is why request 4 reads the file
		// rather than the result intent.
		intent.putExtra(StringDecoder.decode(""), cropUri);
		intent.putExtra( StringDecoder.decode(""), false);
		intent.putExtra(StringDecoder.decode(""), Bitmap.CompressFormat.JPEG.toString());
		
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Finds every view and attaches the shared click and focus listeners. Both anonymous listeners
	 * are field initialisers, so they already exist when this runs from onCreate.
	 */
	void checkDate() {

		nicknameView = findViewById(R.id.personaldetail_editor_nickname_view);
		signatureView = findViewById(R.id.personaldetail_editor_signature_view);
		interestView = findViewById(R.id.personaldetail_editor_interest_view);
		oftenView = findViewById(R.id.personaldetail_editor_often_view);
		occupationView = findViewById(R.id.personaldetail_editor_occupation_view);

		backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
		backLayout.setOnFocusChangeListener(focusListener);
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBack();
			}
		});

		editorLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
		// No case in clickListener matches this id, but every click first moves focus to
		// editorLayout. Tapping the background therefore makes the active EditText lose focus and
		// commit its text.
		editorLayout.setOnClickListener(clickListener);

		finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
		finishLayout.setOnClickListener(clickListener);

		headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
		headLayout.setOnClickListener(clickListener);
		headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);
		sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
		sexLayout.setOnClickListener(clickListener);
		sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
		sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);
		nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
		nicknameLayout.setOnClickListener(clickListener);
		nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
		nicknameEdit.setOnFocusChangeListener(focusListener);
		nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);
		birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
		birthdayLayout.setOnClickListener(clickListener);
		birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
		birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);
		signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
		signatureLayout.setOnClickListener(clickListener);
		signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
		signatureEdit.setOnFocusChangeListener(focusListener);
		signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);
		maritalStatusLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
		maritalStatusLayout.setOnClickListener(clickListener);
		maritalStatusHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
		maritalStatusText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);
		pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
		pointLayout.setOnClickListener(clickListener);
		pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
		pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
		heightWeightLayout.setOnClickListener(clickListener);
		heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
		heightText = (TextView) findViewById(R.id.personaldetail_editor_height_text);
		weightText = (TextView) findViewById(R.id.personaldetail_editor_weight_text);
		occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
		occupationLayout.setOnClickListener(clickListener);
		occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
		occupationEdit.setOnFocusChangeListener(focusListener);
		occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

		hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
		hometownLayout.setOnClickListener(clickListener);
		hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
		hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);

		interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
		interestLayout.setOnClickListener(clickListener);
		interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
		interestEdit.setOnFocusChangeListener(focusListener);
		interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);
		oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
		oftenLayout.setOnClickListener(clickListener);
		oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
		oftenEdit.setOnFocusChangeListener(focusListener);
		oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Moving focus to editorLayout first makes any focused EditText lose focus, so
			// focusListener commits its text before this click is handled. For example, tapping
			// Finish while typing a nickname stores it in nicknameText and editedUser before the
			// empty check.
			editorLayout.setFocusable(true);
			editorLayout.setFocusableInTouchMode(true);
			editorLayout.requestFocus();

			switch (v.getId()) {
			case R.id.personaldetail_editor_head_rl:
				headDialog = new PhotoChoiceDialog(PersonalDetailsEditorActivity.this,
						R.style.Dialog);
				headDialog.setListener(new PhotoChoiceDialog.ChoiceListener() {

					@Override
					public void onChoice(String text) {
						// The chosen label decides whether the camera or the photo selector opens;
						// any other label does nothing.
						if (TextUtils.equals(text,
								StringDecoder.decode(""))) {
							openCamera();
						} else if (TextUtils.equals(
								text, StringDecoder.decode(""))) {
							openPhotoSelector();
						}
					}
				});
				if (!headDialog.isShowing()) {
					headDialog.show();
				}
				break;
			case R.id.personaldetail_editor_sex_rl:

				// 重新选择性别时清空已选的气质
				if (!pointHintText.getText().toString().equals("") ||
						editedUser.getSmokeStatus() != null) {
					pointHintText.setVisibility(View.VISIBLE);
					pointHintText.setText("");
					pointText.setText("");
					editedUser.setSmokeStatus(null);
				}
				// Clears any error background that the finish check set on this row.
				sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
				sexDialog = new SexDialog(
						PersonalDetailsEditorActivity.this,
						R.style.Dialog);
				sexDialog.setListener(new SexDialog.SexListener() {

					@Override
					public void onSexSelected(String sex) {
						sexHintText.setVisibility(View.GONE);
						sexText.setText(sex);
						// A label equal to the compared string gives gender 1, and any other label
						// gives 0.
						if (sex.equals(StringDecoder.decode(""))) {
							editedUser.setGender(1);
						} else {
							editedUser.setGender(0);
						}
					}
				});
				if (!sexDialog.isShowing()) {
					sexDialog.show();
				}

				break;
			case R.id.personaldetail_editor_nickname_rl:
				// Swaps the row to its EditText, pre-fills the shown text, focuses it and opens
				// the keyboard. The other free-text rows do the same, and focusListener commits
				// the text on focus loss.
				nicknameEdit.setVisibility(View.VISIBLE);
				nicknameText.setVisibility(View.GONE);
				nicknameEdit.setText(nicknameText.getText().toString());
				nicknameEdit.setFocusable(true);
				nicknameEdit.setFocusableInTouchMode(true);
				nicknameEdit.requestFocus();
				showSoftKeyboard(nicknameEdit);

				break;
			case R.id.personaldetail_editor_birthday_rl:
				// A default value is used when the user has no birthday. The dialog also gets the
				// options from request 121, which may still be null if that response is pending.
				String currentBirthday = StringDecoder.decode("");
				if (MyApplication.currentUser.getWechat() != null && !"".equals(MyApplication.currentUser.getWechat())) {
					currentBirthday = MyApplication.currentUser.getWechat();
				}
				birthdayDialog = new AgePickerDialog(PersonalDetailsEditorActivity.this,
						R.style.Dialog, birthday,currentBirthday);
				birthdayDialog.setListener(new AgePickerDialog.AgeSelectListener() {

					@Override
					public void onAgeSelected(StringBuffer age) {
						birthdayHintText.setVisibility(View.GONE);
						birthdayText.setText(age);
						// The StringBuffer from the picker is stored as a String.
						editedUser.setWechat(age + "");
					}
				});
				if (!birthdayDialog.isShowing()) {
					birthdayDialog.show();
				}
				break;
			case R.id.personaldetail_editor_signature_rl:
				signatureEdit.setVisibility(View.VISIBLE);
				signatureText.setVisibility(View.GONE);
				signatureEdit.setText(signatureText.getText().toString());
				signatureEdit.setFocusable(true);
				signatureEdit.setFocusableInTouchMode(true);
				signatureEdit.requestFocus();
				showSoftKeyboard(signatureEdit);

				break;
			case R.id.personaldetail_editor_maritalstatus_rl:
				maritalStatusDialog = new MaritalStatusDialog(
						PersonalDetailsEditorActivity.this,
						R.style.Dialog);
				maritalStatusDialog.setListener(new MaritalStatusDialog.MaritalStatusListener() {

					@Override
					public void onMaritalStatusSelected(String maritalStatus,int vipTypeIndex) {
						maritalStatusHintText.setVisibility(View.GONE);
						maritalStatusText.setText(maritalStatus);
						// Stores the index the dialog supplies; onCreate maps indexes 1 to 5 back
						// to labels.
						editedUser.setVipType(vipTypeIndex);
						
					}
				});
				if (!maritalStatusDialog.isShowing()) {
					maritalStatusDialog.show();
				}
				break;
			case R.id.personaldetail_editor_piont_rl:
				// The shown sex label picks the female or male temperament dialog. Both report the
				// index stored in smokeStatus, and any other label gets a toast.
				if (sexText.getText().toString().equals(StringDecoder.decode(""))) {
					pointDialog = new TemperamentFemaleDialog(
							PersonalDetailsEditorActivity.this,
							R.style.Dialog);
					pointDialog.setListener(new TemperamentFemaleDialog.TemperamentListener() {

						@Override
						public void onTemperamentSelected(String tip, Integer smokeStatusIndex) {
							pointHintText.setVisibility(View.GONE);
							pointText.setText(tip);
							editedUser.setSmokeStatus(smokeStatusIndex);
						}
					});
					if (!pointDialog.isShowing()) {
						pointDialog.show();
					}
				} else if (sexText.getText().toString().equals(StringDecoder.decode(""))) {
					pointAltDialog = new TemperamentMaleDialog(
							PersonalDetailsEditorActivity.this,
							R.style.Dialog);
					pointAltDialog.setListener(new TemperamentMaleDialog.TemperamentListener() {

						@Override
						public void onTemperamentSelected(String tip, Integer smokeStatusIndex) {
							pointHintText.setVisibility(View.GONE);
							pointText.setText(tip);
							editedUser.setSmokeStatus(smokeStatusIndex);
						}
					});
					if (!pointAltDialog.isShowing()) {
						pointAltDialog.show();
					}
				} else {
					Toast.makeText(PersonalDetailsEditorActivity.this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.personaldetail_editor_heightweight_rl:
				heightWeightDialog = new HeightWeightDialog(
						PersonalDetailsEditorActivity.this,
						R.style.Dialog);
				
				// The dialog is pre-filled only when both values are known, formatted with
				// heightFormat.
				if(height != null && weight != null) {
					heightWeightDialog.heightEdit.setText(heightFormat.format(height));
					heightWeightDialog.weightEdit.setText(heightFormat.format(weight));
				}
				
				heightWeightDialog
						.setListener(new HeightWeightDialog.OnHeightWeightConfirmedListener() {

							@Override
							public void onConfirmed(String minWeight,
									String maxWeight) {
								// An empty field on either side discards the whole entry.
								// Non-numeric text makes Double.valueOf throw
								// NumberFormatException. For "170" and "60", height becomes 170.0
								// and the row shows prefix + "170.0" + suffix, since Double prints
								// ".0".
								if (!"".equals(minWeight) && !"".equals(maxWeight)) {
									
									heightWeightHintText.setVisibility(View.GONE);
									height = Double.valueOf(minWeight);
									weight = Double.valueOf(maxWeight);
									heightText.setText(StringDecoder.decode("") + height + StringDecoder.decode(""));
									editedUser.setSalary(Double.valueOf(minWeight));
									weightText.setText(StringDecoder.decode("") + weight + StringDecoder.decode(""));
									editedUser.setIncomeMax(Double.valueOf(maxWeight));
								}
							}
						});
				if (!heightWeightDialog.isShowing()) {
					heightWeightDialog.show();
				}
				break;
			case R.id.personaldetail_editor_occupation_rl:
				occupationEdit.setVisibility(View.VISIBLE);
				occupationText.setVisibility(View.GONE);
				occupationEdit.setText(occupationText.getText().toString());
				occupationEdit.setFocusable(true);
				occupationEdit.setFocusableInTouchMode(true);
				occupationEdit.requestFocus();
				showSoftKeyboard(occupationEdit);

				break;
			case R.id.personaldetail_editor_hometown_rl:

				// The first tap builds the dialog and shows it at once. Later taps reuse it and
				// show it after 500 ms, and only if it is not already showing.
				if(hometownDialog == null) {
					hometownDialog = new HometownDialog(PersonalDetailsEditorActivity.this,
							R.style.Dialog);
					hometownDialog.setListener(new HometownDialog.HometownListener() {

						@Override
						public void onHometownSelected(String hasSon,
								String hasCar) {
							hometownHintText.setVisibility(View.GONE);
							hometownText.setText(hasSon + StringDecoder.decode("") + hasCar);
							editedUser.setChildStatus(hasSon);
							editedUser.setCarStatus(hasCar);
							
						}
					});
					hometownDialog.show();
				} else {
					
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (!hometownDialog.isShowing()) {
								hometownDialog.show();
							}
							
						}
					}, 500);
				}
				
				
				break;
			case R.id.personaldetail_editor_interest_rl:
				interestEdit.setVisibility(View.VISIBLE);
				interestText.setVisibility(View.GONE);
				interestEdit.setText(interestText.getText().toString());
				interestEdit.setFocusable(true);
				interestEdit.setFocusableInTouchMode(true);
				interestEdit.requestFocus();
				showSoftKeyboard(interestEdit);

				break;
			case R.id.personaldetail_editor_often_rl:
				oftenEdit.setVisibility(View.VISIBLE);
				oftenText.setVisibility(View.GONE);
				oftenEdit.setText(oftenText.getText().toString());
				oftenEdit.setFocusable(true);
				oftenEdit.setFocusableInTouchMode(true);
				oftenEdit.requestFocus();
				showSoftKeyboard(oftenEdit);

				break;
			case R.id.personaldetail_editor_finish_ll:
				
				try {
					// Hides the keyboard first; any failure to get the service is ignored.
					InputMethodManager imm = (InputMethodManager)getSystemService(StringDecoder.decode(""));
					imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
				} catch (Exception e) {
					
				}
				
				// Validation of the two required rows. Both empty marks both rows as errors; both
				// filled saves; otherwise only the empty row is marked. The nickname is checked
				// through nicknameText, which the focus commit above has already updated.
				if (sexText.getText().toString().equals("") &&
						nicknameText.getText().toString().equals("")) {
					Toast.makeText(PersonalDetailsEditorActivity.this,
							StringDecoder.decode(""),
							Toast.LENGTH_LONG).show();
					sexLayout
							.setBackgroundResource(R.drawable.interface_error_bg);
					nicknameLayout
							.setBackgroundResource(R.drawable.interface_error_bg);
				} else if (!nicknameText.getText().toString().equals("") &&
						!sexText.getText().toString().equals("")) {
					showProgress(StringDecoder.decode(""), "");
					// A temperament index of 0 is sent as null, the same "none" value that
					// onCreate skips.
					if(editedUser.getSmokeStatus() != null 
							&& editedUser.getSmokeStatus() == 0) {
						editedUser.setSmokeStatus(null);
					}
					// Sends editedUser as request 112; the progress dialog stays until onResponse
					// dismisses it.
					RequestFactory.updateProfileRequest( MyApplication.getCurrentUserId(),
							MyApplication.getCurrentUserName(), editedUser )
							.execute(getResponseHandler(), 112);
				} else if (sexText.getText().toString().equals("")) {
					Toast.makeText(PersonalDetailsEditorActivity.this,
							StringDecoder.decode(""),
							Toast.LENGTH_LONG).show();
					sexLayout
							.setBackgroundResource(R.drawable.interface_error_bg);
				} else {
					Toast.makeText(PersonalDetailsEditorActivity.this,
							StringDecoder.decode(""),
							Toast.LENGTH_LONG).show();
					nicknameLayout
							.setBackgroundResource(R.drawable.interface_error_bg);
				}

				break;
			}
		}
	};

	OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.personaldetail_editor_often_edt:
				// On focus loss the text goes to the shown TextView and to editedUser. The row
				// switches back to its TextView only when the text is non-empty, so an emptied
				// field stays editable. The other branches follow the same pattern.
				if (!hasFocus) {
					oftenText.setText(oftenEdit.getText().toString());
					editedUser
							.setConstellation(oftenEdit.getText().toString());
					if (!"".equals(oftenEdit.getText().toString())) {
						oftenEdit.setVisibility(View.GONE);
						oftenText.setVisibility(View.VISIBLE);
					}
					oftenView.setBackgroundColor(getResources().getColor(
							R.color.newbar));
				} else {
					oftenView.setBackgroundColor(getResources().getColor(
							R.color.subject_color));
				}
				break;
			case R.id.personaldetail_editor_interest_edt:
				if (!hasFocus) {
					interestText.setText(interestEdit.getText().toString());
					editedUser.setHometown(interestEdit.getText().toString());
					if (!"".equals(interestEdit.getText().toString())) {
						interestEdit.setVisibility(View.GONE);
						interestText.setVisibility(View.VISIBLE);
					}
					interestView.setBackgroundColor(getResources().getColor(
							R.color.newbar));
				} else {
					interestView.setBackgroundColor(getResources().getColor(
							R.color.subject_color));
				}
				break;
			case R.id.personaldetail_editor_signature_edt:
				if (!hasFocus) {
					signatureText
							.setText(signatureEdit.getText().toString());
					editedUser.setQq(signatureEdit.getText().toString());
					if (!"".equals(signatureEdit.getText().toString())) {
						signatureEdit.setVisibility(View.GONE);
						signatureText.setVisibility(View.VISIBLE);
					}
					signatureView.setBackgroundColor(getResources().getColor(
							R.color.newbar));
				} else {
					signatureView.setBackgroundColor(getResources().getColor(
							R.color.subject_color));
				}
				break;
			case R.id.personaldetail_editor_nickname_edt:
				if (!hasFocus) {
					// The nickname is trimmed and passed through stripSpecialChars before it is
					// shown and stored, so what is saved can differ from what was typed.
					String nickname = nicknameEdit.getText().toString().trim();
					nicknameText.setText(CommonUtils.stripSpecialChars( nickname ));
					editedUser.setDistrict(CommonUtils.stripSpecialChars( nickname ));
					if (!"".equals(nicknameEdit.getText().toString())) {
						nicknameEdit.setVisibility(View.GONE);
						nicknameText.setVisibility(View.VISIBLE);
					}
					nicknameView.setBackgroundColor(getResources().getColor(
							R.color.newbar));
				} else {
					nicknameView.setBackgroundColor(getResources().getColor(
							R.color.subject_color));
				}
				break;
			case R.id.personaldetail_editor_occupation_edt:
				if (!hasFocus) {
					occupationText
							.setText(occupationEdit.getText().toString());
					editedUser
							.setMarriage(occupationEdit.getText().toString());
					if (!"".equals(occupationEdit.getText().toString())) {
						occupationEdit.setVisibility(View.GONE);
						occupationText.setVisibility(View.VISIBLE);
					}
					occupationView.setBackgroundColor(getResources().getColor(
							R.color.newbar));
				} else {
					occupationView.setBackgroundColor(getResources().getColor(
							R.color.subject_color));
				}
				break;
			}
		}

	};

	/**
	 * Asks the input method to show the keyboard for the view that has just requested focus.
	 */
	void showSoftKeyboard(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(StringDecoder.decode(""));
		inputManager.showSoftInput(view, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through handleBack so that unsaved changes can be prompted. The method returns
		// false for every key and never calls super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			break;

		}
		return false;
	}

	/**
	 * Hides the keyboard, then moves focus away so a pending edit is committed before comparing.
	 * Without that step, text still being typed would not be counted as a change.
	 */
	void handleBack() {
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(StringDecoder.decode(""));
			imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
		} catch (Exception e) {
			
		}
		editorLayout.setFocusable(true);
		editorLayout.setFocusableInTouchMode(true);
		editorLayout.requestFocus();
		// 资料有改动时提示保存
		if(!TextUtils.equals(editedUser.getProfileSummary(), MyApplication.currentUser.getProfileSummary())) {
			showExitConfirm();
		} else {
			if (editedUser.getDistrict() == null || editedUser.getDistrict().equals("")) {
				finish();
			} else {
				if (!TextUtils.equals(editedUser.getDistrict(),
						MyApplication.currentUser.getDistrict())) {
					showExitConfirm();
				} else {
					finish();
				}
			}
		}
	}
	
	/**
	 * The save choice sends the same request 112 as Finish, and onResponse then closes the screen.
	 * Discard dismisses the dialog and closes without saving.
	 */
	void showExitConfirm() {
		final ConfirmDialog dialog = new ConfirmDialog(
				PersonalDetailsEditorActivity.this,
				R.style.Dialog);
		dialog.setMessage(StringDecoder.decode(""));
		dialog.discardButton.setText(StringDecoder.decode(""));
		dialog.saveButton.setText(StringDecoder.decode(""));
		dialog.setListener(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				showProgress(StringDecoder.decode(""), "");
				// Same rule as Finish: temperament 0 is sent as null.
				if(editedUser.getSmokeStatus() != null 
						&& editedUser.getSmokeStatus() == 0) {
					editedUser.setSmokeStatus(null);
				}
				RequestFactory.updateProfileRequest( MyApplication.getCurrentUserId(),
						MyApplication.getCurrentUserName(), editedUser )
						.execute(getResponseHandler(), 112);
			}
		});
		dialog.discardButton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
		dialog.show();
	}
	
	/**
	 * Merges the server's user into currentUser. Strings are copied only when non-empty and other
	 * fields only when non-null, so missing values keep what is already held; a null user changes
	 * nothing.
	 */
	void updateUserFields(User user) {
		// TextUtils.equals handles null on either side. A changed nickname marks userInfoChanged
		// for the chat cache refresh in request 112.
		if (user != null && !TextUtils.equals(MyApplication.currentUser.getDistrict(),
				user.getDistrict())) {
			userInfoChanged = true;
		}
		if (user != null) {
			if(!TextUtils.isEmpty(user.getDistrict())) {
				MyApplication.currentUser.setDistrict(user.getDistrict());
			}
			if(!TextUtils.isEmpty(user.getWechat())) {
				MyApplication.currentUser.setWechat(user.getWechat());
			}
			if(!TextUtils.isEmpty(user.getQq())) {
				MyApplication.currentUser.setQq(user.getQq());
			}
			if(!TextUtils.isEmpty("" + user.getVipType())) {
				MyApplication.currentUser.setVipType(user.getVipType());
			}
			if(!TextUtils.isEmpty("" + user.getSmokeStatus())) {
				MyApplication.currentUser.setSmokeStatus(user.getSmokeStatus());
			}
			if(user.getSalary() != null && user.getSalary()!= Double.NaN) {
				MyApplication.currentUser.setSalary(user.getSalary());
			}
			if(user.getIncomeMax() != null && user.getIncomeMax() != Double.NaN) {
				MyApplication.currentUser.setIncomeMax(user.getIncomeMax());
			}
			if(!TextUtils.isEmpty(user.getHometown())) {
				MyApplication.currentUser.setHometown(user.getHometown());
			}
			if(!TextUtils.isEmpty(user.getConstellation())) {
				MyApplication.currentUser.setConstellation(user.getConstellation());
			}
			if(!TextUtils.isEmpty(user.getMarriage())) {
				MyApplication.currentUser.setMarriage(user.getMarriage());
			}
			if(!TextUtils.isEmpty(user.getCarStatus())) {
				MyApplication.currentUser.setCarStatus(user.getCarStatus());
			}
			if(!TextUtils.isEmpty(user.getChildStatus())) {
				MyApplication.currentUser.setChildStatus(user.getChildStatus());
			}
			if(user.getLatitude() != null && user.getLatitude() != Double.NaN) {
				MyApplication.currentUser.setLatitude(user.getLatitude());
			}
			if(user.getLongitude() != null && user.getLongitude() != Double.NaN) {
				MyApplication.currentUser.setLongitude(user.getLongitude());
			}
			if(!TextUtils.isEmpty(user.getJob())) {
				MyApplication.currentUser.setJob(user.getJob());
			}
			if(!TextUtils.isEmpty(user.getHobby())) {
				MyApplication.currentUser.setHobby(user.getHobby());
			}
			if(user.getAge() != null) {
				MyApplication.currentUser.setAge(user.getAge());
			}
			if(user.getChargeTime() != null) {
				MyApplication.currentUser.setChargeTime(user.getChargeTime());
			}
			if(user.getOnlineStatus() != null) {
				MyApplication.currentUser.setOnlineStatus(user.getOnlineStatus());
			}
		}
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad centre are consumed, both down and up, and never reach the focused view.
		// EditTexts therefore get no newline or editor action from these keys, and rows cannot be
		// activated with them. All other keys are dispatched normally.
		boolean ret;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			ret = true;
			break;
		default:
			ret = super.dispatchKeyEvent(event);
			break;
		}
		return ret;
	}
}
