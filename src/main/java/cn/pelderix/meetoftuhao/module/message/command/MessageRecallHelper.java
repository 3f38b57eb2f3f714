/*
 * Detects recall messages and keeps one pending recall sender per logged-in user in preferences.
 * handleSpecialMessage parses the message's extra as JSON; when the marker field is present, it
 * saves the sender id under a key built from the current user id and opens the recall screen with
 * two values from the extra. check clears that saved sender once a chat with the same id is
 * opened, so a repeated check for that id does nothing.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.cache.Logger;
import frame.cache.PrefStore;

import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 召回消息：扩展属性带召回标记的消息不进入普通的消息处理，而是记下发送者并弹出召回页；
 * 用户打开与该发送者的聊天后，召回即告完成。
 */
public class MessageRecallHelper {

    /**
     * 处理收到的召回消息；不是召回消息时返回 false，交给普通流程。
     */
    public static boolean handleSpecialMessage(Message message, int left) {
        String extra = RongMessageHelper.extractMessageExtra(message);
        // Empty or non-JSON extras return false before any parsing.
        if (TextUtils.isEmpty(extra) || !CommonUtils.isValidJson(extra)) {
            return false;
        }
        JSONObject extraJson;
        // Should parsing still throw after the validity check, the message likewise falls back to
        // the normal flow.
        try {
            extraJson = new JSONObject(extra);
        } catch (JSONException e) {
            return false;
        }
        // isNull is true both for a missing key and for an explicit JSON null, so neither case
        // counts as a recall.
        if (extraJson.isNull(StringDecoder.decode(""))) {
            return false;
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + message.getSenderUserId() + StringDecoder.decode("") + left);
        // Only one sender is kept per user key, so a second recall overwrites the first.
        PrefStore.saveString(pendingKey(), message.getSenderUserId());
        CommandMessageHandler.openRecallActivity(extraJson.optString(StringDecoder.decode("")),
                extraJson.optString(StringDecoder.decode("")));
        return true;
    }

    /**
     * 打开与 targetId 的聊天时调用：该用户的召回已被响应。
     */
    public static void check(String targetId) {
        // An empty targetId is rejected first, and TextUtils.equals tolerates a missing saved
        // value, so only an exact match with a saved sender clears it.
        if (!TextUtils.isEmpty(targetId) && TextUtils.equals(PrefStore.getString2(pendingKey()), targetId)) {
            PrefStore.remove2(pendingKey());
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetId);
        }
    }

    private static String pendingKey() {
        // Including the current user id keeps the pending recalls of different accounts on the
        // same device apart.
        return StringDecoder.decode("") + MyApplication.getCurrentUserId();
    }
}
