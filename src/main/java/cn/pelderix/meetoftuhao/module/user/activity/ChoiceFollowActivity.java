/*
 * Lets the signed-in user pick someone they follow and returns the choice to the caller as a
 * result. An optional Goods extra turns on a prompt built from its count and type. The same goods
 * goes to the UserByGoodsFragment, which fills the shared PageList through the FollowListAdapter,
 * and it limits who may be chosen. A tap reaches the handler as message 111, which returns
 * adapter.selectedUserId with RESULT_OK unless the user's height exceeds the goods count. Without
 * a signed-in user the screen redirects to login and finishes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowListAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.UserByGoodsFragment;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.HttpResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity {

	private FollowListAdapter adapter;
	private User selectedUser;
	private PageList<User> users;
	private UserByGoodsFragment followFragment;

	private String title;
	private Goods goods;
	private LinearLayout promptLayout;
	private TextView promptText;

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				selectedUser = (User) msg.obj;

				// With no goods there is no limit, so any tap is accepted at once, and the return
				// skips the check below.
				if (goods == null) {
					Intent intent = new Intent();
					// The caller receives the adapter's selectedUserId, not an id read from
					// selectedUser, so the adapter must set that field before posting the message.
					intent.putExtra(StringDecoder.decode(""),
							adapter.selectedUserId);
					setResult(RESULT_OK, intent);
					finish();
					return;
				}

				// the user's value exceeds the goods count: refuse the choice
				if (selectedUser.getHeight() != null && selectedUser.getHeight() > goods.getCount()) {
					showToast2(StringDecoder.decode(""));
					return;
				}else {
					Intent intent = new Intent();
					intent.putExtra(StringDecoder.decode(""),
							adapter.selectedUserId);
					setResult(RESULT_OK, intent);
					finish();
				}

				break;

			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MyApplication.getCurrentUserId() == null) {

			ActivityNavigator.startActivityIfLoggedIn(getActivity2(),
					ChoiceFollowActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_user_myfollows);
			Intent intent = getIntent();
			title = intent.getStringExtra(StringDecoder.decode(""));
			// Read before checkDate, which needs goods to decide whether the prompt row shows.
			goods = (Goods) intent.getSerializableExtra(StringDecoder.decode(""));

			checkDate();

			// A missing or empty title extra falls back to a fixed default before the title bar
			// uses it.
			if (TextUtils.isEmpty(title)) {
				title = StringDecoder.decode("");
			}

			// 标题栏
			TitleBar topbar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
			topbar.setLeft(R.drawable.x_yh_top_back, title);
			topbar.backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// One PageList backs the adapter, and the fragment gets that adapter plus the current
			// user id and the same goods.
			users = new PageList<User>();
			adapter = new FollowListAdapter(getActivity2(), users, handler);
			followFragment = new UserByGoodsFragment(adapter,
					MyApplication.getCurrentUserId().longValue(), goods);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.choice_myfollows_rl, followFragment);
			transaction.commit();
		}
	}

	private void checkDate() {

		promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
		promptText = (TextView) findViewById(R.id.choice_promt_tx);

		if (goods != null) {
			String type = getTypeText();
			int count = goods.getCount();
			// The prompt is fixed text, then the goods count, fixed text, the type label and fixed
			// text.
			promptText
					.setText(StringDecoder.decode("") + count + StringDecoder.decode("")
							+ type + StringDecoder.decode(""));
			promptLayout.setVisibility(View.VISIBLE);
		} else {
			promptLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Goods types 0 and 1 map to fixed labels; any other type gives an empty string, so the prompt
	 * simply has no label there.
	 */
	private String getTypeText() {
		String text = "";
		switch (goods.getType()) {
		case 0:
			text = StringDecoder.decode("");
			break;
		case 1:
			text = StringDecoder.decode("");
			break;

		}
		return text;
	}

	@Override
	public void onResponse(HttpResponse response, int requestType) {
		JSONObject json = response.getJson();
		int sc = json.optInt(StringDecoder.decode(""));
		if (sc != 0) {
			String mString = json.optString(StringDecoder.decode(""));
			showToast2("" + mString);
		}

		// A non-zero status has already shown its message above; only a zero status for tag 662
		// shows a fixed message and finishes with RESULT_OK and an empty intent.
		if (sc == 0 && requestType == 662) {
			showToast2(StringDecoder.decode(""));

			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
