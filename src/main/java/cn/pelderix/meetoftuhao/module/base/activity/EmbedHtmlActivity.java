/*
 * Shows a web page in a WebView built from intent extras that checkDate reads: a title, a url, a
 * referer and inline HTML. configureWebView picks one of three loads: the url with a referer
 * header when a referer is given, otherwise the inline HTML when present, otherwise the url alone.
 * UrlHandlingWebViewClient intercepts navigation: URLs with one prefix are handed to an intent,
 * URLs with one suffix go to downloadFile or an intent, and in inline-HTML mode every other URL
 * passes through the Alipay SDK's payment interceptor. Those branches set finishOnResume, which
 * closes the screen when the user comes back. JsBridge lets page script show toasts and close the
 * activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EmbedHtmlActivity extends BaseActivity {

	private WebView webView;
	private LinearLayout backLayout;
	private TextView titleText;

	private String title = null;
	private String url = null;
	private String referer = null;

	/**
	 * Set when a navigation hands off elsewhere. onResume reads it and finishes once the user
	 * returns.
	 */
	private boolean finishOnResume = false;

	private String htmlData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_userhelp);

		// checkDate must run first, because bindViews uses title and configureWebView uses url,
		// referer and htmlData.
		checkDate();
		bindViews();
		configureWebView();
	}

	private void checkDate() {
		title = getIntent().getStringExtra(StringDecoder.decode(""));
		url = getIntent().getStringExtra(StringDecoder.decode(""));
		referer = getIntent().getStringExtra(StringDecoder.decode(""));
		htmlData = getIntent().getStringExtra(StringDecoder.decode(""));
	}

	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		webView = (WebView) findViewById(R.id.webview);

		titleText.setText(title);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void configureWebView() {

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		// Page script sees this object under the decoded name and can call only its
		// @JavascriptInterface methods.
		webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(""));
		// On API 19 and above images load at once. On older versions image loading starts off and
		// onPageFinished turns it on, so text renders before images.
		if (Build.VERSION.SDK_INT >= 19) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.log(newProgress + "");
				// Progress values are logged, and the progress indicator is hidden only when
				// progress reaches 100.
				if (newProgress == 100) {
					dismissProgress();
				}
			}
		});

		webView.setWebViewClient(new UrlHandlingWebViewClient());
		// A referer takes precedence. If both referer and htmlData are set, the url is loaded and
		// the HTML is ignored, yet the non-empty htmlData still switches on the payment branch in
		// shouldOverrideUrlLoading.
		if (!TextUtils.isEmpty(referer)) {
			Map<String, String> extra = new HashMap<String, String>();
			extra.put(StringDecoder.decode(""), referer);
			webView.loadUrl(url, extra);
		} else if (!TextUtils.isEmpty(htmlData)) {
			webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
			// The base URL and the history URL are both null.
			webView.loadDataWithBaseURL(null, htmlData, StringDecoder.decode(""), StringDecoder.decode(""), null);
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks back through WebView history. Only when there is no history
		// left does the activity handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Has three outcomes. If the package is installed, it launches the app and stops tracking the
	 * package. If an APK named after the package exists in the app's external downloads directory,
	 * it installs the file when it parses as an archive and shows a toast otherwise. If neither
	 * holds, it queues a download under that same file name when the network is up, and shows a
	 * toast when it is not.
	 */
	private void downloadFile(String apkPackageName, String url) {
		if (AppHelper.isPackageInstalled(getActivity2(), apkPackageName)) {
			AppHelper.launchApp(getActivity2(), apkPackageName);
			AppHelper.removeTrackedUrl(apkPackageName);
		} else {
			File downloadedFile = new File(getActivity2().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkPackageName + StringDecoder.decode(""));
			if (AppHelper.fileExists(downloadedFile)) {
				if (AppHelper.isApkArchive(getActivity2(), downloadedFile.getPath())) {
					AppHelper.installApk(getActivity2(), Uri.fromFile(downloadedFile));
					AppHelper.addTrackedUrl(apkPackageName);
				} else {
					showToast(StringDecoder.decode(""));
				}
			} else if (NetworkUtils.isNetworkAvailable(getActivity2())) {
				AppHelper.enqueueDownload(getActivity2(), url, downloadedFile.getName());
				AppHelper.addTrackedUrl(apkPackageName);
				AnalyticsEvents.logSanitizedEvent2(apkPackageName);
				showToast(StringDecoder.decode(""));
			} else {
				showToast(StringDecoder.decode(""));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after finish so it acts only once.
		if (finishOnResume) {
			finish();
			finishOnResume = false;
		}
	}

	/**
	 * Zoom controls are re-enabled and the view is hidden. Destruction is then delayed by the
	 * zoom-controls timeout using a Timer, and runOnUiThread moves it to the UI thread because
	 * WebView calls belong on the thread that created the view.
	 */
	public void onDestroy() {
		if (webView != null) {

			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			Logger.log(StringDecoder.decode("") + timeout);
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
							webView = null;
						}
					});
				}
			}, timeout);
		}
		super.onDestroy();
	}

	/**
	 * Returning true stops the WebView from loading the URL itself. Returning the super result
	 * lets the WebView load it normally.
	 */
	private class UrlHandlingWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			if (url.startsWith(StringDecoder.decode(""))) {
				Intent intent = new Intent();
				intent.setAction(StringDecoder.decode(""));
				intent.setData(Uri.parse(url));
				startActivity(intent);
				finishOnResume = true;
				return true;
			} else if (url.endsWith(StringDecoder.decode(""))) {
				// A non-empty package extra routes the file through downloadFile's install and
				// track logic. Without it, the URL is handed to an intent.
				String packageName = EmbedHtmlActivity.this.getIntent().getStringExtra(StringDecoder.decode(""));
				if (!TextUtils.isEmpty(packageName)) {
					downloadFile(packageName, url);
				} else {
					Intent intent = new Intent();
					intent.setAction(StringDecoder.decode(""));
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
				return true;
			} else if (!TextUtils.isEmpty(htmlData)) {
				// Let the Alipay SDK intercept H5 payment URLs
				PayTask payTask = new PayTask(EmbedHtmlActivity.this);

				// payInterceptorWithUrl reports whether the SDK took the URL. The return URL from
				// the payment result is loaded through runOnUiThread so the WebView is touched on
				// the main thread, whatever thread delivers the callback.
				boolean isTaoWallet = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {

					@Override
					public void onPayResult(com.alipay.sdk.util.H5PayResultModel result) {
						final String url = result.getReturnUrl();

						if (!TextUtils.isEmpty(url)) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									view.loadUrl(url);
								}
							});
						}
					}
				});

				if (!isTaoWallet) {
					// not intercepted by the SDK: load it normally
					view.loadUrl(url);
				}
				// The flag is set whether or not the SDK intercepted the URL, so any further
				// navigation in inline-HTML mode closes the screen on the next resume.
				finishOnResume = true;
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// This turns image loading back on when it was switched off for versions before API
			// 19.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}

			super.onPageFinished(view, url);
		}

	}

	class JsBridge {

		@JavascriptInterface
		public void showToast(final String msg) {
			// Null or empty messages from the page are ignored.
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(getActivity2(), msg, Toast.LENGTH_SHORT).show();
			}
		}

		@JavascriptInterface
		public void webViewClose() {
			finish();
		}
	}
}
