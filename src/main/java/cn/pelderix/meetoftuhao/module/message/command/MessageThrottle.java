/*
 * Decides for each chat target whether the free-chat quota applies, and spends it when it does.
 * isExempt and the VIP flag rule users out, and isLimited also checks the counters in
 * MyApplication.userDataConfig. applyQuota then raises the used count only while isLimited holds,
 * so every caller shares one quota state.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imlib.model.Message;

/**
 * 聊天消息限额：系统账号（id 不是数字或不大于 10000）和 VIP 不受限；其他用户按配置的免费聊天条数
 * （-1 为不限）和已用条数：未用完时聊天页以限额提示代替付费提示，发出的消息计入已用条数。
 */
public class MessageThrottle {
    /** 系统账号（客服、通知）不计入限额，也不能举报 */
    public static boolean isExempt(String targetId) {
        try {
            // For example, "10000" gives true and "10001" gives false; a null id also throws
            // NumberFormatException and so counts as exempt.
            return Long.parseLong(targetId) <= 10000L;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static boolean isReportable(String targetId) {
        // The current user's id is compared as a string, so one's own numeric id is never
        // reportable.
        return !isExempt(targetId) && !TextUtils.equals(targetId, "" + MyApplication.getCurrentUserId());
    }

    /** 还有免费额度：聊天页以限额提示代替付费提示 */
    public static boolean isLimited(String targetId) {
        UserDataConfig config = MyApplication.userDataConfig;
        // A limit of -1 means unlimited. With a limit of 5, counts 0 to 4 return true and a count
        // of 5 returns false.
        return !isExempt(targetId) && !MyApplication.isVipUser()
                && config.getFreeChatLimit() != -1 && config.getFreeChatCount() < config.getFreeChatLimit();
    }

    public static void showLimitNotice(Activity activity) {
        Toast.makeText(activity, MyApplication.userDataConfig.getLimitHint(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 发送前记一条额度；返回计入额度的消息，不计额度（系统账号、VIP、不限或额度已用完）时返回 null。
     */
    public static Message applyQuota(Message message) {
        if (!isLimited(message.getTargetId())) {
            return null;
        }
        // The count only rises while isLimited was true, so with a limit of 3 it stops at 3.
        MyApplication.userDataConfig.setFreeChatCount(MyApplication.userDataConfig.getFreeChatCount() + 1);
        return message;
    }
}
