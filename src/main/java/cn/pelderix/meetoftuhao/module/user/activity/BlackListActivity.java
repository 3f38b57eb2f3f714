/*
 * Shows the current user's blacklist and lets entries be opened or removed. onCreate sends anyone
 * without a user id to login; otherwise it wires a UserListAdapter to the handler and requests the
 * list with tag 1111. The adapter posts handler messages: what 110 opens a profile, and what 1111
 * opens the removal dialog for the chosen user. A successful removal request (tag 99), or a
 * flagged result from the profile screen, drops selectedUser from adapter.items, so selectedUser
 * must be set before either path runs.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.adapter.UserListAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.util.Vector;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity {

	private ListView listView;

	private UserListAdapter adapter;

	/**
	 * Request code for the profile screen; onActivityResult compares against this field, which its
	 * parameter of the same name shadows.
	 */
	private final int requestCode = 114;

	/**
	 * Built with no Looper argument, so it runs on the thread that creates the activity, the main
	 * thread, and may touch views; each message carries a User in obj.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 110:
				selectedUser = (User) msg.obj;
				if (MyApplication.currentUser != null) {
					// Tapping your own entry opens your own home screen; for anyone else the id
					// goes into PrefStore, not the intent, before the profile screen starts for a
					// result.
					if (selectedUser.getUserId().longValue() == MyApplication.currentUser
							.getUserId().longValue()) {
						openActivity(MeHomeActivity.class);
					} else {
						PrefStore
								.saveLong(StringDecoder.decode(""),
										selectedUser.getUserId().longValue());

						Intent it = new Intent(BlackListActivity.this,
								OthersHomeActivity.class);
						startActivityForResult(it, requestCode);

					}
				}
				break;

			// This 1111 is a handler message code and only shares its number with the request tag
			// checked in onResponse.
			case 1111:
				selectedUser = (User) msg.obj;
				checkDate();
				break;

			}

		};

	};

	private User selectedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MyApplication.getCurrentUserId() == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(),
					BlackListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_user_blacklist);

			// 标题栏
			TitleBar topbar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
			topbar.setLeft(R.drawable.x_yh_top_back, StringDecoder.decode(""));
			topbar.backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			listView = (ListView) findViewById(R.id.user_blacklist_listview);
			// Starts with no data; the list fills when the 1111 response calls setData.
			adapter = new UserListAdapter(getActivity2(), null, handler);
			listView.setAdapter(adapter);

			showLoading(null);
			RequestFactory.listRequest().execute(getActivity2(), 1111);
		}

	}

	@Override
	public void onResponse(HttpResponse response, int requestType) {
		// Every response closes the loading indicator, and any non-zero status shows the message
		// field before the request type is checked, so both requests share this error path.
		dismissProgress();
		JSONObject json = response.getJson();
		int sc = json.optInt(StringDecoder.decode(""));
		if (sc != 0) {
			String mString = json.optString(StringDecoder.decode(""));
			showToast2("" + mString);
		}

		if (requestType == 1111) {
			if (sc == 0) {
				Vector<User> users = JsonParser.parseUsers(json);
				adapter.setData(users);
			}
		}
		if (requestType == 99) {
			if (sc == 0) {
				// Vector.remove matches by equals, and selectedUser came from the adapter's own
				// message, so it matches the listed entry.
				adapter.items.remove(selectedUser);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void checkDate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity2());
		// The dialog is titled with the user's district and offers a single item; choosing index 0
		// sends the removal request tagged 99.
		builder.setTitle(selectedUser.getDistrict());
		builder.setItems(new String[] { StringDecoder.decode("") },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int item) {
						switch (item) {
						case 0:
							showLoading(StringDecoder.decode(""));
							RequestFactory.idOneRequest(
									selectedUser.getUserId().longValue())
									.execute(getActivity2(), 99,
											StringDecoder.decode(""));
							break;

						}
					}
				});
		builder.create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only a successful result from the screen launched with this class's code; a null
		// intent leaves the list unchanged.
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			if (data != null) {
				boolean isUnablePeople = data.getBooleanExtra(
						StringDecoder.decode(""), false);
				if (isUnablePeople) {
					adapter.items.remove(selectedUser);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
