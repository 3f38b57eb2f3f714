package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * 输入检查
 */
public class ValidationUtils {

    /**
     * 登录名是不是邮箱地址
     */
    public static boolean isEmailAddress(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
