/*
 * Captures three strings once at class load: a decoded key, the app's version code as text, and
 * the channel from MyApplication.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {

    public static final String platformKey = StringDecoder.decode("");

    public static final String userIdText = String.valueOf(MyApplication.getInstance2().getVersionCode());

    public static final String channelName = MyApplication.getChannel();

}
