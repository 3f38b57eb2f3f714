/*
 * Reports app events to Umeng Analytics: each public method builds an event name, and sometimes a
 * one-entry or empty attribute map, then passes them to MobclickAgent.onEvent with the application
 * context from MyApplication.getInstance2(). Every send is gated by isTrackingEnabled, which
 * compares the static channel with a decoded marker and with the saved sign. Most names come from
 * selectEventName, which reads the shared MyApplication state (analyticsFlag, currentUser, the
 * balance check) at call time, so the same call can report a different event once that state
 * changes. Several payment methods also write the chosen name to Logger, and that happens before
 * the gate. trackChargeCreateEvent and trackOrderPrice route on MyApplication.fallbackTargetClass
 * to per-screen methods further down.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefStore;

import java.util.HashMap;
import java.util.Map;

// Analytics helper -- reports events to Umeng Analytics. Most events are sent twice:
// once under a name picked by selectEventName() and once under a fixed name.
// Event names are decoded via StringDecoder.decode().
public class EventTracker {
    /**
     * Public, mutable and static, and read fresh on every isTrackingEnabled call, so assigning a
     * new value at runtime immediately changes which later calls send anything; it starts as a
     * decoded constant.
     */
    public static String channel = StringDecoder.decode("");

    /**
     * True when channel contains the decoded marker; otherwise true only when the saved sign is
     * non-null and non-empty and contains channel as a substring. TextUtils.isEmpty covers both
     * null and empty, so contains is never called on a null sign. For example, with channel "abc",
     * a sign of "x-abc-y" passes the second test, while a null sign makes the whole expression
     * depend on the first test alone.
     */
    private static boolean isTrackingEnabled() { return channel.contains(StringDecoder.decode("")) || (!TextUtils.isEmpty(MyApplication.getSavedSign()) && MyApplication.getSavedSign().contains(channel)); }

    // Picks the event name by MyApplication.analyticsFlag, the current user's type and the balance state.
    private static String selectEventName(String fallbackName, String typeOneName, String otherName, String flaggedTypeOneName, String flaggedOtherName) {
        // The initial fallbackName survives only on one path: analyticsFlag off, user type 1, and
        // hasPositiveBalance true; every other branch overwrites it.
        String result = fallbackName;
        if (!MyApplication.analyticsFlag) {
            // A null currentUser fails the type check and gets otherName, so a missing user is
            // handled like any non-type-1 user. Trace with the flag off: type 1 and no positive
            // balance gives typeOneName; type 1 with a positive balance gives fallbackName; type 2
            // or no user gives otherName.
            result = (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) ? (!MyApplication.hasPositiveBalance() ? typeOneName : result) : otherName;
        } else {
            // With the flag on, the balance is never consulted; only the type-1 test decides
            // between the two flagged names.
            result = (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) ? flaggedTypeOneName : flaggedOtherName;
        }
        // Can be null when a caller passes null in the slot that the current state selects; most
        // callers hand the result straight to MobclickAgent.onEvent, and only trackPayPageOpened,
        // chargeFromReplyList and trackReplyListValueInternal test for null first.
        return result;
    }

    /**
     * Sends the state-dependent name and then a fixed name. The two sends let the analytics side
     * see both the per-segment count and a total for the same action.
     */
    public static void trackDefaultEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            // The fixed name is sent whatever the user type, flag or balance, so its count equals
            // the number of gated calls.
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Chooses among six fixed names from a stored source value and the user type; it does not call
     * selectEventName, so analyticsFlag and the balance play no part here.
     */
    public static void trackCountedEvent() {
        // Returning early here also skips the PrefStore read when tracking is off.
        if (!isTrackingEnabled()) return;
        // The source is read from preferences on each call rather than cached, so whatever stored
        // it last decides the branch.
        int source = PrefStore.getInt(StringDecoder.decode(""));
        // Only 1 and 2 get their own pair of names; every other stored value, including 0 and
        // negatives, falls into the final else pair.
        if (source == 1) {
            // Same type-1 test as selectEventName: a null currentUser takes the non-type-1 name.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            }
        } else if (source == 2) {
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            }
        } else {
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            }
        }
    }

    public static void trackLaunchEvent() {
        // The log line is written before the tracking gate, so it appears even when nothing is
        // sent.
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
        if (isTrackingEnabled()) {
            // selectEventName runs again here instead of reusing the logged value, so the log and
            // the send are computed separately from the same shared state.
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Every optional slot is null, so the selected name is non-null only for a type-1 user when
     * the flag is on, or when the flag is off and hasPositiveBalance is false. For a type-1 user
     * with the flag off and a positive balance, the result is null.
     */
    public static void trackPayPromptShown() {
        // When the selected name is null, string concatenation writes the literal text "null" into
        // the log rather than failing.
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
            // The fixed event goes only to users without a positive balance, whatever their type,
            // so for this group it is sent even when the selected name was null.
            if (!MyApplication.hasPositiveBalance()) MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same slot pattern and balance-gated fixed event as trackPayPromptShown; only the decoded
     * names differ.
     */
    public static void trackPurchaseClick() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
            if (!MyApplication.hasPositiveBalance()) MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Follows the null-slot pattern: a non-null selected name only for type-1 users in the
     * segments described above, and a fixed send only while hasPositiveBalance is false.
     */
    public static void trackOrderSubmit() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
            if (!MyApplication.hasPositiveBalance()) MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same structure again; all three of selectEventName's null slots mean non-type-1 users can
     * receive a null event name here.
     */
    public static void trackPayPage() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
            if (!MyApplication.hasPositiveBalance()) MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Last of the five log-then-send payment steps that share the null-slot and balance-gated
     * pattern.
     */
    public static void trackPurchaseSubmit() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
            if (!MyApplication.hasPositiveBalance()) MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    // --- Value / Label events ---

    public static void trackPurchasePrice(String value) {
        // The log line concatenates the selected name, a decoded separator and the raw value; a
        // null value prints as "null".
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null) + StringDecoder.decode("") + value);
        if (isTrackingEnabled()) {
            // A new map is built on each call, and the same instance is passed to both sends so
            // they carry identical attributes.
            Map<String, String> m = new HashMap<String, String>();
            // HashMap accepts a null value, so a null argument is stored as-is under the decoded
            // key.
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null), m);
            // As in the unvalued steps, the fixed copy with the value goes only to users without a
            // positive balance.
            if (!MyApplication.hasPositiveBalance()) MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Same flow as trackPurchasePrice with different decoded event names and key; the value is
     * recorded as a string attribute, not as a number.
     */
    public static void trackPurchaseAmount(String value) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null) + StringDecoder.decode("") + value);
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null), m);
            if (!MyApplication.hasPositiveBalance()) MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    // --- Indexed events ---

    public static void trackAutoSubmitPayMethod(String value, int index) {
        // The first log line uses the base names and the second appends the index, giving one line
        // for the overall event and one for the indexed event.
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null) + StringDecoder.decode("") + value);
        // The index is appended as decimal text after the decoded prefix, so index 2 becomes the
        // prefix followed by "2" and -1 becomes the prefix followed by "-1"; each distinct index
        // therefore yields a distinct event name.
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode("") + index, null, StringDecoder.decode("") + index, null) + StringDecoder.decode("") + value);
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null), m);
            // Both sends share one attribute map; only the event name differs.
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode("") + index, null, StringDecoder.decode("") + index, null), m);
            // Users without a positive balance get four events per call (two selected, two fixed),
            // while others get only the two selected ones, whose names may be null.
            if (!MyApplication.hasPositiveBalance()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode("") + index, m);
            }
        }
    }

    /**
     * Mirrors trackAutoSubmitPayMethod exactly, with its own decoded names: one base event and one
     * index-suffixed event, each doubled with fixed names when hasPositiveBalance is false.
     */
    public static void trackPayResult(String value, int index) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null) + StringDecoder.decode("") + value);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + selectEventName(null, StringDecoder.decode("") + index, null, StringDecoder.decode("") + index, null) + StringDecoder.decode("") + value);
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null), m);
            // As with the base name, the indexed selected name comes out null for a type-1 user
            // with a positive balance and the flag off, and for any non-type-1 user.
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode("") + index, null, StringDecoder.decode("") + index, null), m);
            if (!MyApplication.hasPositiveBalance()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode("") + index, m);
            }
        }
    }

    /**
     * Passes a decoded name in every slot of selectEventName, so the selected name is never null,
     * and the fixed name is sent without any balance condition.
     */
    public static void trackChatPage() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same two-send shape as trackChatPage; which of the five names is sent first depends only on
     * the flag, user type and balance at call time.
     */
    public static void vipPageOpened() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Two sends per gated call; no attributes are attached.
     */
    public static void trackGiftSent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern; callers need not check the gate, since nothing is sent when it is closed.
     */
    public static void voiceRechargeEntered() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot selection followed by the fixed name.
     */
    public static void onDateDetailOpen() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern, with decoded names specific to this event.
     */
    public static void trackConversationStarted() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern; the fixed send gives a total across all segments.
     */
    public static void trackQuickReplyClick() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern as the other paired events.
     */
    public static void trackInviteSent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern as the other paired events.
     */
    public static void trackAddGift() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern as the other paired events.
     */
    public static void trackCommentEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern as the other paired events.
     */
    public static void trackLikeEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern as the other paired events.
     */
    public static void trackFilterEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same pattern as the other paired events.
     */
    public static void vipPayClicked() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Uses null slots like the payment steps, but here the fixed event is sent on every gated call
     * rather than only when hasPositiveBalance is false, while the selected name can still be null
     * for non-type-1 users.
     */
    public static void trackNoticeEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Sends only the selected name and no fixed copy; when the current state picks a null slot,
     * the call sends nothing at all.
     */
    public static void trackPayPageOpened() {
        if (isTrackingEnabled()) {
            String eventName = selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            if (eventName != null) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), eventName);
            }
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackInviteEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackBannerEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackPopupEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    // --- Activity-specific events (based on MyApplication.fallbackTargetClass) ---

    public static void trackChargeCreateEvent() {
        // Checks run in order and compare Class objects with ==, so only those exact activity
        // classes match; a subclass or any other class sends nothing, and each target method
        // applies isTrackingEnabled itself.
        if (MyApplication.fallbackTargetClass == null) return;
        if (MyApplication.fallbackTargetClass == ChargeCreateDateActivity.class) {
            chargeFromCreateDate();
        } else if (MyApplication.fallbackTargetClass == ReplyListActivity.class) {
            chargeFromReplyList();
        } else if (MyApplication.fallbackTargetClass == FreeReplyDateActivity.class) {
            chargeFromFreeReply();
        } else if (MyApplication.fallbackTargetClass == ChargeReplyDateActivity.class) {
            chargeFromChargeReply();
        } else if (MyApplication.fallbackTargetClass == ChatFragmentActivity.class) {
            chargeFromChat();
        }
    }

    /**
     * Uses the same class dispatch as trackChargeCreateEvent, but forwards the value to the
     * matching private method, so the value is dropped when fallbackTargetClass is null or
     * unlisted.
     */
    public static void trackOrderPrice(String value) {
        if (MyApplication.fallbackTargetClass == null) return;
        if (MyApplication.fallbackTargetClass == ChargeCreateDateActivity.class) {
            trackChargeCreateValueInternal(value);
        } else if (MyApplication.fallbackTargetClass == ReplyListActivity.class) {
            trackReplyListValueInternal(value);
        } else if (MyApplication.fallbackTargetClass == FreeReplyDateActivity.class) {
            trackFreeReplyValueInternal(value);
        } else if (MyApplication.fallbackTargetClass == ChargeReplyDateActivity.class) {
            trackChargeReplyValueInternal(value);
        } else if (MyApplication.fallbackTargetClass == ChatFragmentActivity.class) {
            trackChatFragmentValueInternal(value);
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackAccountEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Only selections 1, 2 and 3 add an entry; any other value sends both events with an empty
     * attribute map.
     */
    public static void trackReplyDateClick(int selection) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            if (selection == 1) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            else if (selection == 2) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            else if (selection == 3) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // The same map, possibly empty, goes with both the selected and the fixed event.
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackVideoEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackAlbumEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackLocationEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackStatusChange() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackGuideEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackVipFromChat() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Here the recognised values are 0, 1 and 2, not 1 to 3 as in trackReplyDateClick; any other
     * status sends both events with an empty map.
     */
    public static void trackLevelEvent(int status) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            if (status == 0) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            else if (status == 1) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            else if (status == 2) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void voiceRechargeShown() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackOptionSent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackGiftRechargeClick() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void autoRenewEntered() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackGiftGiveClick() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackUpgradeEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Null slots as in trackNoticeEvent: the selected name may be null, and the fixed name is sent
     * unconditionally.
     */
    public static void trackPayBindPrompt() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same null-slot selection with an unconditional fixed send.
     */
    public static void trackTypedMessage() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Attaches the value under a decoded key to both sends; unlike trackPurchasePrice, the fixed
     * copy is sent whatever the balance.
     */
    public static void trackAutoSubmitPay(String value) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackPrivateMessageReceived() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackPlainMessage() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * All five slots are decoded names, so the selected event is never null, and both sends carry
     * the same one-entry value map.
     */
    public static void trackOrderPaid(String value) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Sends only a single fixed event; neither the flag, the user type nor the balance affects it.
     */
    public static void trackFreeChatUsedUp() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackGiftPromptClick() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same five-slot pair as the other simple events.
     */
    public static void trackRefreshEvent() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    // --- Charge events by the screen that opened the recharge ---

    public static void chargeFromCreateDate() {
        // Reached directly or through trackChargeCreateEvent when fallbackTargetClass is
        // ChargeCreateDateActivity; it sends the selected and fixed names.
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * The null-slot selection with a null check, as in trackPayPageOpened: nothing is sent unless
     * the state selects a type-1 name, and there is no fixed event.
     */
    public static void chargeFromReplyList() {
        if (isTrackingEnabled()) {
            String eventName = selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            if (eventName != null) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), eventName);
            }
        }
    }

    /**
     * Target for ChatFragmentActivity in trackChargeCreateEvent; it has the same two-send shape as
     * the other charge targets.
     */
    public static void chargeFromChat() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Target for FreeReplyDateActivity in trackChargeCreateEvent.
     */
    public static void chargeFromFreeReply() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Target for ChargeReplyDateActivity in trackChargeCreateEvent.
     */
    public static void chargeFromChargeReply() {
        if (isTrackingEnabled()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Value counterpart of chargeFromCreateDate, reached only through trackOrderPrice; the value
     * rides on both sends as a one-entry map.
     */
    private static void trackChargeCreateValueInternal(String value) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Value counterpart of chargeFromReplyList: the map is built even when the selected name turns
     * out null, and in that case nothing is sent.
     */
    private static void trackReplyListValueInternal(String value) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            String eventName = selectEventName(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            if (eventName != null) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), eventName, m);
            }
        }
    }

    /**
     * Value counterpart of chargeFromFreeReply, reached only through trackOrderPrice.
     */
    private static void trackFreeReplyValueInternal(String value) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Value counterpart of chargeFromChargeReply, reached only through trackOrderPrice.
     */
    private static void trackChargeReplyValueInternal(String value) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Value counterpart of chargeFromChat, reached only through trackOrderPrice.
     */
    private static void trackChatFragmentValueInternal(String value) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Indices 1 to 3 each add one entry; any other index, 0 included, sends both events with an
     * empty map.
     */
    public static void trackTabEvent(int index) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            if (index == 1) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            else if (index == 2) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            else if (index == 3) m.put(StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }

    /**
     * Like trackOrderPaid: a never-null selected name plus a fixed name, both carrying the value
     * under a decoded key.
     */
    public static void autoRenewPay(String value) {
        if (isTrackingEnabled()) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(StringDecoder.decode(""), value);
            MobclickAgent.onEvent(MyApplication.getInstance2(), selectEventName(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")), m);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), m);
        }
    }
}
