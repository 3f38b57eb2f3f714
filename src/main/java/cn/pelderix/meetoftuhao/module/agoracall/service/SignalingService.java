/*
 * Runs a background service that owns one shared signaling client, logs it in with a locally built
 * token, and relays every signaling callback to the CallEventBus singleton. Start intents carry an
 * action code: 1000 creates the client if needed, logs in when its status is 0 and installs the
 * callback; 1001 only logs in again. The static client is shared through the class, so login is
 * skipped while no 1000 start has created it. Incoming invitations are the one event handled here:
 * they are either refused or turned into a launch of ChatSingleCallActivity.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.agoracall.event.CallEventBus;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.view.MessageDialog;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.cache.Logger;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignalingService extends Service {

    /**
     * Tag for the service's lifecycle log lines; the callback logs pass their own decoded tags
     * instead.
     */
    private static final String logTag = StringDecoder.decode("");
    /**
     * Intent extra key that senders use to put the integer action code that onStartCommand
     * switches on; it is public so that callers can build start intents with it.
     */
    public static final String actionExtraKey = StringDecoder.decode("");

    /**
     * Shared signaling client, created lazily by connectAndListen and never cleared here, so it
     * outlives onDestroy and a later start in the same process reuses it.
     */
    public static AgoraAPIOnlySignal signalingApi;

    /**
     * String taken from the latest start intent; it is overwritten on every non-null start,
     * including with null when the extra is absent.
     */
    private String extraData;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: the service is driven only through start intents, and any bind
        // attempt ends in this exception.
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logs creation only; the client is not built here but on the first start with action
        // 1000.
        Logger.log(logTag, StringDecoder.decode(""));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers a null intent
        if (intent != null) {
            // A missing extra yields -1, which matches no case, so such a start only updates
            // extraData and does nothing else.
            int action = intent.getIntExtra(actionExtraKey, -1);
            extraData = intent.getStringExtra(StringDecoder.decode(""));
            switch (action) {
                case 1000:
                    // The string is passed on as the login account, although the parameter of
                    // connectAndListen is named appId.
                    connectAndListen(extraData);
                    break;
                case 1001:
                    loginWithToken(extraData);
                    break;
            }
        }

        // The incoming flags are discarded. The OR of 1, 2 and 1 gives 3, which the system reads
        // as START_REDELIVER_INTENT, so after the process is killed the service is restarted with
        // its last intent delivered again.
        flags = START_FLAG_REDELIVERY | START_FLAG_RETRY | START_STICKY;

        return flags;
    }

    /**
     * 连接信令，并监听各种消息
     */
    private void connectAndListen(String appId) {
        // The client is created once and then shared through the static field; later 1000 starts
        // reuse it instead of building another.
        if (signalingApi == null) {
            signalingApi = AgoraAPIOnlySignal.getInstance(this, StringDecoder.decode(""));
        }
        // Login is sent only when the SDK reports status 0; for any other status this start only
        // re-installs the callback below.
        if (signalingApi != null && signalingApi.getStatus() == 0) {
            loginWithToken(appId);
        }
        // The callback is installed on every 1000 start, whether or not login ran just above.
        // Every handler in it has the same shape: it calls super, logs, then forwards the same
        // arguments to CallEventBus, so subscribers see the raw SDK values.
        signalingApi.callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onChannelLeaved(String s, int i) {
                super.onChannelLeaved(s, i);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s);
                CallEventBus.getInstance().onChannelLeaved(s, i);
            }

            @Override
            public void onChannelUserJoined(String s, int i) {
                super.onChannelUserJoined(s, i);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode(""));
                CallEventBus.getInstance().onChannelUserJoined(s, i);

            }

            @Override
            public void onChannelUserLeaved(String s, int i) {
                super.onChannelUserLeaved(s, i);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode(""));
                CallEventBus.getInstance().onChannelUserLeaved(s, i);
            }

            @Override
            public void onChannelUserList(String[] strings, int[] ints) {
                super.onChannelUserList(strings, ints);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + Arrays.toString(strings));
                // The user names and integer values are forwarded as the same two arrays the SDK
                // passed in.
                CallEventBus.getInstance().onChannelUserList(strings,ints);
            }

            @Override
            public void onChannelQueryUserNumResult(String s, int i, int i1) {
                super.onChannelQueryUserNumResult(s, i, i1);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + i1);
                CallEventBus.getInstance().onChannelQueryUserNumResult(s, i,i1);
            }

            @Override
            public void onQueryUserStatusResult(String s, String s1) {
                super.onQueryUserStatusResult(s, s1);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + s1);
                CallEventBus.getInstance().onQueryUserStatusResult(s,s1);
            }

            @Override
            public void onChannelAttrUpdated(String s, String s1, String s2, String s3) {
                super.onChannelAttrUpdated(s, s1, s2, s3);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + s1 + StringDecoder.decode("") + s2 + StringDecoder.decode("") + s3);
                CallEventBus.getInstance().onChannelAttrUpdated(s,s1,s2,s3);
            }

            @Override
            public void onInviteReceived(String s, String s1, int i, String s2) {
                super.onInviteReceived(s, s1, i, s2);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + s1 + StringDecoder.decode("") + s2);
                // The name of the foreground activity decides whether an incoming call may
                // interrupt the user.
                String activityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
                // The invitation is refused when the top activity is one of the listed pay, VIP,
                // event, terms, coupon, loading, mini-program or call screens, or a name built
                // from the package name plus a decoded suffix, or when a MessageDialog is showing.
                // PhoneBoundActivity counts only while MyApplication.hasPositiveBalance() is true,
                // so with no positive balance a call can still open over it.
                if (TextUtils.equals(activityName, H5PayActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName, MyApplication.getInstance2().getPackageName()+StringDecoder.decode(""))
                        || TextUtils.equals(activityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(activityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, LoadingActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, LaunchMiniProActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, GainCouponActivity.class.getCanonicalName())
                || (TextUtils.equals(activityName, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasPositiveBalance())
                || MessageDialog.isShowing ) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + activityName);
                    // The refusal goes straight to the SDK with 0 and an empty string as its last
                    // two arguments. CallEventBus is not told of this invitation, so its
                    // subscribers never see refused calls.
                    signalingApi.channelInviteRefuse(s,s1,0,"");
                } else {
                    // 启动通话Activity
                    Intent intent = new Intent(SignalingService.this, ChatSingleCallActivity.class);
                    // NEW_TASK is needed because the activity is started from a Service context,
                    // which has no task of its own; CLEAR_TOP brings an instance that is already
                    // in the task to the front and closes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Action code 1001 is passed to the call screen alongside the invitation's
                    // channel, account, uid and extra string, each under its own decoded key.
                    intent.putExtra(StringDecoder.decode(""), 1001);
                    intent.putExtra(StringDecoder.decode(""), s);
                    intent.putExtra(StringDecoder.decode(""), s1);
                    intent.putExtra(StringDecoder.decode(""), i);
                    intent.putExtra(StringDecoder.decode(""), s2);
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s2);
                    startActivity(intent);
                    // The bus is told only after the activity launch has been requested, and only
                    // in this accepting branch.
                    CallEventBus.getInstance().onInviteReceived(s, s1, i,s2);
                }
            }

            @Override
            public void onInviteReceivedByPeer(String s, String s1, int i) {
                super.onInviteReceivedByPeer(s, s1, i);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
                        + s + StringDecoder.decode("") + s1);
                // Forwards the peer's receipt of an outgoing invitation with its channel, account
                // and uid.
                CallEventBus.getInstance().onInviteReceivedByPeer(s,s1,i);
            }

            @Override
            public void onInviteAcceptedByPeer(String s, String s1, int i, String s2) {
                super.onInviteAcceptedByPeer(s, s1, i, s2);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
                        + s + StringDecoder.decode("") + s1 + StringDecoder.decode("") + s2);
                CallEventBus.getInstance().onInviteAcceptedByPeer(s,s1,i,s2);
            }

            @Override
            public void onInviteRefusedByPeer(String s, String s1, int i, String s2) {
                super.onInviteRefusedByPeer(s, s1, i, s2);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + s1 + StringDecoder.decode("") + s2);
                CallEventBus.getInstance().onInviteRefusedByPeer(s,s1,i,s2);
            }

            @Override
            public void onInviteFailed(String s, String s1, int i, int i1, String s2) {
                super.onInviteFailed(s, s1, i, i1, s2);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + s1 + StringDecoder.decode("") + s2);
                // Both integer codes and the extra string are forwarded; the log line shows only
                // the channel, the account and the extra.
                CallEventBus.getInstance().onInviteFailed(s,s1,i,i1,s2);
            }

            @Override
            public void onInviteEndByPeer(String s, String s1, int i, String s2) {
                super.onInviteEndByPeer(s, s1, i, s2);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + s1 + StringDecoder.decode("") + s2);
                CallEventBus.getInstance().onInviteEndByPeer(s,s1,i,s2);
            }

            @Override
            public void onInviteEndByMyself(String s, String s1, int i) {
                super.onInviteEndByMyself(s, s1, i);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+ s + StringDecoder.decode("") + s1);
                CallEventBus.getInstance().onInviteEndByMyself(s,s1,i);
            }

            @Override
            public void onInviteMsg(String s, String s1, int i, String s2, String s3, String s4) {
                super.onInviteMsg(s, s1, i, s2, s3, s4);
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + s + StringDecoder.decode("") + s1 + StringDecoder.decode("") + s4 + StringDecoder.decode("") + s3);
                CallEventBus.getInstance().onInviteMsg(s,s1,i,s2,s3,s4);
            }

            @Override
            public void onMessageSendError(String s, int i) {
                super.onMessageSendError(s, i);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + s);
                CallEventBus.getInstance().onMessageSendError(s,i);
            }

            @Override
            public void onMessageSendSuccess(String s) {
                super.onMessageSendSuccess(s);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + s);
                CallEventBus.getInstance().onMessageSendSuccess(s);
            }

            @Override
            public void onMessageAppReceived(String s) {
                super.onMessageAppReceived(s);
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + s);
                CallEventBus.getInstance().onMessageAppReceived(s);
            }

            @Override
            public void onMessageInstantReceive(String s, int i, String s1) {
                super.onMessageInstantReceive(s, i, s1);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + s1 + StringDecoder.decode("") + s);
                // The bus gets the account, the uid and the message text in the SDK's order,
                // although the log line prints the message first.
                CallEventBus.getInstance().onMessageInstantReceive(s,i,s1);
            }

            @Override
            public void onMessageChannelReceive(String s, String s1, int i, String s2) {
                super.onMessageChannelReceive(s, s1, i, s2);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + s + StringDecoder.decode("") + s1 + StringDecoder.decode("") + s2);
                CallEventBus.getInstance().onMessageChannelReceive(s,s1,i,s2);
            }

            @Override
            public void onReconnecting(int i) {
                super.onReconnecting(i);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + i);
                // The integer the SDK passes is forwarded unchanged and only printed in the log.
                CallEventBus.getInstance().onReconnecting(i);
            }

            @Override
            public void onReconnected(int i) {
                super.onReconnected(i);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                CallEventBus.getInstance().onReconnected(i);
            }

            @Override
            public void onLoginSuccess(int i, int i1) {
                super.onLoginSuccess(i, i1);
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + i);
                // Both integers are forwarded to subscribers, while only the first one is logged.
                CallEventBus.getInstance().onLoginSuccess(i,i1);
            }

            @Override
            public void onLogout(int i) {
                super.onLogout(i);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + i);
                CallEventBus.getInstance().onLogout(i);
            }

            @Override
            public void onLoginFailed(int i) {
                super.onLoginFailed(i);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + i);
                CallEventBus.getInstance().onLoginFailed(i);
            }

            @Override
            public void onChannelJoined(String s) {
                super.onChannelJoined(s);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + s);
                CallEventBus.getInstance().onChannelJoined(s);
            }

            @Override
            public void onChannelJoinFailed(String s, int i) {
                super.onChannelJoinFailed(s, i);
                Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + s);
                // Join failures reach the bus with their integer code, although only the channel
                // name is logged.
                CallEventBus.getInstance().onChannelJoinFailed(s,i);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; the static client and its callback stay in place after the service is
        // destroyed.
        Logger.log(logTag, StringDecoder.decode(""));
    }


    /**
     * 信令登录
     */
    private void loginWithToken(final String uid) {
        // The expiry is one hour ahead, in whole seconds: at 1,000,000 ms since the epoch,
        // 1,000,000 / 1000 = 1000, plus 3600, gives 4600.
        long ts = System.currentTimeMillis() / 1000L + 3600L;
        // The uid fills buildToken's channelName parameter, so the token is tied to the account
        // that logs in.
        String token = buildToken(StringDecoder.decode(""), StringDecoder.decode(""), uid, ts);
        Logger.log(StringDecoder.decode(""),
                StringDecoder.decode(""));

        // When no 1000 start has created the client yet, the login is skipped without a log or an
        // error.
        if (signalingApi != null) {
            // The same uid and freshly built token are sent with fixed values 0, an empty string,
            // 30 and 5 as the call's remaining arguments.
            signalingApi.login2(
                    StringDecoder.decode(""),
                    uid,
                    token,
                    0,
                    "",
                    30,
                    5);
        }
    }

    /**
     * Token layout: decoded prefix, appId, separator, ts, separator, then the hex digest of
     * channelName + appId + appCertificate + ts. For channelName "u1", appId "A", appCertificate
     * "C" and ts 4600, the hashed text is "u1AC4600".
     */
    public String buildToken(String appId, String appCertificate, String channelName, long ts) {
        String content = channelName + appId + appCertificate + ts;
        // getBytes() with no argument uses the platform's default charset, so non-ASCII names hash
        // to bytes that depend on that charset.
        String digest = hashToHex(content.getBytes());
        return StringDecoder.decode("") + appId + StringDecoder.decode("") + ts + StringDecoder.decode("")+ digest ;
    }

    private String hashToHex(byte[] bytes) {
        String hex = "";
        try {
            // The algorithm is chosen by name; if the platform lacks it, the stack trace is
            // printed and the empty string is returned, so the token ends with an empty digest.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(bytes);
            byte[] messageDigest = digest.digest();
            return toHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * Each byte becomes two lowercase hex characters, high nibble first, so the output is exactly
     * twice the input length, and an empty digest gives an empty string.
     */
    private String toHexString(byte[] bytes) {
        char[] HEX_DIGITS_smallCase = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        char[] HEX_DIGITS = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        int j = 0;
        char str_smallCase[] = HEX_DIGITS_smallCase;
        int length = bytes.length;
        char[] chars = new char[length * 2];
        for (int i = 0; i < length; i++) {
            byte byte0 = bytes[i];
            // Masking before the shift drops the sign extension of a negative byte. Byte 0xA7,
            // which is -89, becomes 0xFFFFFFA7 as an int; & 0xf0 gives 0xA0, and >>> 4 gives 10,
            // which is 'a'.
            chars[j++] = str_smallCase[(0xf0 & byte0) >>> 4];
            // The low nibble needs only the mask: 0xA7 & 0xf is 7, so the byte 0xA7 produces "a7".
            chars[j++] = str_smallCase[0xf & byte0];
        }
        return new String(chars);
    }
}
