/*
 * Produces lowercase hex MD5 digests of strings and bytes, and hash and urlToName encode text as
 * UTF-8 first.
 */
package frame.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：MD5 十六进制串，用于签名、设备号和缓存文件名
 */
public class HashUtils {

	/** 字符串的 MD5（UTF-8） */
	public static String hash(String text) {
		return digest(encode(text, true));
	}

	/** url 转成可作文件名的摘要 */
	public static String urlToName(String url) {
		return hash(url);
	}

	/** 字符串转字节：utf8 为 true 时用 UTF-8，否则用平台默认编码 */
	public static byte[] encode(String text, boolean utf8) {
		if (text == null) {
			// Null is treated as an empty string, so null and empty text give the same digest.
			text = "";
		}
		return utf8 ? text.getBytes(Charset.forName("UTF-8")) : text.getBytes();
	}

	/** 字节的 MD5，小写十六进制 */
	public static String digest(byte[] data) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(md.length * 2);
			for (byte b : md) {
				// High nibble first, then low: the byte 0x3a yields "3a", and the masks undo the
				// sign extension of negative bytes.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
