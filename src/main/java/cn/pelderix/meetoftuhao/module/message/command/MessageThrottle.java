package cn.pelderix.meetoftuhao.module.message.command;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;

import io.rong.imlib.model.Message;

import java.util.TimeZone;

/**
 * 聊天消息限额：系统账号（id 不是数字或不大于 10000）不受限；非 VIP 用户每天可以给每个用户免费发送
 * FREE_MESSAGES 条消息，额度未用完时聊天页不显示付费提示，只提示限额。
 */
public class MessageThrottle {
    /** 每天给同一个用户免费发送的消息条数 */
    static final int FREE_MESSAGES = 5;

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

    /** 今天还有免费额度：聊天页以限额提示代替付费提示 */
    public static boolean isLimited(String targetId) {
        return !isExempt(targetId) && !MyApplication.isVipUser() && sentToday(targetId) < FREE_MESSAGES;
    }

    public static void showLimitNotice(Activity activity) {
        Toast.makeText(activity, MyApplication.userDataConfig.getLimitHint(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 发送前记一条额度；返回计入额度的消息，不计额度（系统账号、VIP、额度已用完）时返回 null。
     */
    public static Message applyQuota(Message message) {
        String targetId = message.getTargetId();
        if (!isLimited(targetId)) {
            return null;
        }
        PrefStore.saveLong(quotaKey(targetId), today() * 1000L + sentToday(targetId) + 1);
        return message;
    }

    /** 额度记录为 当天序号 * 1000 + 当天已发条数 */
    static int sentToday(String targetId) {
        long quota = PrefStore.getLong2(quotaKey(targetId));
        return quota / 1000L == today() ? (int) (quota % 1000L) : 0;
    }

    private static long today() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
    }

    private static String quotaKey(String targetId) {
        return StringDecoder.decode("") + MyApplication.getCurrentUserId() + targetId;
    }
}
