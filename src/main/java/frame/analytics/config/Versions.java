package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.ChatStrings;
import cn.pelderix.meetoftuhao.a.Constants;

public class Versions {

    @Deprecated
    public static final String deprecatedKey = ChatStrings.decode("");

    public static String version = loadVersion();

    public static Versions instance = new Versions();

    @Deprecated
    public String deprecatedPrefix = version + ChatStrings.decode("");
    public String prefix = version + ChatStrings.decode("");

    public static String loadVersion() {
        String v = extractValue(Constants.basePrefix);
        if (v == null) {
            return ChatStrings.decode("");
        }
        return v;
    }

    // Cuts the marked section out of the input and joins its first two parts again
    public static String extractValue(String input) {
        String value = null;
        if (!TextUtils.isEmpty(input)) {
            int begin = input.indexOf(ChatStrings.decode("")) + ChatStrings.decode("").length();
            int end = input.indexOf(ChatStrings.decode(""), begin);
            String tmp = input.substring(begin, end);
            String result = input.replace(tmp, ChatStrings.decode(""));
            String list[] = result.split(ChatStrings.decode(""));
            value = list[0] + ChatStrings.decode("") + list[1];
        }
        return value;
    }
}
