/*
 * Checks in a background thread whether the current base host answers a ping and, if not, switches
 * to another host taken from fixed defaults or from a config server's reply. The checks run as a
 * short-circuit chain: primary host, then the two config servers, then the backup host. Only if
 * all of them fail does it send a plain GET to a fallback config URL. Every host change goes
 * through saveHost, which rewrites the shared Constants and Versions statics, persists the values
 * in PrefStore and sends the application's broadcasts.
 */
package cn.pelderix.meetoftuhao.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ping.PingTask;
import cn.pelderix.meetoftuhao.utils.ping.ShellExecutor;

import frame.analytics.AnalyticsEvents;
import frame.analytics.config.Versions;
import frame.cache.HashUtils;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.http.HttpRequester;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies domain reachability and rotates the base host accordingly.
 */
public class DomainChecker {
    private static final String TAG = DomainChecker.class.getSimpleName();

    /**
     * Does nothing when no network is available. Otherwise the chain runs off the caller's thread,
     * because each step pings a host and some also send HTTP requests.
     */
    public static void startBackgroundCheck() {
        if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance2())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The || chain stops at the first check that returns true, and a success needs
                    // no further step. Order matters: when checkPrimaryHost fails it has already
                    // set basePrefix to the backup host, so the later requests send that value as
                    // the current prefix.
                    if (checkPrimaryHost()
                            || checkBackupHosts()
                            || checkSecondaryHost()) {

                    } else {
                        // Reached only when all three checks above return false.
                        fetchFallbackConfig();
                    }
                }
            }).start();
        }
    }

    /**
     * Pings the host of the current base prefix. On failure it saves the backup host URL before
     * returning false, so the checks that follow already work with the new prefix.
     */
    private static boolean checkPrimaryHost() {
        Logger.debug(TAG, StringDecoder.decode(""));
        boolean flag;
        if (isUrlHostReachable(Constants.basePrefix)) {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
            flag = true;
        } else {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
            saveHost(Constants.Defaults.backupHostUrl);
            flag = false;
        }
        return flag;
    }

    /**
     * Changes no state. It runs only after checkPrimaryHost failed, and that method has already
     * saved this backup host.
     */
    private static boolean checkSecondaryHost() {
        Logger.debug(TAG, StringDecoder.decode(""));
        boolean flag;
        if (isUrlHostReachable(Constants.Defaults.backupHostUrl)) {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
            flag = true;
        } else {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
            flag = false;
        }
        return flag;
    }

    /**
     * Asks the main config server, then the backup config server. Each is asked only if its own
     * host answers a ping. Returns true once applyHostFromResponse has saved a host from a reply.
     */
    private static boolean checkBackupHosts() {
        boolean flag = true;
        Logger.debug(TAG, StringDecoder.decode(""));
        if (isUrlHostReachable(Constants.Defaults.configServerUrl)) {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
            // Posts the default key, the backup host URL and the current base prefix as
            // candidates. The reply must hold an entry keyed by one of these same three values.
            if (applyHostFromResponse(buildSignedRequest(Constants.Defaults.configServerUrl + StringDecoder.decode(""), Constants.Defaults
                    .defaultKey, Constants.Defaults.backupHostUrl, Constants.basePrefix).getBody())) {
                AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
                return flag;
            }
            else
                AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
        } else
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));

        if (isUrlHostReachable(Constants.Defaults.backupConfigServerUrl)) {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
            // Same request as for the main server, sent to the backup config server.
            if (applyHostFromResponse(buildSignedRequest(Constants.Defaults.backupConfigServerUrl + StringDecoder.decode(""), Constants.Defaults
                    .defaultKey, Constants.Defaults.backupHostUrl, Constants.basePrefix).getBody())) {
                AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
                return flag;
            }
            else
                AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
        } else {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
        }

        // Reached when both servers were unreachable or returned no matching entry.
        flag = false;

        return flag;
    }

    /**
     * Builds a JSON body from fixed fields, the app channel, a constant 1 and an array of the
     * given hosts in their order. The body and its signature travel as headers set by
     * buildRequestParams. A JSONException leaves the body partly filled, but the request is still
     * sent.
     */
    private static HttpResponse buildSignedRequest(String postUrl, String... hostUrl) {
        JSONObject mJSONParams = new JSONObject();

        try {
            mJSONParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mJSONParams.put(StringDecoder.decode(""), MyApplication.getChannel());
	    mJSONParams.put(StringDecoder.decode(""), 1);
            JSONArray hostsJSON1 = new JSONArray();
            for (String host : hostUrl) {
                hostsJSON1.put(host);
            }
            mJSONParams.put(StringDecoder.decode(""), hostsJSON1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestConfig mDataRequest = buildRequestParams(postUrl,
                mJSONParams.toString());

        HttpRequester httpRequester = new HttpRequester();
        return httpRequester.postForm(mDataRequest.getName(), mDataRequest.getHeaders());
    }

    /**
     * Last resort: an unsigned GET with no extra parameters. Its reply body is parsed the same way
     * as the signed replies.
     */
    private static void fetchFallbackConfig() {
        Logger.debug(TAG, StringDecoder.decode(""));
        if (isUrlHostReachable(Constants.Defaults.fallbackConfigUrl)) {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
	    HttpResponse httpResponse = new HttpRequester(false).doGet(Constants.Defaults.fallbackConfigUrl, (Map) null);
            if (applyHostFromResponse(httpResponse.getBody())) {
                AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
            }
            else
                AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
        } else {
            AnalyticsEvents.logRawEvent(StringDecoder.decode(""));
        }
    }

    /**
     * Expects a JSON object holding an array of objects, each with a key field and a value field.
     * The first entry whose key equals the default key, the backup host URL or the current base
     * prefix has its value saved as the new host. Returns false when the array is absent, no entry
     * matches, or any exception is thrown while parsing.
     */
    private static boolean applyHostFromResponse(String response) {
        boolean flag = false;
        try {
            Logger.debug(TAG, StringDecoder.decode("") + response);
            JSONObject responseJSON = new JSONObject(response);
            if (!responseJSON.isNull(
                    StringDecoder.decode(""))) {
                JSONArray hostsConfig = responseJSON.getJSONArray(StringDecoder.decode(""));
		// The three match values are read once before the loop. saveHost changes basePrefix inside
		// the loop, but the break right after keeps that from affecting later entries.
		String defaultKey = Constants.Defaults.defaultKey;
                String configKey = Constants.Defaults.backupHostUrl;
                String configValue = Constants.basePrefix;

                for (int i = 0; i < hostsConfig.length(); i++) {
                    JSONObject KV = hostsConfig.getJSONObject(i);
                    if (!KV.isNull(StringDecoder.decode(""))
                            && !KV.isNull(StringDecoder.decode(""))) {
                        String key = KV.getString(StringDecoder.decode(""));
                        if (TextUtils.equals(defaultKey, key)
                            || TextUtils.equals(configKey, key)
                            || TextUtils.equals(configValue, key)) {
                                String value = KV.getString(StringDecoder.decode(""));
                                Logger.info(TAG, StringDecoder.decode("") + value);
                                saveHost(value);

                                flag = true;
                                // Stops at the first match, so at most one host is saved per
                                // reply.
                                break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.info(TAG, e.toString());
            e.printStackTrace();
        }

        return flag;

    }

    /**
     * Only the host part of the URL is pinged. An empty URL, or one from which Uri yields no host,
     * returns false without running a ping.
     */
    private static boolean isUrlHostReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return pingHost(host);
    }

    private static boolean pingHost(String host) {
        boolean flag = false;
        if (!TextUtils.isEmpty(host)) {
            PingTask task = new PingTask(host, 1, 5, new StringBuffer());

            // Success is read from the task after ShellExecutor.execute returns.
            ShellExecutor.execute(task);
            if (task.isSuccess()) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Updates the in-memory prefix and replaces Constants.instance, persists the host, derives the
     * analytics version from it, and then fires the application's two broadcasts.
     */
    private static void saveHost(String host) {
        Constants.basePrefix = host;
        Constants.instance = new Constants();
        PrefStore.saveString(StringDecoder.decode(""), host);
        applyAnalyticsEndpoint(host);
        MyApplication.getInstance2().sendUserBroadcast();
        MyApplication.getInstance2().sendBroadcastIfFlag();
    }


    /**
     * Cuts out the text between a start marker and the next end marker, splits what remains, and
     * joins the first two parts into Versions.version, which is then persisted. The host must hold
     * the end marker after the start position and split into at least two parts. Otherwise
     * substring or the array access throws, and nothing here catches it.
     */
    private static void applyAnalyticsEndpoint(String host) {
        if (!TextUtils.isEmpty(host)) {
	    int beginFix = host.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length();
	    int endFix = host.indexOf(StringDecoder.decode(""), beginFix);
            String cleanedHost = host.replace(host.substring(beginFix, endFix), StringDecoder.decode(""));
            String[] mHostParams = cleanedHost.split(StringDecoder.decode(""));
            Versions.version = mHostParams[0] + StringDecoder.decode("")
                    + mHostParams[1];
            Versions.instance = new Versions();
            PrefStore.saveString(
                    StringDecoder.decode(""),
                    Versions.version);
        }
    }

    /**
     * Reads a stored string from PrefStore under a fixed key.
     */
    public static String getCachedHost() {
        return PrefStore.getString2(
                StringDecoder.decode(""));
    }

    public static String getCachedToken() {
        return PrefStore.getString2(
                StringDecoder.decode(""));
    }

    /**
     * The JSON payload and its signature go into the header map, together with fixed values, the
     * channel id and the version code.
     */
    private static RequestConfig buildRequestParams(String url, String dataPayload) {
        RequestConfig mDataRequest = new RequestConfig(url);
        HashMap<String, String> httpHeaders = new HashMap<String, String>();
	    httpHeaders.put(StringDecoder.decode(""), dataPayload);
        httpHeaders.put(StringDecoder.decode(""), StringDecoder.decode(""));
        httpHeaders.put(StringDecoder.decode(""), StringDecoder.decode(""));
            httpHeaders.put(StringDecoder.decode(""), hashSignature(dataPayload));
        httpHeaders.put(StringDecoder.decode(""), StringDecoder.decode(""));
        httpHeaders.put(StringDecoder.decode(""), Constants.channelId);
        httpHeaders.put(StringDecoder.decode(""), Constants.versionCode);
        httpHeaders.put(StringDecoder.decode(""), StringDecoder.decode(""));

        mDataRequest.setHeaders(httpHeaders);
        return mDataRequest;
    }

    /**
     * The signature is the hash applied twice to the content with a fixed suffix appended. Both
     * the input and the result are logged.
     */
    private static String hashSignature(String content) {
        Logger.info("", StringDecoder.decode("") + content);
        String s1 = HashUtils.hash(HashUtils.hash(content + StringDecoder.decode("")));
        Logger.info("", StringDecoder.decode("") + s1);
        return s1;
    }


}
