/*
 * Reports whether an active network exists and is available, using a ConnectivityManager looked up
 * by a decoded service name.
 */
package cn.pelderix.meetoftuhao.net;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.StringDecoder;

/**
* @ClassName NetworkUtils
* @Description 网络服务辅助类
*/
public class NetworkUtils {
	/**
	 * Overwritten on every call; nothing read from it carries over between calls.
	 */
	private static ConnectivityManager connectivityManager;

	//获取网络状态
	public static boolean isNetworkAvailable(Context context) {
		boolean available = false;
		connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
		// With no active network the result is false; getActiveNetworkInfo is called twice, and
		// the answer comes from the second call.
		if (connectivityManager.getActiveNetworkInfo() != null) {
			available = connectivityManager.getActiveNetworkInfo().isAvailable();
		}
		return available;
	}

}
