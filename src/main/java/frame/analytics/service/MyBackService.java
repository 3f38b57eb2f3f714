/*
 * Runs in the background and sends one report chosen by the incoming intent's action. The three
 * kinds are a device-id report, an upload of the recorded microspot content together with a user,
 * and an event report whose request is built only when the app's channel name appears in a
 * matching ReportKeys array. Each report goes through sendRequest with a request code: 110, 114,
 * or 115 to 118. onRequestSuccess and onRequestFailed switch on that same code to update PrefStore
 * or the shared Analytics state. Analytics.alternateMode is set just before a record upload and is
 * cleared again by both callbacks for code 114.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.ReportKeys;
import frame.analytics.net.EventBuilder;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.http.FrameUtils;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 后台上报
 */
public class MyBackService extends BaseService {

    /**
     * Still handled in onHandleIntent, so intents with this action keep producing a device-id
     * report.
     */
    @Deprecated
    public static final String ACTION_SEND_DEVICE_INFO = StringDecoder.decode("");
    public static final String ACTION_UPLOAD_RECORD = StringDecoder.decode("");
    public static final String ACTION_REPORT_EVENT = StringDecoder.decode("");


    /**
     * The single tag used for every log line in the intent handler and the callbacks.
     */
    private final String logTag = StringDecoder.decode("");


    public MyBackService() {
        super(MyBackService.class.getName());
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log(logTag, StringDecoder.decode(""));

        // A null intent skips every branch but still reaches the closing log line.
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), ACTION_SEND_DEVICE_INFO)) {
                // The body is built from the device id alone, and code 110 lets onRequestSuccess
                // store a flag once the server returns 200.
                sendRequest(EventBuilder.buildSimpleEvent(MyApplication.deviceInfo.deviceId), 110, StringDecoder.decode(""));
            } else if (TextUtils.equals(intent.getAction(), ACTION_UPLOAD_RECORD)) {
                // The extra is cast and passed on unchecked, so a missing user reaches
                // buildUserEvent as null.
                User user = (User) intent.getSerializableExtra(StringDecoder.decode(""));
                // Defaults to true when the extra is absent.
                boolean is_logged_in = intent.getBooleanExtra(StringDecoder.decode(""), true);
                LocalMicrospot spot = Analytics.getMicrospot();
                // Uploads only when a microspot exists and holds at least one entry; otherwise
                // nothing is sent and alternateMode is left unchanged.
                if (spot != null && spot.getCount() > 0) {
                    // Set before sending so the flag covers the whole request; both the success
                    // and failure callbacks for 114 reset it to false.
                    Analytics.alternateMode = true;
                    sendRequest(EventBuilder.buildUserEvent(user, is_logged_in, spot.getContent()), 114, StringDecoder.decode(""));
                } else {
                    Logger.log(logTag, StringDecoder.decode(""));
                }
            } else if (TextUtils.equals(intent.getAction(), ACTION_REPORT_EVENT)) {
                // An empty or null device id blocks every event report and only logs.
                if (!TextUtils.isEmpty(MyApplication.deviceInfo.deviceId)) {
                    String event = intent.getStringExtra(StringDecoder.decode(""));
                    String priceStr = intent.getStringExtra(StringDecoder.decode(""));
                    Double price = null;
                    // Price stays null when the extra is missing, empty or unparseable; for
                    // example "9.99" becomes 9.99, while "abc" throws NumberFormatException, which
                    // is swallowed and leaves price null.
                    if (!TextUtils.isEmpty(priceStr)) {
                        try {
                            price = Double.parseDouble(priceStr);
                        } catch (NumberFormatException e) {
                        }
                    }

                    RequestConfig config = null;
                    // Only the first outer test that holds is used, and later ones are never
                    // tried. Inside it, the channel name is checked against each array in turn, so
                    // a channel found in none of them leaves config null.
                    if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
                        if (Arrays.asList(ReportKeys.emptyKeys).contains(AppInfo.channelName)) {
                            // Channels in emptyKeys get empty strings for the first three fields,
                            // while the event, device id, IP address and price are filled the same
                            // way as in every other branch.
                            config = EventBuilder.buildFullEvent("", "",
                                    "", event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        } else if (Arrays.asList(ReportKeys.keyArrayA).contains(AppInfo.channelName)) {
                            config = EventBuilder.buildFullEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        }
                    } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
                        if (Arrays.asList(ReportKeys.keyArrayI).contains(AppInfo.channelName)) {
                            config = EventBuilder.buildFullEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        } else if (Arrays.asList(ReportKeys.keyArrayM).contains(AppInfo.channelName)) {
                            config = EventBuilder.buildFullEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        }
                    } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
                        if (Arrays.asList(ReportKeys.keyArrayQ).contains(AppInfo.channelName)) {
                            config = EventBuilder.buildFullEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        } else if (Arrays.asList(ReportKeys.keyArrayU).contains(AppInfo.channelName)) {
                            config = EventBuilder.buildFullEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        }
                    } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
                        if (Arrays.asList(ReportKeys.keyArrayY).contains(AppInfo.channelName)) {
                            config = EventBuilder.buildFullEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        }
                    } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
                        if (Arrays.asList(ReportKeys.keyArrayC).contains(AppInfo.channelName)) {
                            config = EventBuilder.buildFullEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        }
                    } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
                        if (Arrays.asList(ReportKeys.keyArrayG).contains(AppInfo.channelName)) {
                            config = EventBuilder.buildFullEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), event, MyApplication.deviceInfo.deviceId,
                                    CommonUtils.getIpAddress2(this), price);
                        }
                    }

                    // With no matching channel, config is null and the event is dropped without
                    // any log.
                    if (config != null) {
                        // The four checks are separate ifs, not else-ifs. The same config is sent
                        // once under each code whose value equals event, and an event matching
                        // none of them is not sent.
                        if (TextUtils.equals(event, StringDecoder.decode(""))) {
                            sendRequest(config, 115, StringDecoder.decode(""));
                        }
                        if (TextUtils.equals(event, StringDecoder.decode(""))) {
                            sendRequest(config, 116, StringDecoder.decode(""));
                        }
                        if (TextUtils.equals(event, StringDecoder.decode(""))) {
                            sendRequest(config, 117, StringDecoder.decode(""));
                        }
                        if (TextUtils.equals(event, StringDecoder.decode(""))) {
                            sendRequest(config, 118, StringDecoder.decode(""));
                        }
                    }
                } else {
                    Logger.log(logTag, StringDecoder.decode(""));
                }
            }
        }

        Logger.log(logTag, StringDecoder.decode(""));
    }

    @Override
    public void onDestroy() {
        // Calls FrameUtils.release on this service after the base class has finished its own
        // teardown.
        super.onDestroy();
        FrameUtils.release(this);
        Logger.log(logTag, StringDecoder.decode(""));

    }

    @Override
    public void onRequestSuccess(HttpResponse response, int request_code) {
        // optInt returns 0 for a missing or non-numeric field, so 110 and 114 count as success
        // only on an explicit 200. A missing status for 115 to 118 reads as 0 and is taken as
        // success.
        JSONObject object = response.getJson();
        int code = object.optInt(StringDecoder.decode(""));
        // 110: device info, 114: record upload, 115-118: event reports
        switch (request_code) {
            // On 200, a boolean preference is set to true; any other code is only logged.
            case 110:
                if (code == 200) {
                    Logger.log(logTag, StringDecoder.decode(""));
                    PrefStore.putBoolean(StringDecoder.decode(""), true);
                } else {
                    Logger.log(logTag, StringDecoder.decode(""));
                }
                break;

            // On 200, the mode flag is cleared, the microspot is refreshed and the start time is
            // saved. On any other code, the flag is cleared and the microspot is flushed instead.
            case 114:
                if (code == 200) {
                    Logger.log(logTag, StringDecoder.decode(""));
                    Analytics.alternateMode = false;
                    Analytics.refreshMicrospot();
                    Analytics.saveStartTime();
                } else {
                    Logger.log(logTag, StringDecoder.decode(""));
                    Analytics.alternateMode = false;
                    Analytics.flushMicrospot();
                }
                break;

            // This is the only event code that writes a preference, and it does so only on status
            // 0.
            case 115:
                int status_code = object.optInt(StringDecoder.decode(""));
                if (status_code == 0) {
                    PrefStore.putBoolean(StringDecoder.decode(""), true);
                    Logger.log(logTag, StringDecoder.decode(""));
                } else {
                    // On a nonzero status, a second integer field from the response is added to
                    // the log message.
                    Logger.log(logTag, StringDecoder.decode("") + object.optInt(StringDecoder.decode("")));
                }

                break;

            // Log only: no state changes for this code, whatever the status.
            case 116:
                int status_load = object.optInt(StringDecoder.decode(""));
                if (status_load == 0) {
                    Logger.log(logTag, StringDecoder.decode(""));
                } else {
                    Logger.log(logTag, StringDecoder.decode("") + object.optInt(StringDecoder.decode("")));
                }
                break;

            // Log only, handled the same way as 116.
            case 117:
                int status_show = object.optInt(StringDecoder.decode(""));
                if (status_show == 0) {
                    Logger.log(logTag, StringDecoder.decode(""));
                } else {
                    Logger.log(logTag, StringDecoder.decode("") + object.optInt(StringDecoder.decode("")));
                }
                break;

            // Log only, handled the same way as 116.
            case 118:
                int status_click = object.optInt(StringDecoder.decode(""));
                if (status_click == 0) {
                    Logger.log(logTag, StringDecoder.decode(""));
                } else {
                    Logger.log(logTag, StringDecoder.decode("") + object.optInt(StringDecoder.decode("")));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int request_code) {
        // Only 114 is handled, so failures for 110 and 115 to 118 leave no log and no state
        // change. A failed 114 resets the state the same way as a non-200 response.
        switch (request_code) {
            case 114:
                Logger.log(logTag, StringDecoder.decode(""));
                Analytics.alternateMode = false;
                Analytics.flushMicrospot();
                break;

        }
    }
}
