/*
 * Shows a web page in a WebView, using the URL passed in the launch intent under a fixed title. A
 * loading indicator stays up until the chrome client reports 100 percent progress, and link clicks
 * load in the same view. The back key steps through the page history and closes the screen only
 * when there is nothing left to go back to.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.cache.Logger;

public class GiftbenefitsActivity extends BaseActivity {
	private LinearLayout backLayout;
	private WebView webView;
	private TextView titleText;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The URL is read before the layout is set and is loaded into the WebView in checkDate.
		url = getIntent().getStringExtra(StringDecoder.decode(""));
		setContentView(R.layout.yh_setting_userhelp);
		checkDate();
	}

	void checkDate() {
		titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		titleText.setText(StringDecoder.decode(""));
		// The indicator is dismissed only when onProgressChanged reports 100.
		showLoading(null);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		// Wide viewport together with overview mode makes the page fit the screen width at first.
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				Logger.log(StringDecoder.decode(""), "" + progress);
				if (progress == 100) {
					dismissProgress();
				}
			}
		});
		// JavaScript is enabled before the page is loaded.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new UrlLoadWebViewClient());

		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private class UrlLoadWebViewClient extends WebViewClient {// 自定义的WebViewClient

		// 对要访问的url做拦截
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps navigation inside this WebView
			// instead of passing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes back when there is history and otherwise finishes the screen; other
		// keys get the default handling.
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {// 当webview不是处于第一页面时，back键做为后退功能
			webView.goBack();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
