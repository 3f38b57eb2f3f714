/*
 * Info screen opened by the password dialog. It shows the channel id, offers restart and logout
 * behind confirmation dialogs, and lets the user pick a location from thirteen radio options. The
 * choice is stored as an index from 0 to 12 through PrefStore. restoreLocationSelection maps the
 * stored index to a button, and onCheckedChanged maps a button back to its index, so the two
 * switches must stay in step.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;

/**
 * 显示渠道信息，提供重启、注销以及切换定位城市。
 */
public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private TextView channelText;// 渠道
	private LinearLayout backLayout;// 返回
	private RadioGroup locationGroup;// 切换定位
	private TextView restartText;// 重启
	private TextView quitText;// 注销

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_show_appinfo_layout);
		checkDate();
		// The listener is attached in checkDate first, so check() here can fire onCheckedChanged,
		// which saves the same index again. A stored value outside 0–12 selects the default button
		// and can be rewritten as 0.
		restoreLocationSelection();
	}

	/**
	 * 恢复地址选中状态
	 */
	private void restoreLocationSelection(){
		// Example: a stored 3 checks the guangz button; with nothing stored the default 0 checks
		// the default button.
		int selectedLocation = PrefStore.readInt(StringDecoder.decode(""), 0);
		switch(selectedLocation){
		case 0:
			locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
			break;
		case 1:
			locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
			break;
		case 2:
			locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
			break;
		case 3:
			locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
			break;
		case 4:
			locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
			break;
		case 5:
			locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
			break;
		case 6:
			locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
			break;
		case 7:
			locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
			break;
		case 8:
			locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
			break;
		case 9:
			locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
			break;
		case 10:
			locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
			break;
		case 11:
			locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
			break;
		case 12:
			locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
			break;
		default:
			locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
			break;
		}
	}

	/**
	 * 初始化UI
	 */
	private void checkDate() {
		backLayout = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
		channelText = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
		locationGroup = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
		restartText = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
		quitText = (TextView) findViewById(R.id.setting_show_appinfo_quit_tv);
		
		// Concatenating with a string turns a null channel id into the text "null" instead of
		// throwing.
		channelText.setText("" + Constants.channelId);
		backLayout.setOnClickListener(this);
		restartText.setOnClickListener(this);
		quitText.setOnClickListener(this);
		locationGroup.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_show_appinfo_back_ly:// 返回
			finish();
			break;
		case R.id.setting_show_appinfo_restart_tv:// 重启
			new AlertDialog.Builder(this)
			.setTitle(StringDecoder.decode(""))
			.setMessage(StringDecoder.decode(""))
			.setNegativeButton(StringDecoder.decode(""), null)
			.setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The launch intent with FLAG_ACTIVITY_CLEAR_TOP restarts from the entry
					// screen; finishAllActivities then closes the remaining activities.
					Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					MyApplication.finishAllActivities();
				}
			}).show();
			break;
		case R.id.setting_show_appinfo_quit_tv:// 注销
			new AlertDialog.Builder(this)
					.setTitle(StringDecoder.decode(""))
					.setMessage(StringDecoder.decode(""))
					.setNegativeButton(StringDecoder.decode(""), null)
					.setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Unlike restart, logout clears the session first, then sets a stored
							// flag to false and finishes only this activity.
							MyApplication.logout2();
							Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							PrefStore.saveBoolean(StringDecoder.decode(""), false);
							finish();
						}
					}).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.setting_show_appinfo_location_default_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 0);
			break;
		case R.id.setting_show_appinfo_location_beij_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 1);
			break;
		case R.id.setting_show_appinfo_location_shangh_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 2);
			break;
		case R.id.setting_show_appinfo_location_guangz_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 3);
			break;
		case R.id.setting_show_appinfo_location_shenz_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 4);
			break;
		case R.id.setting_show_appinfo_location_tianj_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 5);
			break;
		case R.id.setting_show_appinfo_location_chengd_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 6);
			break;
		case R.id.setting_show_appinfo_location_hangz_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 7);
			break;
		case R.id.setting_show_appinfo_location_qingd_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 8);
			break;
		case R.id.setting_show_appinfo_location_wuh_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 9);
			break;
		case R.id.setting_show_appinfo_location_baod_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 10);
			break;
		case R.id.setting_show_appinfo_location_kaif_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 11);
			break;
		case R.id.setting_show_appinfo_location_dat_rb:
			PrefStore.saveInt(StringDecoder.decode(""), 12);
			break;
		default:
			PrefStore.saveInt(StringDecoder.decode(""), 0);
			break;
		}
		
	}
	
}
