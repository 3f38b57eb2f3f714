/*
 * Gives each tracked action its own static method that forwards one fixed event name to
 * Analytics.onEvent, sometimes with a caller value appended. Nothing is stored in this class:
 * every call goes through onEvent's lock, cache read, asynchronous save and threshold check, so
 * any of these methods can end up starting the background service. The methods differ only in what
 * they append: nothing, a string suffix, regex-cleaned text, an int count, or, in logRawEvent, the
 * caller's whole string. Names are decoded on every call rather than being held in constants.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringDecoder;

public class AnalyticsEvents {

    private static final String tag= StringDecoder.decode("");

    /**
     * Sends one constant name per call, so calling it repeatedly adds one identical entry each
     * time; this class does no de-duplication.
     */
    public static void logEvent1(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent2(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent3(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent4(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent5(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent6(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent7(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent8(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent9(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent10(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent11(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent12(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent13(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent14(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent15(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent16(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent17(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent18(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent19(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent20(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent21(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent22(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent23(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent24(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent25(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent26(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent27(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent28(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent29(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent30(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent31(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent32(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent33(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent34(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent35(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent36(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent37(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent38(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent39(){Analytics.onEvent(StringDecoder.decode(""));}

    /**
     * String concatenation turns a null suffix into the text "null", so a null records an event
     * with that word appended instead of failing. An empty suffix sends the prefix alone.
     */
    public static void logNamedEvent1(String suffix){Analytics.onEvent(StringDecoder.decode("") + suffix);}

    public static void logEvent40(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent41(){Analytics.onEvent(StringDecoder.decode(""));}

    /**
     * Uses the same prefix-plus-suffix pattern as logNamedEvent1, with its own prefix.
     */
    public static void logNamedEvent2(String suffix){Analytics.onEvent(StringDecoder.decode("") + suffix);}

    public static void logEvent42(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent43(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent44(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent45(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent46(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent47(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent48(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent49(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent50(){Analytics.onEvent(StringDecoder.decode(""));}

    /**
     * replaceAll treats its first argument as a regular expression and its second as a replacement
     * string in which $ and backslash are special. The cleaned text goes after the prefix. A null
     * text throws NullPointerException before onEvent is reached, so nothing is recorded.
     */
    public static void logSanitizedEvent1(String text){Analytics.onEvent(StringDecoder.decode("")+text.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""))); }
    /**
     * Cleans the text the same way as logSanitizedEvent1, but with its own pattern, replacement
     * and prefix.
     */
    public static void logSanitizedEvent2(String text){Analytics.onEvent(StringDecoder.decode("")+text.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""))); }
    public static void logSanitizedEvent3(String text){Analytics.onEvent(StringDecoder.decode("")+text.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""))); }
    public static void logEvent51(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent52(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent53(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent54(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent55(){Analytics.onEvent(StringDecoder.decode(""));}

    /**
     * Passes the caller's string through untouched, with no prefix. A null or empty event records
     * nothing but still runs the upload check in onEvent.
     */
    public static void logRawEvent(String event){Analytics.onEvent(event);}
    public static void logEvent56(){Analytics.onEvent(StringDecoder.decode(""));}

    /**
     * The int is appended in decimal, so a count of 7 adds "7" and -3 adds "-3" to the prefix.
     * Each distinct count therefore produces a distinct event name.
     */
    public static void logCountedEvent1(int count){Analytics.onEvent(StringDecoder.decode("")+count);}
    public static void logCountedEvent2(int count){Analytics.onEvent(StringDecoder.decode("")+count);}
    public static void logCountedEvent3(int count){Analytics.onEvent(StringDecoder.decode("")+count);}
    public static void logCountedEvent4(int count){Analytics.onEvent(StringDecoder.decode("")+count);}

    public static void logEvent57(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent58(){Analytics.onEvent(StringDecoder.decode(""));}

    // 调用处所用的事件名
    public static void callBillingFailed(){Analytics.onEvent(StringDecoder.decode(""));}
    /**
     * Like the numbered methods, each of these sends a single constant name per call.
     */
    public static void callBillingPassed(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void incomingCallConnected(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void incomingCallShown(){Analytics.onEvent(StringDecoder.decode(""));}
    /**
     * The supplied name is appended as is, without the regex cleaning that logSanitizedEvent1
     * applies, so any characters in it reach the stored event name unchanged.
     */
    public static void logApkInstalled(String name){Analytics.onEvent(StringDecoder.decode("") + name);}
    public static void logCallAnswerNeedsVip(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logCallConnectFailed(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logCallConnectSuccess(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logCallRefused(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logCallShown(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logCityTab(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logDateApplied(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logDateTab(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logGreetSent(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logHomeTab(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logNearbyHeaderClick(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logNewsTab(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logOthersHomeVisit(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logRechargePrompt(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logVideoCallAnswerNeedsVip(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logVideoCallRefused(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logVideoCallShown(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logVoiceCallRecharge(){Analytics.onEvent(StringDecoder.decode(""));}
    /**
     * onAdClick and onAdDownload both append the caller's name, so two calls with different names
     * produce two separate event names.
     */
    public static void onAdClick(String name){Analytics.onEvent(StringDecoder.decode("") + name);}
    public static void onAdDownload(String name){Analytics.onEvent(StringDecoder.decode("") + name);}
    public static void onBasicNoticeOpened(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onBasicReplyNoticeOpened(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onBasicReplyVipClick(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onBasicVipClick(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onBuyVipPromptClick(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onCallAccepted(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onCallBalanceLow(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onCallDenied(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onChatOpened(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onDateApply(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onFreeReplySent(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onOptionSelected(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onVoiceNoticeOpened(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void onVoiceVipClick(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void outgoingAnsweredCallConnected(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void outgoingCallAnswered(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void outgoingCallConnected(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void outgoingCallDialing(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void outgoingCallRefused(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void outgoingCallRinging(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void rechargePromptShown(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void sayHelloSuccess(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackDetailPage(){Analytics.onEvent(StringDecoder.decode(""));}
    /**
     * Same appended-name pattern as onAdClick, with its own prefix; a null name is recorded as the
     * text "null".
     */
    public static void trackDownloadStart(String name){Analytics.onEvent(StringDecoder.decode("") + name);}
    /**
     * Appends the caller's string after a fixed prefix; trackSecondChannelPrice below does the
     * same with a different prefix.
     */
    public static void trackFirstChannelPrice(String name){Analytics.onEvent(StringDecoder.decode("") + name);}
    public static void trackFirstChannelSubmit(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackFirstChannelSuccess(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackFirstHandled(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackGreet(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackGreetSuccess(){Analytics.onEvent(StringDecoder.decode(""));}
    /**
     * Appends the caller's name after its own prefix, with no cleaning.
     */
    public static void trackOutAppClick(String name){Analytics.onEvent(StringDecoder.decode("") + name);}
    public static void trackPaidChatMessage(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackPayPageOpen(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackReplySuccess(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackSecondChannelPrice(String name){Analytics.onEvent(StringDecoder.decode("") + name);}
    public static void trackSecondChannelSubmit(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackSecondChannelSuccess(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackUnlockTypeOne(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void trackUnlockTypeZero(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void vipViewed(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void voiceCallAccepted(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void voiceCallBalanceLow(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void voiceCallRejected(){Analytics.onEvent(StringDecoder.decode(""));}
}
