/*
 * Lists the VIP price packages and, once the user picks one, opens the payment screen with a
 * PayTag built from that package. onCreate binds the views, shows the loading indicator and sends
 * request 123. On a successful reply, onResponse parses the Vip bean and hands its tags and the
 * handler to VipTagAdapter. A selection arrives as a handler message with what = 123 carrying the
 * chosen index. The handler reads vip, so it relies on the response having been parsed first.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.network.RequestFactory;

import frame.upload.HttpResponse;

/**
 * VIP续费页
 */
public class VipRenewActivity extends BaseActivity {
	// VIP价格选择
	private ListView packageList;
	private VipTagAdapter adapter;
	private LinearLayout backLayout;
	// vip价格包
	private Vip vip;
	private Integer selectedIndex;
	private VipTag vipTag;
	// 支付标签
	private PayTag payTag;
	private Boolean renewable = false;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:
				// 获取用户选择
				selectedIndex = (Integer) msg.obj;
				if (selectedIndex != null) {
					vipTag = vip.getVipTags().get(selectedIndex);
					payTag = new PayTag();
					payTag.setVipId(vipTag.getVipId());
					payTag.setPrice(vipTag.getPrice() + "");
					payTag.setMonths(vipTag.getMonths() + "");
					payTag.setLabel(StringDecoder.decode(""));
					// 判断是否可续费
					if (vipTag.getRenewType() == 0) {
						renewable = false;
					} else {
						renewable = true;
					}
					payTag.setRenewable(renewable);
					Intent intent = new Intent();
					intent.setClass(VipRenewActivity.this, PayActivity1.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(StringDecoder.decode(""), payTag);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing here takes the price list off the back stack, so leaving the
					// payment screen does not return to it.
					finish();
				}
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_renew_main);
		// 初始化界面控件
		checkDate();

		// 获取VIP价格列表
		showLoading("");
		// Request code 123 routes the reply to case 123 in onResponse. The handler's selection
		// message uses the same number but arrives through a different callback.
		RequestFactory.intThirdRequest(0).send(getThis(), 123);
	}

	private void checkDate() {
		packageList = (ListView) findViewById(R.id.vip_renew_package_lv);
		backLayout=(LinearLayout) findViewById(R.id.vip_renew_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResponse(HttpResponse response, int i) {
		dismissLoading();
		switch (i) {
		case 123:
			// A decoded status field equal to 0 counts as success. Any other value shows a decoded
			// message field as a toast, and the list stays empty.
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				vip = JsonParser.parseVip(response.getJson());
				adapter = new VipTagAdapter(getThis(), vip.getVipTags(), handler);
				packageList.setAdapter(adapter);
				GainFcionActivity.setListViewHeight(packageList);
			} else {
				showToast2(response.getString(StringDecoder.decode("")));
			}
			break;
		}
	}

}
