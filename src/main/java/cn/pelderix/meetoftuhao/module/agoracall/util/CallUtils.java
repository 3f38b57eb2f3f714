/*
 * Decides whether the user may make or receive a voice call. It reads
 * MyApplication.userDataConfig, currentUser and whether the call screen is in front, and counts
 * the calls started each day in PrefStore under a key that ends in today's yyyyMMdd date.
 * checkCallReady is the one method that writes: when it returns true it also adds one to today's
 * count, so calling it only to test readiness still uses up a call. register and logout hand the
 * work to CallRequestManager.
 */
package cn.pelderix.meetoftuhao.module.agoracall.util;

import android.content.Context;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.manager.CallRequestManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 语音通话的条件：服务器给的通话配置（每分钟价格、计费单位、每日次数），当前用户，
 * 是否已在通话页，以及今天已发起的通话次数（存在 PrefStore 里，按日期分开）
 */
public class CallUtils {

    /**
     * 服务器给了通话价格即开通了通话
     */
    public static boolean isEnabled() {
        return MyApplication.userDataConfig != null && MyApplication.userDataConfig.getCallRate() > 0;
    }

    /**
     * 通话开通且已登录
     */
    public static boolean isCallEnabled() {
        return isEnabled() && MyApplication.currentUser != null;
    }

    public static boolean isVoiceCallEnabled() {
        return isCallEnabled();
    }

    /**
     * 能接来电：通话开通且不在通话中
     */
    public static boolean isAvailable() {
        return isCallEnabled() && isNotInCall();
    }

    public static boolean isCallAvailable() {
        return isAvailable();
    }

    /**
     * 按计费单位收费
     */
    public static boolean isBillingEnabled() {
        // isEnabled runs first and guarantees userDataConfig is not null before getBillingUnit is
        // called.
        return isEnabled() && MyApplication.userDataConfig.getBillingUnit() > 0;
    }

    public static boolean isPriceDisplayEnabled() {
        return isBillingEnabled();
    }

    /**
     * 通话页不在前台
     */
    public static boolean isNotInCall() {
        // Reads the static current activity, so this is true when any other screen, or no screen,
        // is in front.
        return !(BaseActivity.currentActivity instanceof ChatSingleCallActivity);
    }

    /**
     * 今天发起的通话还没到每日次数（次数不大于 0 为不限）
     */
    public static boolean isWithinDailyLimit() {
        int limit = MyApplication.userDataConfig == null ? 0 : MyApplication.userDataConfig.getDailyLimit();
        // Example: with a limit of 3, two calls today pass and three fail; a limit of 0 or a
        // missing config always passes.
        return limit <= 0 || getTodayCallCount() < limit;
    }

    public static boolean canStartCall() {
        return isCallEnabled() && isWithinDailyLimit();
    }

    public static boolean canStartVoiceCall() {
        // Unlike canStartCall, this ignores the daily limit and checks the call screen instead.
        return isCallEnabled() && isNotInCall();
    }

    public static boolean canRequestCall() {
        return checkCallReady();
    }

    /**
     * 发起通话前：开通、不在通话中、没到每日次数（到了时提示）；可以发起时记下一次
     */
    public static boolean checkCallReady() {
        if (!canStartVoiceCall()) {
            return false;
        }
        if (!isWithinDailyLimit()) {
            // Reached only after canStartVoiceCall passed, so userDataConfig is set; because the
            // limit check failed, the limit here is above zero.
            showCallUnavailable(MyApplication.getInstance2(), MyApplication.userDataConfig.getDailyLimit());
            return false;
        }
        // Written under today's key, so a new date starts again at 0; keys from earlier days stay
        // in PrefStore.
        PrefStore.saveInt(todayKey(), getTodayCallCount() + 1);
        return true;
    }

    public static int getTodayCallCount() {
        return PrefStore.getInt(todayKey(), 0);
    }

    /**
     * 提示今天的 dailyLimit 次通话已用完
     */
    public static void showCallUnavailable(Context context, int dailyLimit) {
        if (context != null) {
            Toast.makeText(context, StringDecoder.decode("") + dailyLimit + StringDecoder.decode(""), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 登录后以用户 id 开通通话
     */
    public static void register(Context context, long userId) {
        // The app id comes from a decoded constant and the account is the user id written in
        // decimal.
        CallRequestManager.getInstance().init(StringDecoder.decode(""), String.valueOf(userId));
    }

    public static void logout() {
        CallRequestManager.getInstance().release();
    }

    private static String todayKey() {
        // Uses the device's default time zone, so the count rolls over at local midnight;
        // Locale.US keeps the digits ASCII.
        return StringDecoder.decode("") + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
