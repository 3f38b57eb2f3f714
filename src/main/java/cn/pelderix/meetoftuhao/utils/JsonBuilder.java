/*
 * Serialises chat command payloads as JSON strings: each public builder fills a fresh JSONObject
 * through put and returns its text. Three builders share buildDateRecord and so produce the same
 * layout, differing only in the values the caller passes. buildDetailJson nests two user objects
 * made by buildUser. Every key comes from a StringDecoder.decode call rather than being written
 * here.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息附带的 json（命令码和它的参数），由收消息的一方用 JsonParser.parseMessageExtra 读出
 */
public class JsonBuilder {

    /**
     * 只有命令码
     */
    public static String buildCommand(String actionCode) {
        JSONObject json = new JSONObject();
        put(json, StringDecoder.decode(""), actionCode);
        return json.toString();
    }

    /**
     * 约会报名：命令码、约会、报名记录、报名人、类型
     */
    public static String buildContent(String actionCode, long dateId, long applyId, long userId, String type) {
        // The apply record id goes in the record slot of the shared layout, and userId is the
        // applicant.
        return buildDateRecord(actionCode, dateId, applyId, userId, type);
    }

    /**
     * 付费应约：命令码、约会、应约记录、应约人、类型
     */
    public static String buildPaymentJson(String actionCode, long dateId, long replyId, long userId, String type) {
        // The reply record id and the paying user fill the record and user slots of the shared
        // layout.
        return buildDateRecord(actionCode, dateId, replyId, userId, type);
    }

    /**
     * 回复约会：命令码、约会、回复记录、回复人、回复方式
     */
    public static String buildReplyCommand(String actionCode, long dateId, long replyId, long userId, String replyType) {
        // replyType takes the type slot, so a reader tells reply kinds apart by that field.
        return buildDateRecord(actionCode, dateId, replyId, userId, replyType);
    }

    /**
     * 同意约会：命令码、约会、同意记录
     */
    public static String buildAgreeCommand(String actionCode, long dateId, long agreeId) {
        JSONObject json = new JSONObject();
        put(json, StringDecoder.decode(""), actionCode);
        // dateId and agreeId go in as long values, so a reader gets them back as JSON numbers, not
        // strings.
        put(json, StringDecoder.decode(""), dateId);
        put(json, StringDecoder.decode(""), agreeId);
        return json.toString();
    }

    /**
     * 邀约：命令码、约会、对方信用、时间、付费与吸烟说明、类别
     */
    public static String buildRequestJson(String actionCode, long dateId, int credit, String dateTime, String terms,
            int category) {
        // credit and category are ints while dateTime and terms are strings, each stored with the
        // type it was given.
        JSONObject json = new JSONObject();
        put(json, StringDecoder.decode(""), actionCode);
        put(json, StringDecoder.decode(""), dateId);
        put(json, StringDecoder.decode(""), credit);
        put(json, StringDecoder.decode(""), dateTime);
        put(json, StringDecoder.decode(""), terms);
        put(json, StringDecoder.decode(""), category);
        return json.toString();
    }

    /**
     * 通话邀请附带的双方资料：对方等级，主叫的资料，被叫的资料，通话方式
     */
    public static String buildDetailJson(int level, long fromId, String fromDistrict, int fromGender, int fromOnline,
            String fromAvatar, String fromSign, long toId, String toDistrict, int toGender, int toOnline,
            String toAvatar, String toSign, int channelMode) {
        JSONObject json = new JSONObject();
        // level sits at the top level, and each side's id, district, gender, online state, avatar
        // and sign are grouped into its own nested object instead of flat fields.
        put(json, StringDecoder.decode(""), level);
        put(json, StringDecoder.decode(""), buildUser(fromId, fromDistrict, fromGender, fromOnline, fromAvatar, fromSign));
        put(json, StringDecoder.decode(""), buildUser(toId, toDistrict, toGender, toOnline, toAvatar, toSign));
        put(json, StringDecoder.decode(""), channelMode);
        return json.toString();
    }

    /**
     * 报名、付费应约、回复共用的格式：命令码、约会、记录、用户、类型
     */
    private static String buildDateRecord(String actionCode, long dateId, long recordId, long userId, String type) {
        JSONObject json = new JSONObject();
        put(json, StringDecoder.decode(""), actionCode);
        put(json, StringDecoder.decode(""), dateId);
        put(json, StringDecoder.decode(""), recordId);
        put(json, StringDecoder.decode(""), userId);
        put(json, StringDecoder.decode(""), type);
        return json.toString();
    }

    /**
     * 通话一方的资料：id、地区、性别、在线状态、头像、签名
     */
    private static JSONObject buildUser(long id, String district, int gender, int online, String avatar, String sign) {
        JSONObject user = new JSONObject();
        put(user, StringDecoder.decode(""), id);
        put(user, StringDecoder.decode(""), district);
        put(user, StringDecoder.decode(""), gender);
        put(user, StringDecoder.decode(""), online);
        put(user, StringDecoder.decode(""), avatar);
        put(user, StringDecoder.decode(""), sign);
        return user;
    }

    /**
     * Wraps JSONObject.put so the builders need no try blocks; on JSONException the stack trace is
     * printed, that field is absent, and the builder still returns the rest. Android's
     * JSONObject.put removes the key when the value is null, so a null string argument leaves its
     * field out.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
