/*
 * Hosts a WebView that opens a page whose address is built from the current user id and saved
 * sign, and sends some link clicks out to other apps. onCreateView sets up the WebView, loads the
 * address, and installs CityWebViewClient and a back-key listener. The client decides for each
 * link whether to fire an intent or let the WebView load it. onDestroy hides the view and destroys
 * it on the UI thread, but only after the zoom-controls timeout has passed.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class CityDateWebFragment extends BaseFragment {

	private WebView webView;

	public static CityDateWebFragment newInstance(int page) {
		return new CityDateWebFragment();
	}

	@Override
	protected void loadData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_vip_city_date, container, false);

		webView = (WebView) view.findViewById(R.id.fragment_vip_city_date_wb);

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);

		// On KitKat and later, images load at once; on older versions they start off and
		// onPageFinished turns them on after the first page finishes, so text can show before
		// images.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}

		String userId = String.valueOf(MyApplication.getCurrentUserId());
		String userSign = MyApplication.getSavedSign();
		// The address is a decoded prefix, then the user id, then a decoded middle part, then the
		// sign after trimSuffix.
		String loadUrl = StringDecoder.decode("") + userId + StringDecoder.decode("") + trimSuffix(userSign);
		webView.loadUrl(loadUrl);
		webView.setWebViewClient(new CityWebViewClient());

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Back is consumed only on its key-down event while the WebView has history; in
				// every other case false lets the host handle back as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
						&& webView.canGoBack()) {
					webView.goBack();
					flag = true;
				}
				return flag;
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Zoom controls are switched back on and the view is hidden before the delayed destroy
			// below.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);

			// 缩放控件超时后再销毁WebView
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			System.out.println(StringDecoder.decode("") + timeout);

			// The destroy runs on a Timer thread after the zoom-controls timeout and is passed
			// back to the UI thread; if the fragment is detached by then, getActivity() is null
			// and destroy is skipped.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.destroy();
							}
						});
					}
				}
			}, timeout);
		}
		super.onDestroy();
	}

	/**
	 * Drops one trailing character when the value ends with the decoded suffix; null or empty
	 * input is returned unchanged.
	 */
	private String trimSuffix(String v) {
		if (!TextUtils.isEmpty(v) && v.endsWith(StringDecoder.decode(""))) {
			return v.substring(0, v.length() - 1);
		}
		return v;
	}

	/**
	 * @description url pattern 匹配
	 * @param url
	 * @return 如果匹配当前url, 则返回true,否则返回false
	 */
	public boolean shouldOpenExternal(String url) {
		// True if the url contains either of the first two decoded markers, or, on API levels
		// above 23, the third marker together with the fourth or fifth; since && binds tighter
		// than ||, the API check applies only to that last group.
		return (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode("")) || (Build.VERSION.SDK_INT > 23) && (url.contains(StringDecoder.decode(""))) && (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode(""))));
	}

	private class CityWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Links starting with the decoded prefix become an intent with a decoded action and
			// the url as data, and true is returned so the WebView does not load them.
			boolean flag = true;
			if (url.startsWith(StringDecoder.decode(""))) {
				Intent intent = new Intent();
				intent.setAction(StringDecoder.decode(""));
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				getActivity().startActivity(intent);
			} else {
				// 匹配返回true, 不走webview
				if (shouldOpenExternal(url)) {
					// Matching urls are parsed as intent: URIs, and component and selector are
					// cleared so the intent resolves only through action, data and the added
					// category. On success true is returned; if parsing or starting fails, the
					// stack trace is printed and the default handling runs.
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(StringDecoder.decode(""));
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						return flag;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				flag = super.shouldOverrideUrlLoading(view, url); // DEFAULT RETURN
			}

			return flag;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Finishes the deferred image loading that onCreateView sets up on pre-KitKat devices.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}

			super.onPageFinished(view, url);
		}

	}
}
