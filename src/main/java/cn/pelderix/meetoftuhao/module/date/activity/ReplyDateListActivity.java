/*
 * Shows a paged list of replies to the user's date posts and handles the actions taken on each
 * reply. The adapter posts Messages to messageHandler, each carrying the tapped AppointmentEntry.
 * The handler stores that entry in currentReply and then opens another screen, shows a dialog or
 * sends a request tagged with a numeric flag. The base class later calls handleResult with that
 * flag, which routes to a result method that changes currentReply's state, amount or count and
 * refreshes the adapter. currentReply is shared, so each response updates whichever entry was
 * tapped most recently.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyDateAdapter;
import cn.pelderix.meetoftuhao.module.date.list.NearbyUserListFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.date.view.TopBar;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import org.json.JSONObject;

public class ReplyDateListActivity extends BaseActivity {
	private TopBar topBar;
	/**
	 * Added to the reply's amount in onTipResult when a tip response reports success.
	 */
	private double amountDelta;
	private ListDialog tipDialog;
	private FragmentTransaction fragmentTransaction;
	private PageList<AppointmentEntry> replyList;
	private ReplyDateAdapter replyAdapter;
	private NearbyUserListFragment listFragment;
	/**
	 * Set by every handled message before any work, so later result callbacks know which entry to
	 * update.
	 */
	private AppointmentEntry currentReply;
	private RelativeLayout contentLayout;
	/**
	 * Passed unchanged to the list fragment's constructor; nothing here changes it from -1.
	 */
	private int replyIndex = -1;
	private CreditDialog optionDialog;
	/**
	 * message.what selects the action, and for every handled case message.obj must be an
	 * AppointmentEntry from the adapter.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Requests reply state 2 under flag 119, whose success branch marks the entry state 3
			// locally.
			case 10:
				EventTracker.trackPopupEvent();
				currentReply = (AppointmentEntry) message.obj;
				sendRequest(currentReply.getId(), 2, 119);
				break;
			// Requests reply state 3 under flag 118, whose success branch marks the entry state 9
			// and records a status-change event.
			case 11:
				currentReply = (AppointmentEntry) message.obj;
				sendRequest(currentReply.getId(), 3, 118);
				break;
			// Saves the poster's user id to preferences before the profile screen is opened.
			case 33:
				currentReply = (AppointmentEntry) message.obj;
				PrefStore.putLong(
						StringDecoder.decode(""),
						currentReply.getDateInfo().getUser()
								.getUserId().longValue());
				openActivity(OthersHomeActivity.class);
				break;
			case 35: // 心理测试
				// Saves the date id and a string value to preferences, then opens the test detail
				// screen.
				currentReply = (AppointmentEntry) message.obj;
				PrefStore.putLong(
						StringDecoder.decode(""),
						currentReply.getDateInfo().getDateId().longValue());
				PrefStore.putString(StringDecoder.decode(""), StringDecoder.decode(""));
				openActivity(DetailTestActivitiy.class);
				break;
			// Shows a confirm dialog for the entry, whose first button only brings up the loading
			// indicator.
			case 37:
				currentReply = (AppointmentEntry) message.obj;
				tipDialog = new ListDialog(ReplyDateListActivity.this,
						R.style.Dialog);
				tipDialog.setCustomText(StringDecoder.decode(""));
				tipDialog.setFirstListener(new ListDialog.OnFirstClickListener() {

							@Override
							public void onFirstClick() {
								showLoading(null);
							}
						});
				tipDialog.show();

				break;
			// On confirm, sends a request for the reply id with page 1, and its flag 113 response
			// goes to onReplyRemoved, which drops the entry from the list.
			case 50:
				currentReply = (AppointmentEntry) message.obj;
				tipDialog = new ListDialog(ReplyDateListActivity.this,
						R.style.Dialog);
				tipDialog.setCustomText(StringDecoder.decode(""));
				tipDialog.setFirstListener(new ListDialog.OnFirstClickListener() {

					@Override
					public void onFirstClick() {
						showLoading(StringDecoder.decode(""));
						RequestFactory.pageRequest(currentReply.getId() + "", null, 1)
								.execute(getActivity2(), 113,
										StringDecoder.decode(""));
					}
				});
				tipDialog.show();
				break;
			case 51:// 打赏
				currentReply = (AppointmentEntry) message.obj;
				optionDialog = new CreditDialog(
						ReplyDateListActivity.this, R.style.Dialog);
				optionDialog.confirmButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A null score means no option was picked, so only a toast is
								// shown and the dialog stays open.
								if (optionDialog.score == null) {
									showToast2(StringDecoder.decode(""));
								} else {
									optionDialog.dismiss();
									showLoading(StringDecoder.decode(""));
									// The reward amount is the score times 20, so a score of 3
									// sends 60, and flag 117 marks the entry state 1 on success.
									RequestFactory.rewardRequest(optionDialog.score.intValue() * 20, currentReply.getDateInfo().getUser()
											.getUserId(), currentReply
											.getDateInfo().getDateId()).execute(
														getActivity2(),
														117,
														StringDecoder.decode(""));
								}
							}
						});
				optionDialog.show();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the activity hands off to the navigator and finishes, and the
		// return skips layout and list setup.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), ReplyDateListActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_date_replydatelist);
		// Creates topBar, which onResume and onKeyDown dereference, so it must run before either.
		checkDate();
		replyList = new PageList<AppointmentEntry>();
		replyAdapter = new ReplyDateAdapter(messageHandler, getActivity2(), replyList);
		// The fragment shows the adapter, which is backed by the initially empty replyList.
		listFragment = new NearbyUserListFragment(replyAdapter, replyIndex);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.replydatelist_content_rl, listFragment);
		fragmentTransaction.commit();
	}

	void checkDate() {
		topBar = new TopBar(getActivity2(), findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout) findViewById(R.id.replydatelist_content_rl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-selecting the current tab on every resume makes the top bar apply its selection
		// again.
		topBar.setSelectedTab(topBar.currentTab);
	}

	@Override
	public void handleResult(HttpResponse httpResponse, int flag) {
		JSONObject response1 = httpResponse.getJson();
		if (flag == 112) {
			onDeleteResult(response1);
		} else if (flag == 113) {
			onReplyRemoved(response1);
		} else if (flag == 114) {
			onRefundResult(response1);
		} else if (flag == 115) {
			onConfirmResult(response1);
		} else if (flag == 116) {
			onTipResult(response1);
		} else if (flag == 117) {
			dismissProgress();
			// A result code of 0 means success; any other value makes the server's message appear
			// as a toast.
			if (response1.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				currentReply.setState(1);
				replyAdapter.notifyDataSetChanged();
			} else {
				showToast2(response1.optString(StringDecoder.decode("")));
			}
		} else if (flag == 119) {
			dismissProgress();
			if (response1.optInt(StringDecoder.decode("")) == 0) {
				currentReply.setState(3);
				replyAdapter.notifyDataSetChanged();
			} else {
				showToast2(response1.optString(StringDecoder.decode("")));
			}
		} else if (flag == 118) {
			dismissProgress();
			if (response1.optInt(StringDecoder.decode("")) == 0) {
				EventTracker.trackStatusChange();
				currentReply.setState(9);
				replyAdapter.notifyDataSetChanged();
			} else {
				showToast2(response1.optString(StringDecoder.decode("")));
			}
		}
	}

	void onConfirmResult(JSONObject response1) {
		dismissProgress();
		if (response1.optInt(StringDecoder.decode("")) == 0) {
			showToast2(StringDecoder.decode(""));
			currentReply.setState(3);
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast2(response1.optString(StringDecoder.decode("")));
		}
	}

	void onDeleteResult(JSONObject response1) {
		dismissProgress();
		if (response1.optInt(StringDecoder.decode("")) == 0) {
			showToast2(StringDecoder.decode(""));
			currentReply.setState(5);
			// Removing a reply lowers the date's reply count by one, for example from 4 to 3.
			currentReply.getDateInfo().setReplyCount(currentReply.getDateInfo().getReplyCount() - 1);
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast2(response1.optString(StringDecoder.decode("")));
		}
	}

	void onRefundResult(JSONObject response1) {
		dismissProgress();
		if (response1.optInt(StringDecoder.decode("")) == 0) {
			showToast2(StringDecoder.decode(""));
			currentReply.setState(7);
			// A refund halves the stored amount, so 50 becomes 25.
			currentReply.setAmount(currentReply.getAmount() / 2);
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast2(response1.optString(StringDecoder.decode("")));
		}
	}

	void onTipResult(JSONObject response1) {
		dismissProgress();
		dismissProgress();
		if (response1.optInt(StringDecoder.decode("")) == 0) {
			showToast2(StringDecoder.decode(""));
			currentReply.setAmount(currentReply.getAmount() + amountDelta);
			// The count is replaced with the server's value rather than incremented locally.
			currentReply.setCount(response1.optInt(StringDecoder.decode("")));
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast2(response1.optString(StringDecoder.decode("")));
		}
	}

	void onReplyRemoved(JSONObject response1) {
		dismissProgress();
		if (response1.optInt(StringDecoder.decode("")) == 0) {
			showToast2(StringDecoder.decode(""));
			// Removes the entry from the adapter's own list so the refresh drops its row.
			replyAdapter.pageList.remove(currentReply);
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast2(response1.optString(StringDecoder.decode("")));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Lets the top bar react to back, and the key still goes to super, so normal back
			// handling continues.
			topBar.handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows loading, then sends the state change; requestFlag picks the handleResult branch that
	 * applies the matching local state.
	 */
	protected void sendRequest(String replyId, int flag, int requestFlag) {
		showLoading(StringDecoder.decode(""));
		RequestFactory.replyStateRequest(replyId, flag).execute(getActivity2(), requestFlag,
				StringDecoder.decode(""));
	}
}
