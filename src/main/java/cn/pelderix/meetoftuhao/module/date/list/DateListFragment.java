/*
 * Shows a pull-to-refresh list of appointment entries together with server-pushed theme entries.
 * On the first view creation it shows any cached CityDate and then requests page one as request
 * 21. Load-more is request 22 and uses the cursor from the last result. onResponse dispatches by
 * request id. Pages are merged with pushed themes, re-indexed and handed to the adapter; request
 * 444 records an application and sends a chat message, and request 4 removes an entry. The adapter
 * reports row actions through the Handler with codes 36, 10, 34, 35 and 37. These lead to
 * applying, a cancel dialog, theme screens, the detail screen, or launching or downloading an ad's
 * app. The host activity must be a DateListActivity that implements Callback.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.AppointmentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class DateListFragment extends BaseFragment {

	public HomeListView dateList;

	private CityDate cityDate;
	private AppointmentAdapter adapter;
	private TextView emptyText;

	private View rootView;
	private DateListActivity activity;

	private CacheManager<CityDate> cityDateStore;
	/**
	 * Holds the list position taken when the cancel dialog opens. A successful request 4 removes
	 * the entry at that position.
	 */
	private int pendingPosition;
	private ListDialog dialog;
	/**
	 * Result code for the detail screen, checked in onActivityResult.
	 */
	private final int requestCode = 150;
	/**
	 * The entry whose detail screen was opened last; onActivityResult updates its applied flag.
	 */
	private AppointmentMessage clickedMessage;
	/**
	 * The entry being applied to; the 444 response reads its user and id.
	 */
	private AppointmentMessage selectedMessage;
	private Callback callback;

	public DateListFragment() {
		// Starts with an empty CityDate so initViews can build the adapter before any cached or
		// network data exists.
		cityDate = new CityDate();
	}

	public static DateListFragment newInstance(int index) {
		Bundle args = new Bundle();
		args.putInt(StringDecoder.decode(""), index);
		DateListFragment fragment = new DateListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host's homeScrollListener is used in setupListView, so the host must be a
		// DateListActivity.
		this.activity = (DateListActivity) activity;
		try {
			// A host that does not implement Callback fails here, and the error message includes
			// the activity's description.
			callback = (Callback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + StringDecoder.decode(""));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView outlives view recreation, so inflation and data loading happen only once. It is
		// detached from any earlier parent before reuse because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_datelist_city_listview, container, false);
			initViews();
			initData();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();

		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews() {
		dateList = (HomeListView) rootView.findViewById(R.id.date_lv);
		emptyText = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
		emptyText.setText(StringDecoder.decode(""));
		setupListView();
		// The adapter gets the handler so that row taps arrive as Handler messages.
		adapter = new AppointmentAdapter(getActivity(), cityDate.getAppointments(), handler);
		dateList.setAdapter(adapter);
	}

	private void setupListView() {
		dateList.init();
		dateList.setOnRefreshListener(onRefreshListener);
		dateList.setOnMyScroll(activity.homeScrollListener);
		dateList.setCanRefresh(true);
		// Load-more stays off until a page-one response reports that more entries exist.
		dateList.setCanLoadMore(false);
		dateList.setOnLoadListener(null);
	}

	protected void initData() {
		cityDateStore = new CacheManager<>();

		// A cached result, if one exists, is shown right away; refreshList then requests page one
		// either way.
		cityDate = cityDateStore.get(StringDecoder.decode(""));
		if (cityDate != null) {
			adapter.setAppointments(cityDate.getAppointments());
		}
		refreshList();
	}

	@Override
	public void onResponse(HttpResponse response, int requestId) {
		super.onResponse(response, requestId);
		JSONObject jsonObject = response.getJson();
		switch (requestId) {
			case 4:// 对话框中发出的请求
				// Each branch in this method treats an integer field equal to 0 as success and
				// otherwise shows a string field from the response as a toast.
				if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
					removeAt(pendingPosition);
				} else {
					showToast(jsonObject.optString(StringDecoder.decode("")));
				}
				break;

			case 21:// 第一页（刷新）
				if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
					cityDate = JsonParser.parseCityDate(response.getJson());
					// Empty-text visibility is decided from the server list before pushed themes
					// are inserted.
					emptyText.setVisibility(cityDate.getAppointments().isEmpty() ? View.VISIBLE : View.GONE);
					insertPushedThemes(cityDate.getAppointments(), response.getJson());
					updateIndexes(cityDate.getAppointments());
					onRefreshFinished();
					// The fresh page one is cached in the background so the next creation can show
					// it at once.
					CacheManager.putAsync(StringDecoder.decode(""), cityDate);
				} else {
					showToast(jsonObject.optString(StringDecoder.decode("")));
				}
				break;

			case 22:// 加载更多
				if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
					CityDate mMoreDate = JsonParser.parseCityDate(response.getJson());
					// Pushed themes are inserted into the new page only, so an afterId is looked
					// up among that page's entries. The page is then appended and the whole list
					// is re-indexed.
					insertPushedThemes(mMoreDate.getAppointments(), response.getJson());
					cityDate.getAppointments().addAll(mMoreDate.getAppointments());
					cityDate.setHasMore(mMoreDate.hasMore());
					cityDate.setCursor(mMoreDate.getCursor());
					updateIndexes(cityDate.getAppointments());
					onLoadMoreFinished();
				} else {
					showToast(jsonObject.optString(StringDecoder.decode("")));
				}
				break;

			case 444:// 报名约会
				dismissDialog();
				if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
					// Users without VIP have their application count raised by one locally.
					if (!MyApplication.isVipUser()) {
						MyApplication.userDataConfig.setApplyCount(MyApplication.userDataConfig.getApplyCount() + 1);
						Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userDataConfig.getApplyCount());
				}
					RongMessageHelper.saveConversationFlags(selectedMessage.getUser().getId() + "", null, true, false, selectedMessage.getId() + "");
					// Builds a system message from the appointment id, a numeric id from the
					// response and the current user's id, then sends it to the entry's owner and
					// updates the conversation flags and count.
					String sysContent = JsonBuilder.buildContent(StringDecoder.decode(""), selectedMessage.getId(), Long.parseLong(jsonObject.optString(StringDecoder.decode(""))),
							MyApplication.currentUser.getId(), StringDecoder.decode(""));
					RongMessageHelper.sendTextMessage(StringDecoder.decode(""), selectedMessage.getUser().getId() + "", sysContent, null, 0);
					RongMessageHelper.saveDefaultCount(selectedMessage.getUser().getId() + "", 1);
					RongMessageHelper.applyPendingAction(selectedMessage.getUser().getId() + "");
					AnalyticsEvents.onDateApply();
					// Marks the entry as applied and redraws so the row shows the new state.
					selectedMessage.setApplied(1);
					adapter.notifyDataSetChanged();
					showToast(StringDecoder.decode(""));
				} else {
					showToast(jsonObject.optString(StringDecoder.decode("")));
				}
				break;
		}
	}

	/**
	 * Sets each entry's index to its list position. This runs after every insertion, so placing a
	 * theme at the front shifts every later index by one.
	 */
	private void updateIndexes(List<AppointmentMessage> appointments) {
		for (int i = 0; i < appointments.size(); i++) {
			AppointmentMessage appointmentMessage = appointments.get(i);
			appointmentMessage.setIndex(i);
		}
	}

	/**
	 * A null afterId appends the theme at the end and -1 puts it at the front. Any other value
	 * inserts it right after the first entry with that id, and the theme is dropped if no entry
	 * matches. For example, with ids [5, 7] and afterId 5 the list becomes [5, T, 7]. Pushes are
	 * handled in order, so of two themes with -1, the second ends up first.
	 */
	private void insertPushedThemes(List<AppointmentMessage> appointments, JSONObject serverJson) {
		List<DateThemePush> dateThemePushes = JsonParser.parseThemePushes(serverJson);
		for (int i = 0; i < dateThemePushes.size(); i++) {
			DateThemePush pushTheme = dateThemePushes.get(i);
			AppointmentMessage appointmentMessage = new AppointmentMessage();
			appointmentMessage.setType(StringDecoder.decode(""));
			appointmentMessage.setDateTheme(pushTheme.getDateTheme());
			if (pushTheme.getAfterId() == null) {
				appointments.add(appointmentMessage);
			} else if (pushTheme.getAfterId() != -1) {
				for (int j = 0; j < appointments.size(); j++) {
					// Entries without an id are skipped when matching.
					if (appointments.get(j).getId()!=null && appointments.get(j).getId().equals(pushTheme.getAfterId())) {
						appointments.add(j + 1, appointmentMessage);
						break;
					}
				}
			} else {
				appointments.add(0, appointmentMessage);
			}
		}
	}

	/**
	 * Removes the entry from the data list first, then tells the adapter to refresh that position.
	 */
	private void removeAt(int position) {
		cityDate.getAppointments().remove(position);
		adapter.refreshItem(position);
	}

	@Override
	public void onRequestFinished(int requestId) {
		super.onRequestFinished(requestId);
		// Every finished request closes both the refresh and the load-more indicators, whether it
		// succeeded or failed.
		dateList.onRefreshComplete();
		dateList.onLoadMoreComplete();
	}

	private void onLoadMoreFinished() {
		adapter.setAppointments(cityDate.getAppointments());
		dateList.onLoadMoreComplete();
		// When more entries exist the load listener is set again; otherwise load-more is turned
		// off.
		if (cityDate.hasMore()) {
			dateList.setOnLoadListener(onLoadListener);
		} else {
			dateList.setCanLoadMore(false);
		}
	}

	// 刷新收到数据的处理
	private void onRefreshFinished() {
		adapter.setAppointments(cityDate.getAppointments());
		dateList.onRefreshComplete();
		if (cityDate.hasMore()) {
			dateList.setOnLoadListener(onLoadListener);
			dateList.setCanLoadMore(true);
		} else {
			dateList.setCanLoadMore(false);
		}
		dateList.setCanRefresh(true);
	}

	@Override
	protected void loadData() {

	}

	protected void refreshList() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		// The user's sex is mapped before the request: 0 becomes 1, 1 becomes 0, and any other
		// value, or no logged-in user, becomes 2. For example, a user with sex 1 requests with 0.
		Integer sex = MyApplication.currentUser == null ? 2 : (int) MyApplication.currentUser.getSex();
		if (sex != null && sex == 0) {
			sex = 1;
		} else if (sex != null && sex == 1) {
			sex = 0;
		} else {
			sex = 2;
		}
		// Filter values come from preferences, with 0, 0 and -1 as the integer defaults. The
		// response arrives as request 21.
		RequestFactory.getDateList(StringDecoder.decode(""), sex, Integer.valueOf(PrefStore.getInt(StringDecoder.decode(""), 0)), Integer.valueOf(PrefStore.getInt(StringDecoder.decode(""), 0)), Integer.valueOf(PrefStore.getInt(StringDecoder.decode(""), -1)), PrefStore.getString(StringDecoder.decode(""), StringDecoder.decode("")),
				PrefStore.getValue(StringDecoder.decode("")), PrefStore.getValue(StringDecoder.decode("")))//
				.send(getRequestListener(), 21, StringDecoder.decode(""));
	}

	protected void loadMore() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

		Integer sex = MyApplication.currentUser == null ? 2 : (int) MyApplication.currentUser.getSex();
		if (sex != null && sex == 0) {
			sex = 1;
		} else if (sex != null && sex == 1) {
			sex = 0;
		} else {
			sex = 2;
		}
		// The cursor from the last result is sent as a string, and the response arrives as request
		// 22.
		RequestFactory.getDateList(cityDate.getCursor() + "", sex, Integer.valueOf(PrefStore.getInt(StringDecoder.decode(""), 0)), Integer.valueOf(PrefStore.getInt(StringDecoder.decode(""), 0)), Integer.valueOf(PrefStore.getInt(StringDecoder.decode(""), -1)), PrefStore.getString(StringDecoder.decode(""), StringDecoder.decode("")),
				PrefStore.getValue(StringDecoder.decode("")), PrefStore.getValue(StringDecoder.decode("")))//
				.send(getRequestListener(), 22, StringDecoder.decode(""));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 36:
					// Here msg.obj is a position in the current appointment list.
					selectedMessage = cityDate.getAppointments().get((Integer) msg.obj);
					handleItemClick(selectedMessage);
					break;

				case 10:
					final AppointmentMessage appointment = (AppointmentMessage) msg.obj;
					pendingPosition = msg.arg1;
					if (dialog != null && dialog.isShowing()) {
						return;
					}
					dialog = new ListDialog(getActivity(), R.style.Dialog);
					dialog.setTitle(StringDecoder.decode(""));
				dialog.setFirstListener(new ListDialog.OnFirstClickListener() {
					@Override
					public void onFirstClick() {
							// Without a logged-in user, the host activity's own class is started
							// with a boolean extra instead of sending the cancel request.
							if(MyApplication.currentUser == null){
								ActivityNavigator.startWithBooleanExtra(getActivity(), getActivity().getClass(), StringDecoder.decode(""), true);
							}else{
						RequestFactory.cancelDate(appointment.getId(), 0)
								.send(getRequestListener(), 4, StringDecoder.decode(""));
					}
					}
				});
				dialog.show();
				break;

				case 34:
					DateTheme dateTheme = (DateTheme) msg.obj;
					// Type-3 themes marked single open SingleThemeActivity; all other themes open
					// DateThemeDetailActivity.
					if (dateTheme.getType() == 3 && dateTheme.isSingle()) {
					ActivityNavigator.startWithExtra(getActivity(), SingleThemeActivity.class, StringDecoder.decode(""), dateTheme.getId() + "");
					} else {
						ActivityNavigator.startWithExtra(getActivity(), DateThemeDetailActivity.class, StringDecoder.decode(""), dateTheme.getId() + "");
				}
				break;

				case 35:
					EventTracker.onDateDetailOpen();
					callback.onItemRemoved(-1);
					clickedMessage = (AppointmentMessage) msg.obj;
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(getActivity(), DetailTestActivitiy.class);
					// The detail screen gets the appointment id and the owner's id through
					// preferences rather than intent extras.
					PrefStore.putLong(StringDecoder.decode(""), clickedMessage.getId());
					PrefStore.putLong(StringDecoder.decode(""), clickedMessage.getUser().getId());
					PrefStore.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					// The result comes back to onActivityResult under requestCode 150.
					startActivityForResult(intent, requestCode);
					break;
				case 37:
					Ad ad = (Ad) msg.obj;
					AnalyticsEvents.onAdClick(ad.getPackageName());
					openOrDownload(ad.getPackageName(), ad.getDownloadUrl());
					break;
				default:
					break;
			}
		}
	};

	private void handleItemClick(AppointmentMessage msg) {
		int status = msg.getStatus();
		// Tapping one's own entry only shows a toast. For other users' entries, only status 0 with
		// applyState 0 sends an application. Statuses 1 to 6 show toasts, and any other status
		// does nothing.
		if (msg.getUser().getId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast(StringDecoder.decode(""));
		} else {
			switch (status) {
				case 0:
					if (msg.getApplyState() == 0) {
						applyToDate(msg);
					} else if (msg.getApplyState() == 1) {
						showToast(StringDecoder.decode(""));
					}
					break;
				case 1:
					showToast(StringDecoder.decode(""));
					break;
				case 2:
					showToast(StringDecoder.decode(""));
					break;
				case 3:
					showToast(StringDecoder.decode(""));
					break;
				case 4:
				case 5:
				case 6:
					showToast(StringDecoder.decode(""));
					break;
			}
		}
	}

	protected void applyToDate(AppointmentMessage msg) {
		Double fee = msg.getFee();
		// Non-VIP users are sent to VipActivity when the fee's integer part is nonzero. A fee of
		// 0.5 has intValue 0, so it counts as free.
		if (!MyApplication.isVipUser() && fee != null && fee.intValue() != 0) {
			startActivity2(VipActivity.class);
			return;
		}
		showLoadingDialog(StringDecoder.decode(""));
		// The application is sent with null and zero extra fields, and the reply arrives as
		// request 444.
		RequestFactory.applyDate(msg.getId(),//
				null,//
				null,//
				null,//
				0L,//
				0)//
				.send(getRequestListener(), 444, StringDecoder.decode(""));
	}

	public HomeListView.OnRefreshListener onRefreshListener = new HomeListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			showMessage(StringDecoder.decode(""));
			// Closes the load-more indicator before refreshing. When offline, the refresh
			// indicator closes after 200 ms and a toast is shown.
			dateList.onLoadMoreComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				refreshList();
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						dateList.onRefreshComplete();
					}
				}, 200);
				showToastCenter(StringDecoder.decode(""));
			}
		}
	};

	HomeListView.OnLoadListener onLoadListener = new HomeListView.OnLoadListener() {
		@Override
		public void onLoad() {
			showMessage(StringDecoder.decode(""));
			// Mirrors the refresh listener: it closes the refresh indicator, and when offline it
			// closes the load-more indicator after 200 ms.
			dateList.onRefreshComplete();
			MobclickAgent.onEvent(getActivity(), StringDecoder.decode(""));
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				loadMore();
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dateList.onLoadMoreComplete();
					}
				}, 200);
				showToastCenter(StringDecoder.decode(""));
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK marks the clicked entry as applied and 507 marks it as not applied; any other
		// result leaves it unchanged.
		if (requestCode == this.requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				clickedMessage.setApplied(1);
				adapter.notifyDataSetChanged();
			} else if (resultCode == 507) {
				clickedMessage.setApplied(0);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void openOrDownload(String packageName, String appUrl) {
		// An installed app is launched and its package is no longer tracked. Otherwise a file
		// named after the package is looked for in the app's external Downloads folder. If that
		// file is a valid package archive it is installed and tracked; if it exists but is not
		// valid, a toast is shown. If there is no file, a download starts when the network is
		// available, or else a toast is shown.
		if (AppHelper.isPackageInstalled(getContext(), packageName)) {
			AppHelper.launchApp(getActivity(), packageName);
			AppHelper.removeTrackedUrl(packageName);
		} else {
			File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), packageName + StringDecoder.decode(""));
			if (AppHelper.fileExists(file)) {
				if (AppHelper.isApkArchive(getContext(), file.getPath())) {
					AppHelper.installApk(getContext(), Uri.fromFile(file));
					AppHelper.addTrackedUrl(packageName);
				} else {
					showToast(StringDecoder.decode(""));
				}
			} else if (NetworkUtils.isNetworkAvailable(getActivity())) {
				AppHelper.enqueueDownload(getContext(), appUrl, file.getName());
				AppHelper.addTrackedUrl(packageName);
				AnalyticsEvents.onAdDownload(packageName);
				showToast(StringDecoder.decode(""));
			} else {
				showToast(StringDecoder.decode(""));
			}
		}
	}

	/**
	 * Implemented by the host activity; it is called with -1 when a detail screen opens.
	 */
	public interface Callback {
		void onItemRemoved(int position);
	}
}
