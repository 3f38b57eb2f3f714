/*
 * Derives a version string from Constants.basePrefix at class load and builds prefixes from it on
 * a shared instance.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.Constants;

public class Versions {

    @Deprecated
    public static final String deprecatedKey = StringDecoder.decode("");

    public static String version = loadVersion();

    /**
     * Must stay after version: static fields initialize in textual order, so moving this line up
     * would build prefix from a null version.
     */
    public static Versions instance = new Versions();

    @Deprecated
    public String deprecatedPrefix = version + StringDecoder.decode("");
    public String prefix = version + StringDecoder.decode("");

    public static String loadVersion() {
        String v = extractValue(Constants.basePrefix);
        if (v == null) {
            return StringDecoder.decode("");
        }
        return v;
    }

    // Cuts the marked section out of the input and joins its first two parts again
    public static String extractValue(String input) {
        String value = null;
        if (!TextUtils.isEmpty(input)) {
            // A missing start marker makes indexOf return -1, so begin becomes the marker length
            // minus one. A missing end marker makes substring throw.
            int begin = input.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length();
            int end = input.indexOf(StringDecoder.decode(""), begin);
            String tmp = input.substring(begin, end);
            String result = input.replace(tmp, StringDecoder.decode(""));
            String list[] = result.split(StringDecoder.decode(""));
            // Fewer than two split parts throws ArrayIndexOutOfBoundsException.
            value = list[0] + StringDecoder.decode("") + list[1];
        }
        return value;
    }
}
