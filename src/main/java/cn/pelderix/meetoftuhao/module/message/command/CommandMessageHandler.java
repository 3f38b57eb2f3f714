/*
 * Dispatches incoming IM command messages by comparing the command name against a chain of decoded
 * constants and passing the JSON payload to the matching handler. The handlers insert call records
 * or text messages into a private conversation, post a custom notification, or bring up the video
 * call, single call, chat, recall or coupon screens. Most launchers read the top activity name
 * first and hold back when a payment, loading or similar screen is in front, or when
 * MessageDialog.isShowing is set. Each launcher starts from BaseActivity.currentActivity when it
 * is set and otherwise from the application instance with FLAG_ACTIVITY_NEW_TASK.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.view.MessageDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; the methods marked synchronized share the class lock,
 * so routeCallInvite, openPrivateChat and showIncomingCall never run at the same time as each
 * other.
 */
public class CommandMessageHandler {

    /**
     * 处理IM命令消息
     */
    public static void handleCommand(Message message, CommandMessage commandMessage) {
        // The command name alone selects the branch; a name that matches none of the comparisons
        // falls through every branch and the message is ignored.
        String cmd = commandMessage.getName();

        // Call invite branch: when calls are available and enabled in the user config, the payload
        // is enriched and shown as an incoming call, otherwise it is routed to the video call
        // screen.
        if (TextUtils.equals(cmd, StringDecoder.decode(""))) {
            AnalyticsEvents.logEvent19();
            if (CallUtils.isAvailable() && MyApplication.userDataConfig.isCallEnabled()) {
                try {
                    // A JSONException from this parse or from any put below skips
                    // showIncomingCall, so a malformed invite produces nothing.
                    JSONObject jsonObject = new JSONObject(commandMessage.getData());
                    // The fixed values 1, 0 and 22 and the copied fields are written into the same
                    // object, which showIncomingCall later stores as message extra and parses a
                    // user from.
                    jsonObject.put(StringDecoder.decode(""), 1);
                    // optLong gives 0 when the source key is absent, so a missing field is copied
                    // as 0 instead of throwing.
                    jsonObject.put(StringDecoder.decode(""), jsonObject.optLong(StringDecoder.decode("")));
                    jsonObject.put(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                    jsonObject.put(StringDecoder.decode(""), 0);
                    jsonObject.put(StringDecoder.decode(""), 22);
                    jsonObject.put(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                    // The saved sign from MyApplication travels inside the payload to the call
                    // screen.
                    jsonObject.put(StringDecoder.decode(""), MyApplication.getSavedSign());
                    // The sender of the IM message becomes the target of the inserted call record.
                    showIncomingCall(jsonObject, message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(commandMessage.getData());
                    // Fallback when calls are unavailable or disabled: the unmodified payload goes
                    // through the foreground checks in routeCallInvite.
                    routeCallInvite(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(cmd, StringDecoder.decode(""))) {
            // The raw string is passed on, so parsing happens inside showPushNotification and a
            // bad payload still yields a notification with default text.
            showPushNotification(commandMessage.getData());
        } else if (TextUtils.equals(cmd, StringDecoder.decode(""))) {
            try {
                openPrivateChat(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(cmd, StringDecoder.decode(""))) {
            // Unlike the first call branch, this one needs only CallUtils.isAvailable and passes
            // the payload without adding fields.
            if (CallUtils.isAvailable()) {
                try {
                    JSONObject jsonObject = new JSONObject(commandMessage.getData());
                    showIncomingCall(jsonObject, message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(cmd, StringDecoder.decode(""))) {
          // An empty payload is only logged; no message is inserted and no screen is opened.
          if (TextUtils.isEmpty(commandMessage.getData())) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
          } else{
            // Invalid JSON returns early, so the try below only covers parse failures that
            // isValidJson lets through.
            if(!CommonUtils.isValidJson(commandMessage.getData())){
              return;
            }
            try{
              insertTextMessage(message, new JSONObject(commandMessage.getData()));
            } catch(JSONException e) {
              e.printStackTrace();
            }
          }
        } else if (TextUtils.equals(cmd, StringDecoder.decode(""))) {
            try {
                openCouponActivity(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Decides whether a call invite may interrupt the user, then launches the video call screen,
     * looking up a file first when the invite type is 2.
     */
    private synchronized static void routeCallInvite(JSONObject jsonData) {
        // The top activity name is compared against canonical class names; PhoneBoundActivity
        // blocks only while MyApplication.hasPositiveBalance is true.
        final String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // Unlike the lists in showIncomingCall and openCouponActivity, VideoCallActivity is not
        // among these names, so an invite can be launched while that screen is on top.
        if (TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, MyApplication.getInstance2().getPackageName() + StringDecoder.decode(""))
                || TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName())
                || (TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasPositiveBalance())
                || MessageDialog.isShowing) {
            // 支付、启动等页面在前台或有对话框弹出时，不拉起视频聊天页面
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivity);
        } else {
            // optInt gives 0 when the key is absent; for example types 0 or 1 launch at once with
            // a null file, while type 2 goes through the file lookup.
            final int videoType = jsonData.optInt(StringDecoder.decode(""));
            if (videoType != 2) {
                launchVideoCall(topActivity, jsonData, null);
            } else {
                // The analytics event is logged only for type 2 invites.
                AnalyticsEvents.logEvent23();

                final String url = jsonData.optString(StringDecoder.decode(""));
                // A type 2 invite without a url still launches, just with a null file.
                if (TextUtils.isEmpty(url)) {
                    launchVideoCall(topActivity, jsonData, null);
                    return;
                }
                // A cached path is passed straight through on the calling thread, still under the
                // class lock.
                final RemoteFileCache cache = new RemoteFileCache();
                if (cache.isCached(url)) {
                    launchVideoCall(topActivity, jsonData, cache.getCachedPath(url));
                } else {
                    // 未缓存时在子线程中获取文件后再拉起
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // fetch runs on a new worker thread, and launchVideoCall then runs on
                            // that thread outside the class lock with whatever fetch returned.
                            String file = cache.fetch(url);
                            launchVideoCall(topActivity, jsonData, file);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Builds the VideoCallActivity intent from three string fields, three int fields and the file
     * path, which may be null, then starts the conversation first and the call screen second.
     */
    private static void launchVideoCall(String topActivity, JSONObject jsonData, String file) {
        Intent intent = new Intent()
                .putExtra(StringDecoder.decode(""),
                        jsonData.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), jsonData.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), jsonData.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), jsonData.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), jsonData.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), jsonData.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), file);
        // From a live activity no NEW_TASK flag is set, and RongIM opens the private chat
        // directly.
        if (BaseActivity.currentActivity != null) {
            wakeScreenAndVibrate(BaseActivity.currentActivity, false);
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity,
                    jsonData.optString(StringDecoder.decode("")),
                    jsonData.optString(StringDecoder.decode("")));
            intent.setClass(BaseActivity.currentActivity, VideoCallActivity.class);
            BaseActivity.currentActivity.startActivity(intent);
        } else if (MyApplication.getInstance2() != null) {
            // Without an activity the conversation is opened by a view intent whose URI joins a
            // decoded prefix, the package name, a decoded path segment and the lowercased private
            // conversation type name, plus two query parameters from the payload.
            wakeScreenAndVibrate(MyApplication.getInstance2(), false);
            MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.parse(StringDecoder.decode("") + MyApplication.getInstance2().getPackageName())
                            .buildUpon().appendPath(StringDecoder.decode("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                            .appendQueryParameter(StringDecoder.decode(""), jsonData.optString(StringDecoder.decode("")))
                            .appendQueryParameter(StringDecoder.decode(""), jsonData.optString(StringDecoder.decode("")))
                            .build()));
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-activity context; if both contexts are null nothing is launched.
            intent.setClass(MyApplication.getInstance2(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance2().startActivity(intent);
        }
    }

    /**
     * Runs only while AdHelper.isEnabled; the notification gets conversation type NONE, content
     * taken from one payload key and the whole raw payload as push data.
     */
    private static void showPushNotification(String data) {
        if (AdHelper.isEnabled()) {
            PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
            pushNotificationMessage.setConversationType(RongPushClient.ConversationType.NONE);
            // This default stays as content only when the payload fails to parse.
            String pushContent = StringDecoder.decode("");
            try {
                // If the payload parses but lacks the key, optString replaces the default with an
                // empty string.
                pushContent = new JSONObject(data).optString(StringDecoder.decode(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pushNotificationMessage.setPushContent(pushContent);
            pushNotificationMessage.setPushData(data);
            pushNotificationMessage.setSenderName(StringDecoder.decode(""));
            // The current activity is preferred as notification context, with the application
            // instance as fallback.
            if (BaseActivity.currentActivity != null) {
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentActivity, pushNotificationMessage);
            } else if (MyApplication.getInstance2() != null) {

                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance2(), pushNotificationMessage);
            }

        }
    }

    /**
     * Wakes the screen and vibrates, then opens the private conversation unless
     * ChatFragmentActivity is already on top; the wake and vibration happen in both cases.
     */
    private synchronized static void openPrivateChat(JSONObject jsonObject) {
        // 当前已在聊天页时，不再拉起聊天窗口
        String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // From an activity RongIM starts the chat directly; the branch below builds the same
        // conversation URI as launchVideoCall.
        if (BaseActivity.currentActivity != null) {
            wakeScreenAndVibrate(BaseActivity.currentActivity, true);
            if (!TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName())) {
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity,
                        jsonObject.optString(StringDecoder.decode("")),
                        jsonObject.optString(StringDecoder.decode("")));
            }
        } else if (MyApplication.getInstance2() != null) {
            wakeScreenAndVibrate(MyApplication.getInstance2(), true);
            if (!TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName())) {
                MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(StringDecoder.decode("") + MyApplication.getInstance2().getPackageName())
                                .buildUpon().appendPath(StringDecoder.decode("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")))
                                .appendQueryParameter(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")))
                                .build()));
            }
        }
    }

    /**
     * 唤醒屏幕、振动设备。
     */
    private static void wakeScreenAndVibrate(Context context, boolean vibrate) {
        // A new wake lock is created per call; it is acquired and released only while the screen
        // is off, and ACQUIRE_CAUSES_WAKEUP makes the acquire turn the screen on.
        PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(""));
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, StringDecoder.decode(""));
        if (!powerManager.isScreenOn()) {
            wakeLock.acquire();
            wakeLock.release();
        }

        // Only openPrivateChat passes true; the call paths wake the screen without vibrating.
        if (vibrate) {
            //振动设备
            Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode(""));
            // hasVibrator exists from HONEYCOMB on, so older versions vibrate without the check;
            // either way the pulse lasts 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(200L);
                }
            } else {
                vibrator.vibrate(200L);
            }
        }
    }

    /**
     * Stores the enriched payload as the extra of a RichContentMessage in the sender's private
     * conversation, then, unless blocked, opens the chat and ChatSingleCallActivity with the
     * parsed user, a true flag and 1002.
     */
    private synchronized static void showIncomingCall(JSONObject jsonData, String senderId) {
        try {
            jsonData.put(StringDecoder.decode(""), StringDecoder.decode(""));
            RichContentMessage richContentMessage = RichContentMessage.obtain(StringDecoder.decode(""), StringDecoder.decode(""), null);
            richContentMessage.setExtra(jsonData.toString());
            // Target and sender are both the sender id, and no callback is given; the record is
            // inserted before the foreground check, so it is kept even when no screen is launched.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, senderId, senderId, richContentMessage, null);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException above skips only the insert; the foreground check and launch still run.
        final String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // This list also blocks VideoCallActivity, so an incoming call never opens over the video
        // call screen.
        if (TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, MyApplication.getInstance2().getPackageName() + StringDecoder.decode(""))
                || TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName())
                || (TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasPositiveBalance())
                || MessageDialog.isShowing) {
            // 支付、启动等页面在前台或有对话框弹出时，不拉起视频聊天页面
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivity);
        } else {
            if (BaseActivity.currentActivity != null) {
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity,
                        jsonData.optString(StringDecoder.decode("")),
                        jsonData.optString(StringDecoder.decode("")));
                // NEW_TASK is set here even though an activity is the context.
                BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, ChatSingleCallActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(StringDecoder.decode(""), JsonParser.parseUser(jsonData))
                        .putExtra(StringDecoder.decode(""), true)
                        .putExtra(StringDecoder.decode(""), 1002));
            } else if (MyApplication.getInstance2() != null) {
                // Application context: the conversation URI intent is started first, then the call
                // screen, both as new tasks.
                MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(StringDecoder.decode("") + MyApplication.getInstance2().getPackageName())
                                .buildUpon().appendPath(StringDecoder.decode("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringDecoder.decode(""), jsonData.optString(StringDecoder.decode("")))
                                .appendQueryParameter(StringDecoder.decode(""), jsonData.optString(StringDecoder.decode("")))
                                .build()));
                MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(), ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(StringDecoder.decode(""), JsonParser.parseUser(jsonData))
                        .putExtra(StringDecoder.decode(""), true)
                        .putExtra(StringDecoder.decode(""), 1002));
            }
        }
    }

    /**
     * Inserts the payload text as a plain message when the user is already in ChatFragmentActivity
     * with a target equal to MyApplication.pendingAction, otherwise as an incoming message marked
     * received, and then opens the recall screen.
     */
    private static void insertTextMessage(Message message, JSONObject jsonData) {
        String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        if (TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getTargetId(), MyApplication.pendingAction)) {
            // Keeps the command's sent time so the text sorts where the command arrived.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(),
                    TextMessage.obtain(jsonData.optString(StringDecoder.decode(""))), message.getSentTime(), null);
        } else {
            // ReceivedStatus(0) is passed as the initial received flags of the inserted message.
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(),
                    message.getTargetId(), new Message.ReceivedStatus(0),
                    TextMessage.obtain(jsonData.optString(StringDecoder.decode(""))),
                    message.getSentTime(), new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The callback result is cast to Message to read its id for the status
                            // update.
                            markReceived((Message) o);
                        }

                        public void markReceived(Message o) {
                            RongIM.getInstance().setMessageSentStatus(o.getMessageId(), Message.SentStatus.RECEIVED, null);
                        }


                        // Failures are not acted on here.
                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
        }

        // Runs as soon as the insert call returns, not after its callback, so the recall screen
        // opens in both branches regardless of the insert's outcome.
        openRecallActivity(jsonData.optString(StringDecoder.decode("")),
                jsonData.optString(StringDecoder.decode("")));

    }


    /**
     * Returns early when the app is neither running nor initialized, or the content is empty; for
     * example running false with initialized true still launches, passing initedOK as false.
     */
    public static void openRecallActivity(String content, String type) {
        boolean initedOK = CommonUtils.isAppRunning(MyApplication.getInstance2());
        if ((!initedOK && !MyApplication.initialized) || TextUtils.isEmpty(content)) {
            return;
        }
        // The running state is forwarded as an extra so RecallActivity receives it from either
        // context.
        if (BaseActivity.currentActivity != null) {
            BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, RecallActivity.class)
                    .putExtra(StringDecoder.decode(""), content)
                    .putExtra(StringDecoder.decode(""), type)
                    .putExtra(StringDecoder.decode(""), initedOK));
        } else if (MyApplication.getInstance2() != null) {
            // From the application context the recall screen needs FLAG_ACTIVITY_NEW_TASK.
            MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(), RecallActivity.class)
                    .putExtra(StringDecoder.decode(""), content)
                    .putExtra(StringDecoder.decode(""), type)
                    .putExtra(StringDecoder.decode(""), initedOK)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Saves the coupon before the foreground check, so it is kept even when the coupon screen is
     * held back.
     */
    public static void openCouponActivity(JSONObject jsonData) {
        GainCouponActivity.saveCoupon(jsonData.toString());
        final String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // Same blocked screens as showIncomingCall, including GainCouponActivity itself, so a
        // second coupon does not open another copy over the first.
        if (TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, MyApplication.getInstance2().getPackageName() + StringDecoder.decode(""))
                || TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName())
                || TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName())
                || (TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasPositiveBalance())
                || MessageDialog.isShowing) {
            // 支付、启动等页面在前台或有对话框弹出时，不拉起获券页面
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivity);
        } else {
            // From an activity GainCouponActivity is started by class, with NEW_TASK set.
            if (BaseActivity.currentActivity != null) {
                BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, GainCouponActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (MyApplication.getInstance2() != null) {
                // Without an activity the screen is reached through an implicit intent built from
                // a decoded action and category rather than the class.
                MyApplication.getInstance2().startActivity(new Intent().setAction(StringDecoder.decode(""))
                        .addCategory(StringDecoder.decode(""))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

}
