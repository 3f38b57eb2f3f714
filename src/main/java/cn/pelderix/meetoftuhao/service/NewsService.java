/*
 * Does background work chosen by the action of each start intent. It can arm a one-shot wake-up
 * alarm and fetch app configuration, fetch user data, set a stored flag after a delay, or poll
 * with the device id. Requests use this service as callback and carry the tags 114, 115 or 116.
 * onResponse uses that tag to parse the JSON reply, put the result into MyApplication fields or
 * preferences, and announce it by broadcast. onDestroy undoes onStart's setup by cancelling the
 * alarm and any request still pending for this callback.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.ConfigBean;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.AsyncTask;
import frame.http.FrameCallback;
import frame.http.FrameUtils;
import frame.upload.HttpResponse;
import frame.cache.Logger;
import frame.cache.PrefStore;

import org.json.JSONObject;

public class NewsService extends Service implements FrameCallback {
    /**
     * am and sender are assigned together only in the start-alarm branch of onStart, so a non-null
     * sender means am is usable in onDestroy.
     */
    private AlarmManager am;
    private PendingIntent sender;
    /**
     * onStart compares each incoming action against these four values to pick its branch; an
     * action matching none of them does nothing.
     */
    private static String startAlarmAction = StringDecoder.decode("");
    private static String stopAlarmAction = StringDecoder.decode("");
    private static String newsDelayAction = StringDecoder.decode("");
    private static String pollAction = StringDecoder.decode("");
    /**
     * Bound to the thread that creates the service; onStart uses it to post the delayed runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Exceptions during dispatch, such as a null deviceInfo or system service, are printed and
        // swallowed, so one bad intent does not end the service.
        try {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), startAlarmAction)) {
                    // 设置定时器，定时在5分钟后触发
                    Intent i = new Intent(this, Receiver.class);
                    i.setAction(StringDecoder.decode(""));
                    // Request code 100 with flags 0 makes a repeated start reuse the matching
                    // PendingIntent. Setting it again replaces the earlier alarm instead of adding
                    // a second one.
                    sender = PendingIntent.getBroadcast(this, 100, i, 0);
                    // 5 * 1000 * 60 = 300000 ms, so the broadcast fires five minutes after this
                    // start; it is one-shot and is not rearmed here.
                    long firstime = System.currentTimeMillis() + (5 * 1000 * 60);
                    am = (AlarmManager) getSystemService(StringDecoder.decode(""));

                    am.set(AlarmManager.RTC_WAKEUP, firstime, sender);
                    // Config is fetched only when a user is set, but the alarm is armed either
                    // way.
                    if (MyApplication.currentUser != null) {
                        RequestFactory.basicRequest().send(this, 114, StringDecoder.decode(""));
                    }
                } else if (TextUtils.equals(intent.getAction(), stopAlarmAction)) {
                    if (MyApplication.currentUser != null) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        RequestFactory.integerIntRequest((Integer) null, 0).send(this, 115, StringDecoder.decode(""));
                    }
                } else if (TextUtils.equals(intent.getAction(), newsDelayAction)) {
                    // The runnable runs 60000 ms later on the handler's thread. It stores a flag
                    // and sends a broadcast, without any network request.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PrefStore.saveBoolean(
                                    StringDecoder.decode(""), true);
                            Intent intent = new Intent(
                                    StringDecoder.decode(""));
                            sendBroadcast(intent);
                        }
                    }, 60 * 1000);
                } else if (TextUtils.equals(intent.getAction(), pollAction)) {
                    // Reads MyApplication.deviceInfo.id directly, so a null deviceInfo throws here
                    // and ends in the catch below.
                    RequestFactory.pollRequest(MyApplication.deviceInfo.id).send(this, 116, StringDecoder.decode(""));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both the alarm and the PendingIntent stops a five-minute broadcast that has
        // not yet fired.
        if (sender != null) {
            am.cancel(sender);
            sender.cancel();
        }
        // Drops requests still tied to this callback so no reply is handled after destruction.
        FrameUtils.cancelRequests(this);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }


    @Override
    public void onRequestCancel(int whatAction) {

    }

    @Override
    public void onRequestStart(int whatAction) {

    }

    @Override
    public void onRequestEnd(int whatAction) {

    }

    @Override
    public void onResponse(HttpResponse httpResult, int whatAction) {
        // whatAction is the tag given to send in onStart and selects which reply layout is parsed.
        JSONObject jsonObject = httpResult.getJson();
        Logger.log(StringDecoder.decode(""),
                StringDecoder.decode("")
                        + whatAction);
        if (whatAction == 114) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            int errno = jsonObject.optInt(StringDecoder.decode(""));
            if (errno == 0) {
                // optInt, optBoolean and optDouble yield 0, false and NaN for absent keys, so a
                // missing field leaves that default in the config instead of failing.
                ConfigBean config = new ConfigBean();
                config.setChatOpen(Boolean.valueOf(jsonObject.optBoolean(StringDecoder
                        .decode(""))));
                config.setVideoOpen(Boolean.valueOf(jsonObject.optBoolean(StringDecoder
                        .decode(""))));
                config.setFreeChatCount(jsonObject.optInt(StringDecoder.decode("")));
                config.setDailyLimit(jsonObject.optInt(StringDecoder.decode("")));
                config.setMinLevel(jsonObject.optInt(StringDecoder.decode("")));
                config.setVersionCode(jsonObject.optInt(StringDecoder.decode("")));
                config.setPaymentOpen(Boolean.valueOf(jsonObject.optBoolean(StringDecoder
                        .decode(""))));
                config.setPriceRate(jsonObject.optDouble(StringDecoder.decode("")));
                config.setDiscountRate(jsonObject.optDouble(StringDecoder.decode("")));
                config.setReviewMode(Boolean.valueOf(jsonObject.optBoolean(StringDecoder
                        .decode(""))));
                config.setRefreshInterval(jsonObject.optInt(StringDecoder.decode("")));
                config.setUploadLimit(jsonObject.optInt(StringDecoder.decode("")));

                // An absent or JSON-null guide flag defaults to visible, unlike the other
                // booleans, which fall back to false.
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    config.setGuideVisible(Boolean.valueOf(jsonObject
                            .optBoolean(StringDecoder
                                    .decode(""))));
                } else {
                    config.setGuideVisible(Boolean.valueOf(true));
                }

                if (!jsonObject.isNull(StringDecoder
                        .decode(""))) {
                    long imgSvrTs = jsonObject.optLong(StringDecoder
                            .decode(""));
                    long imgSvrTsOld = PrefStore
                            .readLong(
                                    StringDecoder
                                            .decode(""),
                                    -1L);
                    // The stored value defaults to -1, so the first reply with any non-negative
                    // timestamp counts as newer. With 100 stored and 120 received, the flag is set
                    // and 120 saved. A reply of 100 sets nothing and saves nothing.
                    if (imgSvrTs > imgSvrTsOld) {
                        config.setImageServerUpdated(Boolean.valueOf(true));
                        PrefStore
                                .saveLong(
                                        StringDecoder
                                                .decode(""),
                                        imgSvrTs);
                    }
                }

                Logger.log(StringDecoder.decode(""), config.getGuideVisible() + "");

                // The new config replaces MyApplication.appConfig only when errno is 0, and before
                // the broadcast, so receivers of it see the new value.
                MyApplication.appConfig = config;

                Intent intent = new Intent(
                        StringDecoder.decode(""));
                sendBroadcast(intent);
            }
        } else if (whatAction == 115) {
            int errno = jsonObject.optInt(StringDecoder.decode(""));
            if (errno == 0) {
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                // Called before the following lines read MyApplication.userDataConfig for the log
                // and the call registration.
                JsonParser.applyUserConfig(jsonObject, true);

                Logger.log(
                        StringDecoder
                                .decode(""),
                        StringDecoder
                                .decode("")
                                + MyApplication.userDataConfig.getSummary());
                Logger.log(StringDecoder.decode(""),
                        jsonObject.toString());

                // Registration uses the user id from userDataConfig and happens only when
                // CallUtils reports calling enabled.
                if (CallUtils.isEnabled()) {
                    CallUtils.register(this, MyApplication.userDataConfig.getUserId());
                }

                Intent intent = new Intent(
                        StringDecoder.decode(""));
                sendBroadcast(intent);

            } else {
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode("")
                                + jsonObject
                                .optString(StringDecoder.decode("")));
            }
        } else if (whatAction == 116) {
            int errno = jsonObject.optInt(StringDecoder
                    .decode(""));
            if (errno == 0) {
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                // A successful poll clears a stored flag; on failure the flag is left as it was
                // and only the message is logged.
                PrefStore
                        .saveBoolean(
                                StringDecoder
                                        .decode(""),
                                false);
            } else {
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + jsonObject
                                .optString(StringDecoder.decode("")));
            }
        }

    }

    @Override
    public boolean stopService(Intent name) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        return super.stopService(name);
    }

    @Override
    public void onResponseError(HttpResponse httpResult, int whatAction) {

    }

    @Override
    public void onTaskFailed(AsyncTask task, String msg) {
        FrameUtils.handleTaskError(this, task, msg);
    }
}
