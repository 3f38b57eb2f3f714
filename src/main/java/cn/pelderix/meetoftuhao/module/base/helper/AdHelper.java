/*
 * Keeps the app's promotion switch as a PrefStore boolean under a decoded key. Every write shown
 * here stores false and isEnabled defaults to false, so as written the switch reads false. attach
 * only commits the caller's transaction, reload runs init again, and getPayTips reads a stored
 * string with an empty default.
 */
package cn.pelderix.meetoftuhao.module.base.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.PrefStore;

/**
 * 应用自己的推广与提示开关。开关打开时首页换成推广服务的内容、命令消息弹推送；
 * 推广服务是外面的广告服务，这里没有重建（stand-in：它不在，开关就保持关闭，attach 不加任何内容）。
 */
public class AdHelper {

    public static void onAttachBaseContext(Context base) {
    }

    public static void onApplicationCreate(Application application) {
    }

    /**
     * 首页打开时：推广服务没有给出内容，开关关闭
     */
    public static void init(Activity activity) {
        PrefStore.saveBoolean(StringDecoder.decode(""), false);
    }

    public static boolean isEnabled() {
        return PrefStore.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * 把推广内容放进首页：推广服务不在，只提交事务
     */
    public static void attach(FragmentTransaction transaction) {
        // commitAllowingStateLoss lets the commit go through, without throwing, even after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 打开外部应用前要先弹框确认的推广（openType 1）
     */
    public static boolean isPromptType(int openType) {
        // Any openType other than 1 opens without the prompt.
        return openType == 1;
    }

    /**
     * 付费提示框上的推广提示，没有时为空
     */
    public static String getPayTips(Context context) {
        return PrefStore.getString(StringDecoder.decode(""), "");
    }

    /**
     * 用户点了推广：推广服务不在，没有进度要交给首页
     */
    public static void register(Context context, ApiCallback apiCallback) {
    }

    /**
     * 首页要求重新取推广
     */
    public static void reload(Context context) {
        // context must be an Activity, or the cast throws ClassCastException.
        init((Activity) context);
    }

    /**
     * 用户资料变了
     */
    public static void update() {
    }

    /**
     * 换了账号：清掉开关
     */
    public static void clear() {
        PrefStore.saveBoolean(StringDecoder.decode(""), false);
    }

    public static void onExit() {
    }
}
