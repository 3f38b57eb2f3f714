package cn.pelderix.meetoftuhao.module.message.command;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imlib.model.Message;

/**
 * 聊天消息限额：系统账号（id 不是数字或不大于 10000）不受限。没有哪里给出免费条数，
 * 所以非 VIP 用户没有免费额度，聊天页的付费提示照常显示。
 */
public class MessageThrottle {
    /** 系统账号（客服、通知）不计入限额，也不能举报 */
    public static boolean isExempt(String targetId) {
        try {
            return Long.parseLong(targetId) <= 10000L;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static boolean isReportable(String targetId) {
        return !isExempt(targetId) && !TextUtils.equals(targetId, "" + MyApplication.getCurrentUserId());
    }

    /** 今天还有免费额度：聊天页以限额提示代替付费提示；没有免费额度 */
    public static boolean isLimited(String targetId) {
        return false;
    }

    public static void showLimitNotice(Activity activity) {
        Toast.makeText(activity, MyApplication.userDataConfig.getLimitHint(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 发送前记一条额度：没有免费额度，不计，返回 null。
     */
    public static Message applyQuota(Message message) {
        return null;
    }
}
