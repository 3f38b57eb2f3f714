/*
 * Builds and starts Intents for other screens, sending screens that need a signed-in user through
 * LoginEnterActivity with the wanted target class attached as an extra. Login state is read from
 * MyApplication.currentUser at call time. Every Intent built here goes through addTaskFlag, so
 * callers may pass an Application or Service context as well as an Activity.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

/**
 * 打开页面；要登录的页面在未登录时先打开登录入口，并把登录后要去的页面交给它
 */
public class ActivityNavigator {

    /**
     * 已登录时打开 target，否则打开登录入口（登录后去 target）
     */
    public static void startActivityIfLoggedIn(Context context, Class<?> target) {
        // A null target also leads to the login screen, even when a user is signed in.
        if (MyApplication.currentUser != null && target != null) {
            startActivity(context, target);
        } else {
            context.startActivity(loginIntent(context, target));
        }
    }

    /**
     * 同 startActivityIfLoggedIn，并带上一个 Extra
     */
    public static void startActivityWithExtraIfLoggedIn(Context context, Class<?> target, String key, boolean value) {
        Intent intent;
        if (MyApplication.currentUser != null && target != null) {
            intent = newIntent(context, target);
            intent.putExtra(key, value);
        } else {
            // Builds the same Intent as loginIntent, but the caller's extra is added as well, so
            // it reaches the login screen together with the target.
            intent = new Intent(context, LoginEnterActivity.class);
            intent.putExtra(key, value);
            intent.putExtra(StringDecoder.decode(""), target);
            addTaskFlag(context, intent);
        }
        context.startActivity(intent);
    }

    /**
     * 打开登录入口，标明是页面要求登录，登录后去 target
     */
    public static void startActivityWithLoginFlag(Context context, Class<?> target) {
        Intent intent = loginIntent(context, target);
        intent.putExtra(StringDecoder.decode(""), true);
        context.startActivity(intent);
    }

    /**
     * 登录状态变了（退出登录、重设密码）：清掉原来的页面，在新的任务里重新走 startActivityIfLoggedIn
     */
    public static void startActivityNewTaskForLogin(Context context, Class<?> target) {
        Intent intent = MyApplication.currentUser != null ? newIntent(context, target) : loginIntent(context, target);
        // NEW_TASK with CLEAR_TASK removes every existing activity of the task before starting, so
        // Back cannot return to screens opened under the previous login state.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 未登录的页面转去登录，登录后回到 target
     */
    public static void redirect(Context context, Class<?> target) {
        // Delegates unchanged to startActivityIfLoggedIn.
        startActivityIfLoggedIn(context, target);
    }

    public static void startActivity(Context context, Class<?> target) {
        context.startActivity(newIntent(context, target));
    }

    public static void startWithBooleanExtra(Context context, Class<?> target, String key, boolean value) {
        Intent intent = newIntent(context, target);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startWithExtra(Context context, Class<?> target, String key, String value) {
        Intent intent = newIntent(context, target);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startActivityWithSerializable(Context context, Class<?> target, String key, Serializable value) {
        Intent intent = newIntent(context, target);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    private static Intent loginIntent(Context context, Class<?> target) {
        Intent intent = new Intent(context, LoginEnterActivity.class);
        intent.putExtra(StringDecoder.decode(""), target);
        addTaskFlag(context, intent);
        return intent;
    }

    private static Intent newIntent(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        addTaskFlag(context, intent);
        return intent;
    }

    /**
     * 不是从页面打开时要新的任务
     */
    private static void addTaskFlag(Context context, Intent intent) {
        // Starting an activity from a non-Activity Context, such as the Application or a Service,
        // without FLAG_ACTIVITY_NEW_TASK makes Android throw, so the flag is added only in that
        // case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
