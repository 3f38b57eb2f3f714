/*
 * Connects RongIM private-chat messages to the app's per-conversation state, analytics and
 * screens. Incoming messages enter through handleIncomingMessage, which takes the JSON extra from
 * extractMessageExtra and routes it to handleCommand or handleSystemCommand. handleCommand caches
 * the parsed extra, records its cache key in PrefStore and may play it through AudioController. A
 * per-conversation ConcurrentHashMap, keyed by a decoded prefix plus the current user id and the
 * peer id, is read through cacheStore and written back with CacheManager.putAsync by the save,
 * apply and mark methods. Tapped payloads go through dispatchPushPayload to one of two Intent
 * routers, and the send methods post rich or text messages and signal a Handler on success.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.manager.AudioController;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RongMessageHelper {
    /**
     * Source for reading per-conversation maps; every reader looks a map up by a decoded prefix
     * followed by the current user's id and the peer id, for example user 1001 and peer "2002"
     * give the prefix plus "10012002", while writes go through the static CacheManager.putAsync
     * under a key built the same way.
     */
    private static CacheManager<ConcurrentHashMap<String, Object>> cacheStore = new CacheManager<ConcurrentHashMap<String, Object>>();

    /**
     * Plays pending audio for a conversation at most once. It reads a stored string for this user
     * and peer from PrefStore and a Boolean flag from the cached conversation map, and only when
     * that flag is exactly true does it act; a missing map or flag does nothing.
     */
    public static synchronized void onChatOpened(String peerId) {
        String clientKey = PrefStore
                .getString2(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        ConcurrentHashMap<String, Object> conversationCache = cacheStore
                .get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        Boolean needAudioPlayback = conversationCache == null ? null : (Boolean) conversationCache.get(StringDecoder.decode(""));
        // The flag is cleared through saveFlag before playback is attempted, so a later call for
        // the same peer stays silent even if the chat screen was not on top this time.
        if (needAudioPlayback != null && needAudioPlayback == true) {
            saveFlag(peerId, false);
            String topClsName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
            // Playback only happens while ChatFragmentActivity is the top activity, compared by
            // canonical class name, so audio never starts from other screens.
            if (TextUtils.equals(topClsName, ChatFragmentActivity.class.getCanonicalName())) {
                AudioController.getInstance().play(clientKey);
            }
        }
    }

    /**
     * Entry point for each received message: runs the pending-audio check for the sender first,
     * then reads the message's extra string and acts only when it is non-empty and passes
     * CommonUtils.isValidJson.
     */
    public static synchronized void handleIncomingMessage(Message message) {
        onChatOpened(message.getSenderUserId());
        String extraStr = extractMessageExtra(message);
        if (TextUtils.isEmpty(extraStr)) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            if (CommonUtils.isValidJson(extraStr)) {
                JSONObject extraJson = null;
                try {
                    extraJson = new JSONObject(extraStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dispatch requires the first decoded key to be absent or null; then the second
                // decoded key selects handleCommand with the sender id, and only if that is absent
                // does the third key select handleSystemCommand, so a payload carrying both goes
                // to handleCommand alone.
                if (extraJson.isNull(StringDecoder.decode(""))) {
                    if (!extraJson.isNull(StringDecoder.decode(""))) {
                        Logger.log(StringDecoder.decode("") + message.getSenderUserId()
                                + StringDecoder.decode(""), extraJson.toString());
                        handleCommand(extraJson, message.getSenderUserId());
                    } else if (!extraJson.isNull(StringDecoder.decode(""))) {
                        handleSystemCommand(extraJson);
                    }
                }
            }
        }
    }

    /**
     * Turns a command extra into a cache entry. The action code picks a side effect and an entry
     * prefix; an unrecognised code returns before anything is cached or logged. The parsed
     * MessageExtra is then stored under prefix plus current user id plus sender id, that key is
     * remembered in PrefStore, and the extra is passed on to handleExtraState.
     */
    private static synchronized void handleCommand(JSONObject extraJson, String senderId) {
        MessageExtra extra = JsonParser
                .parseMessageExtra(extraJson);
        String actionCode = extra.getActionCode();
        String entryPrefix;
        if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            // saveDefaultCount only writes when no count is stored yet, so passing 0 here seeds a
            // new conversation without resetting an existing count.
            saveDefaultCount(senderId, 0);
            // Chat type 2 additionally reports a paid-chat event through AnalyticsEvents, on top
            // of the private-message event tracked next.
            if (extra.getChatType() == 2) {
                AnalyticsEvents.trackPaidChatMessage();
            }
            EventTracker.trackPrivateMessageReceived();
            entryPrefix = StringDecoder.decode("");
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            // Reports and marks the conversation's pending action as applied, which happens once
            // per conversation until the stored flag is reset.
            applyPendingAction(senderId);
            entryPrefix = StringDecoder.decode("");
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            entryPrefix = StringDecoder.decode("");

            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            entryPrefix = StringDecoder.decode("");
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            // Stores a true flag for this conversation through saveConversationFlags before
            // applyPendingAction reads the same map, so the order of these two calls matters.
            saveConversationFlags(senderId, null, true, false, null);
            applyPendingAction(senderId);
            entryPrefix = StringDecoder.decode("");
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            entryPrefix = StringDecoder.decode("");
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            saveDefaultCount(senderId, 0);
            if (extra.getChatType() == 2) {
                AnalyticsEvents.trackPaidChatMessage();
            }
            entryPrefix = StringDecoder.decode("");
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            entryPrefix = StringDecoder.decode("");
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            entryPrefix = StringDecoder.decode("");
        } else {
            return;
        }

        // The key combines the branch's prefix with the current user id and the sender id, so each
        // action kind keeps only its latest extra per peer; a newer message of the same kind
        // overwrites the older one.
        String messageKey = entryPrefix + MyApplication.currentUser.getUserId().longValue() + senderId;
        CacheManager.putAsync(messageKey, extra);
        String clsName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        Logger.log(StringDecoder.decode(""), clsName + "");
        PrefStore.saveString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue()
                + senderId, messageKey);// 存储当前最新的key,方便取数据
        Logger.log(StringDecoder.decode("") + senderId
                + StringDecoder.decode(""), messageKey);

        // Same top-activity check as onChatOpened: the new entry is played immediately only while
        // the chat screen is showing.
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
                ChatFragmentActivity.class.getCanonicalName())) {
            AudioController.getInstance().play(messageKey);
        }
        // Runs after caching so the payment prompt check sees the same MessageExtra that was just
        // stored.
        handleExtraState(extra, actionCode);
    }

    /**
     * Decides whether to fire the pay-bind prompt event, and does nothing for a null extra or for
     * action codes other than the two checked here. In the first case the prompt fires when the
     * extra has no lock state and MyApplication.hasPositiveBalance is false.
     */
    private static void handleExtraState(MessageExtra extra, String actionCode) {
        if (extra != null) {
            if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
                if (extra.getLockState() == null) {
                    if (!MyApplication.hasPositiveBalance()) {
                        EventTracker.trackPayBindPrompt();
                    }
                }
            } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
                // Starts from a decoded default and is replaced only when both lock type and lock
                // level are present; for example a lock level of 3 becomes the string "3", which
                // is then compared with a decoded value to decide whether the prompt fires.
                String lockLevel = StringDecoder.decode("");

                if (extra.getLockType() != null && extra.getLockLevel() != null) {
                    lockLevel = extra.getLockLevel().intValue() + "";
                }

                // The prompt needs both a non-positive balance and a lock level that differs from
                // the decoded comparison value; a user with a positive balance never triggers it
                // here.
                if (!MyApplication.hasPositiveBalance()
                        && !TextUtils.equals(lockLevel,
                        StringDecoder.decode(""))) {
                    EventTracker.trackPayBindPrompt();
                }
            }
        }
    }

    /**
     * Applies server-side profile updates to MyApplication.currentUser and persists them with
     * saveUserData. The action code is read with optString, so a missing code yields an empty
     * string that matches neither branch and changes nothing.
     */
    private static void handleSystemCommand(JSONObject extraJson) {
        String actionCode = extraJson.optString(StringDecoder.decode(""));

        if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            // A missing nickname key makes optString return an empty string, which is stored as
            // the nickname; the age is set to 1 together with it.
            String nickname = extraJson.optString(StringDecoder.decode(""));
            MyApplication.currentUser.setAge(1);
            MyApplication.currentUser.setNickname(nickname);
            MyApplication.saveUserData();
        } else if (TextUtils.equals(actionCode, StringDecoder.decode(""))) {
            Double latitude = extraJson.optDouble(StringDecoder.decode(""));
            Double longitude = extraJson.optDouble(StringDecoder.decode(""));

            // optDouble yields NaN for a missing value
            if (!latitude.isNaN() && latitude != 0.0) {
                MyApplication.currentUser.setLatitude(latitude);
            }
            if (!longitude.isNaN() && longitude != 0.0) {
                MyApplication.currentUser.setLongitude(longitude);
            }
            MyApplication.saveUserData();
        }
    }

    /**
     * Merges the given values into the conversation map, creating the map if none is cached. Null
     * Booleans and empty strings are skipped rather than cleared, so a call passing only
     * status=true leaves every other stored field as it was; the whole map is then written back
     * asynchronously.
     */
    public static void saveConversationState(String peerId, String actionCode, String message,
                                             Boolean status, String extra, String payload, Boolean onlyOnce, Boolean denyMale,
                                             String limitCount) {
        ConcurrentHashMap<String, Object> conversationCache = cacheStore
                .get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        if (conversationCache == null) {
            conversationCache = new ConcurrentHashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(actionCode)) {
            conversationCache.put(StringDecoder.decode(""), actionCode);
        }
        if (!TextUtils.isEmpty(message)) {
            conversationCache.put(StringDecoder.decode(""), message);
        }
        if (status != null) {
            conversationCache.put(StringDecoder.decode(""), status);
        }
        if (!TextUtils.isEmpty(extra)) {
            conversationCache.put(StringDecoder.decode(""), extra);
        }
        if (!TextUtils.isEmpty(payload)) {
            conversationCache.put(StringDecoder.decode(""), payload);
        }
        if (onlyOnce != null) {
            conversationCache.put(StringDecoder.decode(""), onlyOnce);
        }
        if (denyMale != null) {
            conversationCache.put(StringDecoder.decode(""), denyMale);
        }
        if (!TextUtils.isEmpty(limitCount)) {
            conversationCache.put(StringDecoder.decode(""), limitCount);
        }
        CacheManager.putAsync(
                StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId,
                conversationCache);
    }

    /**
     * Forwards to saveConversationState, passing null for message, status, extra and payload so
     * those stored fields keep their current values.
     */
    public static void saveConversationFlags(String peerId, String payload, Boolean denyMale, Boolean onlyFree, String limitCount) {
        saveConversationState(peerId, payload, null, null, null, null, denyMale, onlyFree, limitCount);
    }

    /**
     * Partial update of the same conversation map touching only payload, status and extra; empty
     * strings and a null status leave the stored values untouched.
     */
    public static void saveChatStatus(String peerId, String extra, String payload, Boolean status) {
        ConcurrentHashMap<String, Object> conversationCache = cacheStore
                .get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        if (conversationCache == null) {
            conversationCache = new ConcurrentHashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(payload)) {
            conversationCache.put(StringDecoder.decode(""), payload);
        }
        if (status != null) {
            conversationCache.put(StringDecoder.decode(""), status);
        }
        if (!TextUtils.isEmpty(extra)) {
            conversationCache.put(StringDecoder.decode(""), extra);
        }
        CacheManager.putAsync(
                StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId,
                conversationCache);
    }

    /**
     * Stores the audio flag that onChatOpened checks; passing null leaves the flag unchanged but
     * still rewrites the map.
     */
    public static void saveFlag(String peerId, Boolean allowAudio) {
        ConcurrentHashMap<String, Object> conversationCache = cacheStore
                .get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        if (conversationCache == null) {
            conversationCache = new ConcurrentHashMap<String, Object>();
        }
        if (allowAudio != null) {
            conversationCache.put(StringDecoder.decode(""), allowAudio);
        }
        CacheManager.putAsync(
                StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId,
                conversationCache);
    }

    /**
     * Keeps the latest message per slot, with rightMessage choosing the slot by matching one of
     * two decoded values and any other value changing nothing. A non-null message is stored, and
     * null removes the slot's entries, so callers clear a slot by passing null.
     */
    public static void saveMessageRecord(String peerId, Message leftMessage, String rightMessage, Integer leftValue) {
        ConcurrentHashMap<String, Object> conversationCache = cacheStore
                .get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        if (conversationCache == null) {
            conversationCache = new ConcurrentHashMap<String, Object>();
        }

        if (TextUtils.equals(rightMessage, StringDecoder.decode(""))) {
            if (leftMessage != null) {
                // The first slot stores the Integer leftValue next to the message, and clearing it
                // removes both entries together.
                conversationCache.put(StringDecoder.decode(""), leftMessage);
                conversationCache.put(StringDecoder.decode(""), leftValue);
            } else {
                conversationCache.remove(StringDecoder.decode(""));
                conversationCache.remove(StringDecoder.decode(""));
            }
        } else if (TextUtils.equals(rightMessage, StringDecoder.decode(""))) {
            if (leftMessage != null) {
                conversationCache.put(StringDecoder.decode(""), leftMessage);
            } else {
                conversationCache.remove(StringDecoder.decode(""));
            }
        }

        CacheManager.putAsync(
                StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId,
                conversationCache);
    }

    /**
     * Write-once count: an existing value, for example 3, is kept when called with 0, so repeated
     * incoming messages cannot reset it; the map is still written back each time.
     */
    public static void saveDefaultCount(String peerId, Integer count) {
        ConcurrentHashMap<String, Object> conversationCache = cacheStore
                .get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        if (conversationCache == null) {
            conversationCache = new ConcurrentHashMap<String, Object>();
        }

        if (conversationCache.get(StringDecoder.decode("")) == null) {
            conversationCache.put(StringDecoder.decode(""), count);
        }
        CacheManager.putAsync(
                StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId,
                conversationCache);
    }

    /**
     * Fires the unlock analytics once for a conversation. It acts only when a cached map exists
     * and its Boolean flag is null or false; it then reads an Integer type, reports type 0 or 1,
     * and sets the flag to true.
     */
    public static void applyPendingAction(String peerId) {
        ConcurrentHashMap<String, Object> conversationCache = cacheStore
                .get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        if (conversationCache != null) {
            Boolean isUnDeny = (Boolean) conversationCache.get(StringDecoder.decode(""));
            if (isUnDeny == null || (isUnDeny != null && !isUnDeny)) {
                Integer wasDeny = (Integer) conversationCache
                        .get(StringDecoder.decode(""));
                // A stored type other than 0 or 1, for example 2, reports nothing but still sets
                // the flag, so the conversation is treated as handled either way; a missing type
                // leaves the flag alone and the map unsaved.
                if (wasDeny != null) {
                    if (wasDeny == 0) {
                        AnalyticsEvents.trackUnlockTypeZero();
                    } else if (wasDeny == 1) {
                        AnalyticsEvents.trackUnlockTypeOne();
                    }
                    conversationCache.put(StringDecoder.decode(""), true);
                    CacheManager
                            .putAsync(
                                    StringDecoder.decode("")
                                            + MyApplication.getCurrentUserId().longValue() + peerId,
                                    conversationCache);
                }
            }
        }
    }

    /**
     * Same once-only pattern as applyPendingAction but without a type check: the first call for a
     * conversation whose flag is null or false reports the event and sets the flag, and later
     * calls do nothing until the flag is reset.
     */
    public static void markHandled(String senderId) {
        ConcurrentHashMap<String, Object> conversationCache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue()
                + senderId);
        if (conversationCache != null) {
            Boolean isUnDeny = (Boolean) conversationCache.get(StringDecoder.decode(""));
            if (isUnDeny == null || (isUnDeny != null && !isUnDeny)) {
                AnalyticsEvents.trackFirstHandled();
                conversationCache.put(StringDecoder.decode(""), true);
                CacheManager.putAsync(StringDecoder.decode("")
                        + MyApplication.getCurrentUserId().longValue() + senderId, conversationCache);
            }
        }
    }

    /**
     * Returns the live cached map or null when the conversation has no state; callers changing the
     * map should persist it with saveConversationMap.
     */
    public static ConcurrentHashMap<String, Object> loadConversationState(String peerId) {
        ConcurrentHashMap<String, Object> conversationCache = cacheStore
                .get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + peerId);
        if (conversationCache == null) {
            return null;
        }
        return conversationCache;
    }

    /**
     * Replaces the stored map for this peer wholesale, unlike the save methods that merge field by
     * field.
     */
    public static void saveConversationMap(String peerId, ConcurrentHashMap<String, Object> conversationMap) {
        CacheManager
                .putAsync(
                        StringDecoder.decode("")
                                + MyApplication.getCurrentUserId().longValue() + peerId,
                        conversationMap);
    }

    /**
     * Entry point for a tapped message payload, returning whether one of the routers claimed it.
     * Empty data returns false, and any exception while parsing or routing, including one thrown
     * inside a router, is caught and also returns false.
     */
    public static boolean dispatchPushPayload(Context context, String data, Message message) {
        boolean result = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != null) {
                    // The first decoded key sends the payload to openActivityFromJson; only when
                    // it is absent is the second key checked for openRichMessageFromJson, which
                    // also receives the message for its URL-based branches.
                    if (!jsonObject.isNull(StringDecoder.decode(""))) {
                        result = openActivityFromJson(context, jsonObject);
                    } else if (!jsonObject
                            .isNull(StringDecoder.decode(""))) {
                        result = openRichMessageFromJson(context, jsonObject,
                                message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Opens an app screen chosen by the payload's kind string, passing the target id through
     * PrefStore or Intent extras. It returns false only when the object is null or lacks the kind
     * key; any present kind counts as handled, including kinds that do nothing and unknown kinds,
     * which show a toast instead.
     */
    private static boolean openActivityFromJson(Context context, JSONObject object) {
        boolean isHandled = true;
        if (object == null
                || object
                .isNull(StringDecoder.decode(""))) {
            isHandled = false;
        } else {
            Intent intent = new Intent();
            String kind = object.optString(StringDecoder.decode(""));
            // optLong yields 0 when the id key is missing, so branches that use typeId receive 0
            // rather than failing.
            long typeId = object.optLong(StringDecoder.decode(""));

            if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // no action for this kind
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                PrefStore.saveLong(
                        StringDecoder.decode(""),
                        MyApplication.getCurrentUserId().longValue());
                intent.setClass(context, GiftActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                PrefStore.saveLong(
                        StringDecoder.decode(""), typeId);
                PrefStore
                        .saveString(StringDecoder.decode(""), "");
                intent.setClass(context, DetailTestActivitiy.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // no action for this kind
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                intent.setClass(context,
                        DynamicDetailActivity.class);
                // DynamicDetailActivity receives a one-element list holding only the id, with 0
                // passed as the selected position in that list.
                Vector<Dynamic> dataArray = new Vector<Dynamic>();
                Dynamic dynamic = new Dynamic();
                dynamic.setId(typeId);
                dataArray.add(dynamic);
                intent.putExtra(StringDecoder.decode(""), dataArray);
                intent.putExtra(StringDecoder.decode(""), 0);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                PrefStore.saveLong(
                        StringDecoder.decode(""), typeId);
                intent.setClass(context, ReplyListActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                Logger.log(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));

                intent.setClass(context, MyFollowsActivity.class);
                intent.putExtra(StringDecoder.decode(""), true);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // 显示我的主页
                intent.setClass(context, MeHomeActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // 显示某个用户的信息
                if (TextUtils.equals("" + typeId, "" + MyApplication.getCurrentUserId().longValue())) {
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    PrefStore.saveLong(StringDecoder.decode(""),
                            typeId);// 谁的主页
                    intent.setClass(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))
                    || TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // no action for these kinds
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                PrefStore.saveLong(
                        StringDecoder.decode(""), typeId);
                PrefStore
                        .saveString(StringDecoder.decode(""), "");
                intent.setClass(context, DetailTestActivitiy.class);
                context.startActivity(intent);

            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // 回复约会
                MyApplication.appConfig.setCurrentTab(0);
                intent.setClass(context, ReplyDateListActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // 约会列表
                MyApplication.appConfig.setCurrentTab(0);
                intent.setClass(context, CreateDateListActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind, StringDecoder.decode(""))) {
                // A zero typeId, which includes a missing id, opens nothing, though the payload is
                // still reported as handled.
                if (typeId != 0) {
                    PrefStore.saveString(
                            StringDecoder.decode(""), typeId + "");
                    intent.setClass(context, InterestListActivity.class);
                    context.startActivity(intent);
                }
            } else if (TextUtils.equals(kind, StringDecoder.decode(""))) {
                // 编辑个人资料页
                intent.setClass(context, PersonalDetailsEditorActivity.class);
                context.startActivity(intent);
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                intent.setClass(context, VipH5DateListActivity.class);
                context.startActivity(intent);
            } else {
                String errMsg = StringDecoder.decode("");
                Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
            }
        }

        return isHandled;
    }

    /**
     * Routes rich-message payloads by kind, mostly by storing a numeric pid in PrefStore and
     * opening a detail screen. Long.parseLong throws NumberFormatException for an empty or
     * non-numeric pid in branches without an emptiness check, and dispatchPushPayload then reports
     * false.
     */
    private static boolean openRichMessageFromJson(Context context, JSONObject object, Message message) {
        boolean isHandled = false;
        if (object == null
                || object.isNull(StringDecoder
                .decode(""))) {
            isHandled = false;
        } else {
            String kind = object.optString(StringDecoder.decode(""));
            if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                String pid = object
                        .optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(pid)) {
                    PrefStore.saveLong(
                            StringDecoder.decode(""),
                            Long.parseLong(pid));
                    Intent intent = new Intent(context,
                            DetailTestActivitiy.class);
                    context.startActivity(intent);
                    isHandled = true;
                }
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                String pid = object
                        .optString(StringDecoder.decode(""));
                object.optString(StringDecoder.decode(""));
                PrefStore.saveLong(
                        StringDecoder.decode(""),
                        Long.parseLong(pid));
                PrefStore
                        .saveString(StringDecoder.decode(""),
                                "");
                Intent intent = new Intent(context,
                        DetailTestActivitiy.class);
                context.startActivity(intent);
                isHandled = true;
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                String pid = object
                        .optString(StringDecoder.decode(""));
                String uid = object
                        .optString(StringDecoder.decode(""));
                // The reply list opens only when a pid is present and the payload's uid differs
                // from the current user's id, so a user's own reply payload does not open it.
                if (!TextUtils.isEmpty(pid)
                        && !TextUtils.equals(uid, MyApplication
                        .getCurrentUserId().longValue() + "")) {
                    PrefStore.saveLong(
                            StringDecoder.decode(""),
                            Long.parseLong(pid));
                    Intent intent = new Intent(context,
                            ReplyListActivity.class);
                    context.startActivity(intent);
                    isHandled = true;
                }
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                String pid = object
                        .optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(pid)) {
                    Intent intent = new Intent(context, DateThemeDetailActivity.class);
                    intent.putExtra(StringDecoder.decode(""), pid);
                    context.startActivity(intent);
                }
                isHandled = true;

            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                String pid = object
                        .optString(StringDecoder.decode(""));
                message.getSenderUserId();
                PrefStore.saveLong(StringDecoder.decode(""), Long.parseLong(pid));
                PrefStore.saveString(StringDecoder.decode(""),
                        "");
                Intent intent = new Intent(context,
                        DetailTestActivitiy.class);
                context.startActivity(intent);
                isHandled = true;
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                String pid = object
                        .optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(pid)) {
                    PrefStore.saveLong(
                            StringDecoder.decode(""),
                            Long.parseLong(pid));
                    PrefStore
                            .saveString(StringDecoder.decode(""),
                                    "");
                    Intent intent = new Intent(context,
                            DetailTestActivitiy.class);
                    context.startActivity(intent);
                    isHandled = true;
                }
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // The payment target is assembled from the payload's fields; optDouble gives NaN
                // for a missing price, so the stored price string would be "NaN", and the source
                // is set to a fixed decoded value.
                PayTag payTag = new PayTag();
                payTag.setId(object
                        .optLong(StringDecoder.decode("")));
                payTag.setType(Integer.valueOf(object
                        .optInt(StringDecoder.decode(""))));
                payTag.setPrice(object
                        .optDouble(StringDecoder.decode(""))
                        + "");
                payTag.setTitle(object
                        .optString(StringDecoder.decode(""))
                        + "");
                payTag.setSource(StringDecoder.decode(""));
                EventTracker.trackPayPageOpened();
                Intent intent = new Intent(context, PayActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(StringDecoder.decode(""), payTag);
                intent.putExtras(bundle);
                context.startActivity(intent);
                isHandled = true;
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                // Both URL branches act only when the message content is a RichContentMessage,
                // since the URL comes from that content rather than from the JSON.
                if (message.getContent() instanceof RichContentMessage) {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decode(""));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Component and selector are cleared so the Intent resolves purely by action,
                    // the browsable category and the URL.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(Uri
                            .parse(((RichContentMessage) message.getContent())
                                    .getUrl()));
                    context.startActivity(intent);
                    isHandled = true;
                }
            } else if (TextUtils.equals(kind,
                    StringDecoder.decode(""))) {
                if (message.getContent() instanceof RichContentMessage) {
                    Intent intent = new Intent(context, EmbedHtmlActivity.class);
                    intent.putExtra(StringDecoder.decode(""),
                            ((RichContentMessage) message.getContent()).getUrl());
                    intent.putExtra(StringDecoder.decode(""), object.optString(StringDecoder
                            .decode("")));
                    context.startActivity(intent);
                    isHandled = true;
                }
            }
            // any payload carrying the kind field counts as handled
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * 检查最新的消息列表
     */
    public static void syncLatestMessages(Message message) {
        Logger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + message.getTargetId());
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), 2,
                new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleLatestMessages((List<Message>) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    public void handleLatestMessages(List<Message> messages) {
                        Logger.log(StringDecoder.decode(""), StringDecoder
                                .decode(""));
                        // A missing or empty list only logs. With two messages, a second message
                        // without an extra and a first message not sent by the current user counts
                        // as the start of a conversation.
                        if (messages != null && messages.size() > 0) {
                            String extra = RongMessageHelper.extractMessageExtra(messages.get(0));
                            if (messages.size() > 1) {
                                String pre = RongMessageHelper.extractMessageExtra(messages.get(1));
                                if (TextUtils.isEmpty(pre) &&
                                        !TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")
                                        ) {
                                    EventTracker.trackConversationStarted();
                                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                                }
                            }
                            // The extra is parsed twice, once for the null check and once for use;
                            // a null result skips both event checks.
                            if (parseJson(extra) != null) {
                                JSONObject jObject = parseJson(extra);
                                // A plain-message event requires the decoded field to equal a
                                // decoded value and another decoded key to be absent; both events
                                // are skipped when the current user sent the message.
                                if (jObject != null && TextUtils.equals(jObject.optString(StringDecoder.decode("")),
                                        StringDecoder.decode(""))
                                        && jObject.isNull(StringDecoder.decode(""))) {
                                    // 如果是自己发的则不统计
                                    if (!TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")
                                            ) {
                                        EventTracker.trackPlainMessage();
                                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                                    }
                                }
                                if (jObject != null && TextUtils.equals(jObject.optString(StringDecoder.decode("")),
                                        StringDecoder.decode(""))) {
                                    if (!TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")
                                            ) {
                                        EventTracker.trackTypedMessage();
                                        Logger.log(StringDecoder.decode(""), StringDecoder
                                                .decode(""));
                                    }
                                }
                            }


                        } else {
                            Logger.log(StringDecoder.decode(""), StringDecoder
                                    .decode(""));
                        }
                    }
                });
    }

    /**
     * Returns null for a null or empty string and for text that is not valid JSON, logging the
     * parse error instead of throwing.
     */
    protected static JSONObject parseJson(String extra) {
        JSONObject jObject = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                jObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jObject;
    }

    /**
     * 获取消息中的扩展属性
     */
    public static String extractMessageExtra(Message message) {
        String extra = null;
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            extra = textMessage.getExtra();
            Logger.log(StringDecoder.decode(""), StringDecoder
                    .decode("") + textMessage.getContent());
            Logger.log(StringDecoder.decode("") + message
                    .getSenderUserId(), StringDecoder.decode("")
                    + textMessage
                    .getContent()
                    + StringDecoder.decode("") + extra);
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            extra = imageMessage.getExtra();
            Logger.log(StringDecoder.decode(""), StringDecoder
                    .decode(""));
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            extra = voiceMessage.getExtra();
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            extra = richContentMessage.getExtra();
            Logger.log(StringDecoder.decode(""), StringDecoder
                    .decode(""));
        }
        return extra;
    }

    /**
     * 发送一个新的富文本消息
     *
     * @param title     标题
     * @param content   详细描述
     * @param imageUrl  图片地址
     * @param user      目标用户，如果为空，会去掉发送的步骤
     * @param intro     消息的扩展属性
     * @param toChat    是否跳转到聊天页面
     */
    public static void sendRichContentToUser(Context context, String title, String content, String imageUrl, User user, String intro, boolean toChat, Handler handler, int what) {
        if (user != null && RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // The message is sent when intro contains a decoded marker, or when title, content and
            // imageUrl are all non-empty; a call that fails both conditions is dropped silently.
            if (intro.contains(StringDecoder.decode(""))
                    || (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(imageUrl))) {
                long uid = user.getUserId();
                // With toChat set, the private chat screen is opened before the send is started,
                // using the user's id and nickname.
                if (toChat) {
                    RongIM.getInstance().startPrivateChat(context, "" + uid,
                            "" + user.getNickname());
                }
                RichContentMessage richContentMessage = RichContentMessage
                        .obtain(title, TextUtils.isEmpty(content) ? "" : content, imageUrl);
                if (!TextUtils.isEmpty(intro)) {
                    richContentMessage.setExtra(intro);
                }
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                        "" + uid, richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleSent((Integer) o);
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                Logger.log(StringDecoder.decode(""), StringDecoder
                                        .decode("") + errorCode.toString());
                            }

                            // On success, an empty android.os.Message with code what goes to the
                            // handler if one is given; a failure is only logged, so callers cannot
                            // rely on a signal after an error.
                            public void handleSent(Integer integer) {
                                if (handler != null) {
                                    handler.obtainMessage(what).sendToTarget();
                                }
                            }
                        }, null);
            }
        }
    }

    /**
     * 发送一个新的文本消息
     */
    public static void sendTextMessage(String text, String user, String intro, Handler handler, int what) {
        TextMessage textMessage = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(intro)) {
            textMessage.setExtra(intro);
            Logger.log(StringDecoder.decode(""), StringDecoder
                    .decode(""));
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                user, textMessage, "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSent((Integer) o);
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        Logger.log(StringDecoder.decode(""), StringDecoder
                                .decode("") + errorCode.toString());
                    }

                    public void handleSent(Integer integer) {
                        if (handler != null) {
                            handler.obtainMessage(what).sendToTarget();
                        }
                    }
                }, null);
    }
}
