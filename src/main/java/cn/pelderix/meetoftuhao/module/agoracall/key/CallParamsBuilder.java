/*
 * Builds a key string: an HMAC-SHA1 over the app id, times, random number, channel and user, keyed
 * with the app certificate, followed by the plain app id and number fields.
 */
package cn.pelderix.meetoftuhao.module.agoracall.key;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 进通话频道用的 key：用应用证书对（应用、时间、随机数、频道、用户、过期时间）签名，
 * 签名和应用、时间、随机数、过期时间一起交给通话引擎
 */
public class CallParamsBuilder {

    /**
     * 没有应用或证书时签不了名，返回 ""
     */
    public static String build(String appId, String appCertificate, String channel, int ts, int random, int uid,
            int expiredTs) throws Exception {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appCertificate)) {
            return "";
        }
        // Each int becomes eight lowercase hex digits, negative ones in two's complement (ts 255
        // gives 000000ff); uid is printed as unsigned decimal, so uid -1 becomes 4294967295.
        String content = appId + hex(ts) + hex(random) + channel + (uid & 0xffffffffL) + hex(expiredTs);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(appCertificate.getBytes("UTF-8"), "HmacSHA1"));
        byte[] signature = mac.doFinal(content.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : signature) {
            sb.append(String.format("%02x", b & 0xff));
        }
        // The result is 40 hex signature characters, then appId, ts, random and expiredTs; channel
        // and uid are not appended.
        return sb.append(appId).append(hex(ts)).append(hex(random)).append(hex(expiredTs)).toString();
    }

    private static String hex(int value) {
        return String.format("%08x", value);
    }
}
