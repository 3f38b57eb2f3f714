/*
 * Shows the dates that share one theme, read from the launching intent, in a SameThemeListFragment
 * filtered by a sex value kept in PrefStore under prefKey. The top bar's more image slides a
 * filter panel down over a translucent mask. The finish text saves the checked radio button as 2,
 * 1 or 0 and posts message 30, which pushes the saved value into the existing fragment and
 * refreshes its adapter, or builds the list if there is none. While the panel is open, the left
 * button, the mask and key presses close it instead of leaving the page.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar2;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.list.SameThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefStore;

/**
 * 主题相同的约会页面
 * 
 */
public class SameThemeDatesActivity extends BaseActivity
{
	/**
	 * 主题
	 */
	private String theme;

	/**
	 * 约会数据
	 */
	private PageList<AppointmentMessage> dateList;

	private TitleBar2 topBar;

	/**
	 * PrefStore key for the sex filter; every read of it in this class uses 2 (all) as the default
	 * when nothing is stored.
	 */
	private String prefKey = StringDecoder.decode("");

	/**
	 * Message 30 is posted by the finish text after the filter is saved; message 11 expects a User
	 * in obj.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 30:
				if (listFragment != null)
				{
					// The value was just written by saveSexSelection, so the default 2 only
					// applies if nothing was stored.
					listFragment.setSex(PrefStore.readInt(prefKey, 2));
					listFragment.listAdapter.refresh();
				}
				else
				{
					// With no fragment yet, the list is built with 2 (all) rather than the saved
					// value.
					setupList(2);
				}
				break;
			case 11:// 打开用户主页
				User user = (User) (msg.obj);

				// Both ids are unboxed before comparing, because == on two Long objects would
				// compare identity rather than value.
				if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue())
				{
					openActivity(MeHomeActivity.class);
				}
				else
				{
					// The other user's id goes to PrefStore before the activity starts, since the
					// start call carries no extra.
					PrefStore.saveLong(StringDecoder.decode(""), user.getUserId().longValue());
					openActivity(OthersHomeActivity.class);
				}
				break;
			}
		}
	};

	private PushListDateAdapter adapter;

	private SameThemeListFragment listFragment;

	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_dates_same_theme);
		// If the extra is missing, theme is null and the concatenations in setupList produce text
		// ending in "null".
		theme = getIntent().getStringExtra(StringDecoder.decode(""));
		// Views are wired and the saved radio button restored before the list is built with the
		// same saved value.
		checkDate();
		setupList(PrefStore.readInt(prefKey, 2));
	}

	/**
	 * Each call makes a fresh list, adapter and fragment and replaces whatever fragment is in the
	 * container, so calling it again discards the old list.
	 */
	private void setupList(int defaultSex)
	{
		dateList = new PageList<AppointmentMessage>();
		// The adapter and the fragment both get the same decoded prefix joined with theme.
		adapter = new PushListDateAdapter(getActivity2(), dateList, StringDecoder.decode("") + theme);

		listFragment = new SameThemeListFragment(adapter, StringDecoder.decode("") + theme, theme, defaultSex);

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.date_sameTheme_cont_rl, listFragment);
		// commit() throws IllegalStateException if the state was already saved; it runs only from
		// onCreate and from message 30.
		transaction.commit();
	}

	/**
	 * 找到控件
	 */
	void checkDate()
	{
		topBar = new TitleBar2(getActivity2(), findViewById(R.id.yh_top));

		topBar.titleText.setText(StringDecoder.decode(""));

		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.backImage.setVisibility(View.GONE);
		topBar.rightLayout.setVisibility(View.VISIBLE);

		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.moreImage.setVisibility(View.VISIBLE);
		topBar.moreImage.setImageResource(R.drawable.btn_bar_icon_default_normal);

		topBar.finishText.setText(StringDecoder.decode(""));

		topBar.leftLayout.setOnClickListener(clickListener);
		topBar.moreImage.setOnClickListener(clickListener);
		topBar.finishText.setOnClickListener(clickListener);

		initViews();
	}

	/**
	 * The finish text acts only while the panel is open and the more image only while it is
	 * closed, so each tap matches the state set by showFloat and dismissFloat.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.top_main_left_ll:
				if (floatShown)
				{
					dismissFloat(selectLl);
				}
				else
				{
					finish();
				}
				break;
			case R.id.top_main_finish_tx:
				if (floatShown)
				{
					dismissFloat(selectLl);
					// Saving comes before posting 30 because the handler reads the filter back
					// from PrefStore.
					saveSexSelection();
					handler.obtainMessage(30).sendToTarget();
				}
				break;
			case R.id.top_main_cratedate_img:
				if (!floatShown)
				{
					showFloat(selectLl);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Any key, not only back, closes an open panel and is not passed on to super.
	 */
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event)
	{
		if (floatShown)
		{
			dismissFloat(selectLl);
			return false;
		}

		return super.dispatchKeyDown(keyCode, event);
	}

	//------------选择筛选条件 start------------

	/**
	 * 半透明遮罩层
	 */
	private RelativeLayout overflowFloatRl;
	/**
	 * 半透明遮罩层-背景
	 */
	private RelativeLayout overflowFloatBgRl;

	/**
	 * 条件选择容器布局
	 */
	private LinearLayout selectLl;

	/**
	 * Set at the start of showFloat and dismissFloat, before the animations end, so later taps see
	 * the new state at once.
	 */
	private boolean floatShown = false;

	private RadioGroup sexGroup;

	private RadioButton allRb;

	private RadioButton maleRb;

	private RadioButton femaleRb;

	private int defaultSex = 2;

	private void initViews()
	{
		overflowFloatRl = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_rl);
		overflowFloatBgRl = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_bg_rl);

		selectLl = (LinearLayout) findViewById(R.id.same_theme_select_ll);

		sexGroup = (RadioGroup) findViewById(R.id.same_theme_float_sex_rg);
		allRb = (RadioButton) findViewById(R.id.same_theme_float_sex_all_rb);
		maleRb = (RadioButton) findViewById(R.id.same_theme_float_sex_male_rb);
		femaleRb = (RadioButton) findViewById(R.id.same_theme_float_sex_female_rb);

		// Must follow the findViewById calls above, since it checks one of the three buttons.
		restoreSexSelection();

		overflowFloatBgRl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (floatShown)
				{
					dismissFloat(selectLl);
				}
			}
		});
		// 阻止点击事件穿透
		selectLl.setOnClickListener(null);

		initAnimations();
	}

	private Animation showAnim, hideAnim;

	private void initAnimations()
	{
		// Slides the panel from one parent height above (-1.0) into place in 200 ms; hideAnim runs
		// the same path in reverse in 150 ms.
		showAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		showAnim.setDuration(200);

		hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
		hideAnim.setDuration(150);

		hideAnim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The mask stays visible until the slide-up ends, so the panel is seen leaving
				// rather than vanishing at once.
				overflowFloatRl.setVisibility(View.GONE);
			}
		});
	}

	void showFloat(View floatView)
	{
		floatShown = true;

		// While the panel is open the bar shows the finish text in place of the more image;
		// dismissFloat swaps them back.
		topBar.finishText.setVisibility(View.VISIBLE);
		topBar.moreImage.setVisibility(View.GONE);

		// The mask is made visible before the slide starts so the panel animates over it.
		overflowFloatRl.setVisibility(View.VISIBLE);
		floatView.startAnimation(showAnim);
	}

	public void dismissFloat(View floatView)
	{
		floatShown = false;

		topBar.finishText.setVisibility(View.GONE);
		topBar.moreImage.setVisibility(View.VISIBLE);

		floatView.startAnimation(hideAnim);

	}

	/**
	 * 恢复上一次选择的性别（2 全部，1 男，0 女）
	 */
	private void restoreSexSelection()
	{
		// Any stored value other than 2 or 1, such as 0 or 5, checks the female button.
		int sex = PrefStore.readInt(prefKey, 2);

		if (sex == 2)
		{
			allRb.setChecked(true);
		}
		else if (sex == 1)
		{
			maleRb.setChecked(true);
		}
		else
		{
			femaleRb.setChecked(true);
		}
	}

	/**
	 * 保存选择的性别
	 */
	public void saveSexSelection()
	{
		int sex = 2;
		// No checked button (-1) or an unknown id falls to the default and saves 2.
		switch (sexGroup.getCheckedRadioButtonId())
		{
		case R.id.same_theme_float_sex_male_rb:
			sex = 1;
			break;
		case R.id.same_theme_float_sex_female_rb:
			sex = 0;
			break;
		case R.id.same_theme_float_sex_all_rb:
		default:
			sex = 2;
			break;
		}
		PrefStore.saveInt(prefKey, sex);// 保存上一次选择的性别
	}

	//------------选择筛选条件 end------------

}
