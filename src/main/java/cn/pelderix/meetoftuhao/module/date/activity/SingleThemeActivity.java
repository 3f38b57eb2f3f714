/*
 * Lists the hot places under one interest tag in a SingleThemeListFragment whose
 * SingleThemeAdapter posts taps to handler. Message 11 stores the tapped position and opens
 * DateThemeDetailActivity for result, message 12 opens SameThemeDatesActivity, and message 13
 * stores the place's fields in PrefStore before opening InterestListActivity. Message 14 flips the
 * current user's interest at once by rebuilding the item through toggleUserInPlace, then sends the
 * change with flag 201, which onResponse handles. onActivityResult uses the position stored by
 * message 11 to bring the item in line with the interest flag returned by the detail screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.SingleThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.list.SingleThemeListFragment;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity
{
	/**
	 * 兴趣标签id
	 */
	private String themeId;

	private RelativeLayout listContainer;

	private SingleThemeAdapter hotPlaceAdapter;

	private LinearLayout backLl;

	private ImageView backImg;

	private SingleThemeListFragment listFragment;

	private FragmentTransaction transaction;

	private BackClickListener backClickListener = new BackClickListener();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1:
			if (resultCode == RESULT_OK)
			{
				boolean interest = data.getBooleanExtra(StringDecoder.decode(""), false);

				// Reads the position saved by message 11; -1 means none was saved.
				int currentTheme = PrefStore.readInt(StringDecoder.decode(""), -1);

				// Guards against a list that shrank: a saved position of 5 with 3 items returns
				// without change.
				if (currentTheme == -1 || hotPlaces.getList().size() <= currentTheme)
				{
					return;
				}
				// 对比保存的数据和传递过来的是否有区别,对应的position要和传递过来的一致
				HotPlace place = hotPlaces.getList().get(currentTheme);

				// Only a changed flag rebuilds the item; removing it and adding it back at the
				// same index keeps the order, e.g. index 2 of [a, b, c, d].
				if (interest != place.isInterested())
				{
					hotPlaces.remove(currentTheme);
					place.setInterested(interest);

					Logger.debug(StringDecoder.decode(""), interest + "  " + currentTheme);
					List<HotPlace> hotPlaceList;
					if (interest)
					{
						Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

						hotPlaceList = hotPlaces.getList();
						hotPlaceList.add(currentTheme, toggleUserInPlace(place, StringDecoder.decode("")));
					}
					else
					{
						Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

						hotPlaceList = hotPlaces.getList();
						hotPlaceList.add(currentTheme, toggleUserInPlace(place, StringDecoder.decode("")));
					}
					// The adapter gets the same PageList again and is told to redraw.
					hotPlaceAdapter.setData(hotPlaces);
					hotPlaceAdapter.notifyDataSetChanged();

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 当前兴趣标签下的数据
	 */
	private PageList<HotPlace> hotPlaces = new PageList<HotPlace>();

	private Handler handler = new Handler()
	{
		// Reused by messages 11, 12 and 13; each sets it before use.
		private String interest;

		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 11:
				interest = (String) msg.obj;

				int position = msg.arg1;

				// Saved so onActivityResult can find the item that was opened.
				PrefStore.saveInt(StringDecoder.decode(""), position);

				Intent intent = new Intent(getActivity2(), DateThemeDetailActivity.class);
				intent.putExtra(StringDecoder.decode(""), interest);
				// Request code 1 is the only case onActivityResult handles.
				startActivityForResult(intent, 1);

				break;
			case 12:// 同主题相约

				interest = (String) msg.obj;

				openActivityNewTaskWithExtra(SameThemeDatesActivity.class, StringDecoder.decode(""), interest);
				break;
			case 13:

				HotPlace bean = (HotPlace) msg.obj;

				// Joining with "" turns the long id into the string that is stored.
				interest = "" + bean.getId();
				PrefStore.saveString(StringDecoder.decode(""), interest);
				PrefStore.saveString(StringDecoder.decode(""), bean.getName());
				PrefStore.saveLong(StringDecoder.decode(""), bean.getDate());
				PrefStore.saveString(StringDecoder.decode(""), bean.getImageUrl());

				openActivityNewTask(InterestListActivity.class);

				break;
			case 14://感兴趣

				// With no current user nothing is toggled or sent; the navigator call is made
				// instead.
				if (MyApplication.currentUser == null)
				{
					ActivityNavigator.startActivityWithExtraIfLoggedIn(getActivity2(), SingleThemeActivity.class,
							StringDecoder.decode(""), true);
					break;
				}

				int pos = msg.arg1;

				HotPlace place = (HotPlace) msg.obj;

				String interested;
				// Flips the flag and picks the marker string that both toggleUserInPlace and
				// sendInterest compare against.
				if (place.isInterested())
				{
					place.setInterested(false);
					interested = StringDecoder.decode("");
				}
				else
				{
					place.setInterested(true);
					interested = StringDecoder.decode("");
				}

				Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

				// Replaced at the same index, as in onActivityResult, so the tapped row stays in
				// place.
				hotPlaces.remove(pos);

				hotPlaces.getList().add(pos, toggleUserInPlace(place, interested));

				hotPlaceAdapter.setData(hotPlaces);
				hotPlaceAdapter.notifyDataSetChanged();

				// The list changes before the server answers; onResponse shows a toast on error
				// and leaves the list as it is.
				sendInterest(interested, place.getId());
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sends 1 or 0 for the matching marker with flag 201, routed back to onResponse; any other
	 * string sends nothing.
	 */
	protected void sendInterest(String interested, long interestId)
	{
		if (StringDecoder.decode("").equals(interested))
		{
			RequestFactory.setThemeInterest(interestId, 1).send(getActivity2(), 201);
		}
		else if (StringDecoder.decode("").equals(interested))
		{
			RequestFactory.setThemeInterest(interestId, 0).send(getActivity2(), 201);
		}
	}

	/**
	 * Edits place itself and returns it. The remove branch drops only the first user whose id
	 * equals the current user's and lowers the count by one, e.g. count 3 with [A, me, B] becomes
	 * 2 with [A, B]; the add branch puts the current user first and raises the count.
	 */
	protected HotPlace toggleUserInPlace(HotPlace place, String interested)
	{
		List<User> users = place.getUsers();

		if (StringDecoder.decode("").equals(interested))
		{
			for (int i = 0; i < users.size(); i++)
			{
				if (MyApplication.currentUser.getUserId().longValue() == users.get(i).getUserId().longValue())
				{
					users.remove(i);
					place.setInterestCount(place.getInterestCount() - 1);

					Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + users.size());
					break;
				}
			}
		}
		else if (StringDecoder.decode("").equals(interested))
		{
			users.add(0, MyApplication.currentUser);
			place.setInterestCount(place.getInterestCount() + 1);
		}

		place.setUsers(users);

		return place;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The intent extra comes first; the saved bundle covers a recreated activity whose intent
		// lacks it.
		themeId = getIntent().getStringExtra(StringDecoder.decode(""));

		if (themeId == null && savedInstanceState != null)
		{
			themeId = savedInstanceState.getString(StringDecoder.decode(""));
		}
		if (themeId == null)
		{
			// started again with no theme (the signed-out "interested" tap's relaunch): the list can't ask for one
			finish();
			return;
		}

		// The layout is set only after a theme id is known, so an activity that finishes early
		// inflates nothing.
		setContentView(R.layout.yh_date_single_theme);

		initEmpty();
		checkDate();
		initFragments(themeId);
	}

	private void initFragments(String themeId)
	{
		hotPlaceAdapter = new SingleThemeAdapter(getActivity2(), hotPlaces, handler, StringDecoder.decode("") + themeId);

		listFragment = new SingleThemeListFragment(hotPlaceAdapter, themeId, StringDecoder.decode("") + themeId);

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.yh_date_theme_single_lv_rl, listFragment);
		// commitAllowingStateLoss does not throw when state is already saved, but the replace can
		// then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Read back in onCreate when the intent has no id.
		outState.putString(StringDecoder.decode(""), themeId);
	}

	private void checkDate()
	{
		listContainer = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);

		backImg = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);

		backLl = (LinearLayout) findViewById(R.id.yh_date_theme_single_back_ll);
		backLl.setOnClickListener(backClickListener);

	}

	@Override
	public void onResponse(HttpResponse res, int flag)
	{
		JSONObject param = res.getContentJsonObject();

		switch (flag)
		{
		case 201:
			dismissProgress();

			// optInt returns 0 for a missing field, so a response without it is treated like
			// success.
			if (param.optInt(StringDecoder.decode("")) == 0)
			{
				Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
			}
			else
			{
				showToast2(param.optString(StringDecoder.decode("")));
			}
			break;

		default:
			break;
		}
	}

	private void initEmpty()
	{

	}

	/**
	 * Only the back layout is wired to this listener, and it finishes the activity.
	 */
	class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.yh_date_theme_single_back_ll:
				finish();
				break;
			default:
				break;
			}

		}

	}
}
