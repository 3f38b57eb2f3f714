/*
 * Builds RequestConfig objects for analytics reports. buildSimpleEvent and buildUserEvent put a
 * JSON body into the tag of a config from buildRequest, which adds fixed and app-info headers and
 * routes it to ReportSender. buildFullEvent instead packs every value into headers, adds a hash
 * over a concatenation of them, and routes to ParamRequestHandler.
 */
package frame.analytics.net;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.Versions;
import frame.analytics.request.ReportSender;
import frame.cache.HashUtils;
import frame.handler.ParamRequestHandler;
import frame.upload.RequestConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {

    private static final Class reportClass = ReportSender.class;

    private static final Class otherReportClass = ParamRequestHandler.class;

    /**
     * The prefix becomes the request address, and data travels as the tag rather than in headers.
     */
    private static RequestConfig buildRequest(String prefix, String data) {
        RequestConfig requestConfig = new RequestConfig(prefix);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), AppInfo.userIdText);
        headers.put(StringDecoder.decode(""), AppInfo.channelName);
        requestConfig.setHeaders(headers);
        requestConfig.setTag(data);
        requestConfig.setHandlerClass(reportClass);

        return requestConfig;
    }

    @Deprecated
    public static RequestConfig buildSimpleEvent(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException is only printed; the request is still built from whatever keys were
            // added.
            jsonObject.put(StringDecoder.decode(""), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Versions.instance.deprecatedPrefix, jsonObject.toString());
    }

    public static RequestConfig buildUserEvent(User currentUser, boolean newUser,
                                               JSONObject settings) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With a null user only the settings key is written; newUser is encoded as 1 or 0.
            if (currentUser != null) {
                jsonObject.put(StringDecoder.decode(""),
                        currentUser.getUserId());
                jsonObject.put(StringDecoder.decode(""), currentUser.getGender());
                jsonObject.put(StringDecoder.decode(""), currentUser.getAge());
                jsonObject.put(StringDecoder.decode(""), newUser ? 1 : 0);
            }
            // Android's JSONObject.put removes the key when the value is null, so a null settings
            // is left out of the body.
            jsonObject.put(StringDecoder.decode(""), settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Versions.instance.prefix, jsonObject.toString());
    }

    public static RequestConfig buildFullEvent(String id, String event, String os,
                                               String target, String name, String version, Double pay) {

        // Seconds since the epoch, truncated by integer division.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // name must be non-null; lowercasing it first makes the hash ignore letter case.
        String u = HashUtils.hash(name.toLowerCase());
        // The same timestamp, hashed name and version also go into headers, so the hash sent below
        // is computed from values sent alongside it.
        String value = StringDecoder.decode("") + version + StringDecoder.decode("") + timestamp + StringDecoder.decode("") + u + StringDecoder.decode("") + os;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(StringDecoder.decode(""), "");
        headers.put(StringDecoder.decode(""), id);
        headers.put(StringDecoder.decode(""), u);
        headers.put(StringDecoder.decode(""), timestamp);
        headers.put(StringDecoder.decode(""), version);
        headers.put(StringDecoder.decode(""), HashUtils.hash(value));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), event);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), target);

        // pay is scaled by 10000 and truncated: 1.23456789 gives 12345. Values above about
        // 214748.36 clamp to Integer.MAX_VALUE in the cast. Null, zero and negative values add no
        // header.
        if (pay != null && pay > 0) {
            int p = (int) (pay * 10000);
            headers.put(StringDecoder.decode(""), String.valueOf(p));
        }
        // Every occurrence of the second decoded string in the first is replaced by id to form the
        // URL.
        String url = StringDecoder.decode("")
                .replace(StringDecoder.decode(""), id);

        RequestConfig requestConfig = new RequestConfig(url);
        requestConfig.setHeaders(headers);
        requestConfig.setHandlerClass(otherReportClass);

        return requestConfig;
    }

}
