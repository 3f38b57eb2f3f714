/*
 * Parses the body once, in the constructor. The three JSON getters all return that same object.
 */
package frame.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的应答：原文与解析出的 json（原文为空或不是 json 时 getJson() 为 null）
 */
public class HttpResponse {
	private final String body;
	private JSONObject json;

	public HttpResponse(String body) {
		this.body = body;
		if (body != null) {
			try {
				json = new JSONObject(body);
			} catch (JSONException e) {
				// A body that is not an object, such as "[1]", leaves json null, as a null body
				// does.
				json = null;
			}
		}
	}

	public String getBody() {
		return body;
	}

	public JSONObject getJson() {
		return json;
	}

	public JSONObject getJsonObject() {
		return json;
	}

	public JSONObject getContentJsonObject() {
		return json;
	}

	/** json 中 key 对应的字符串，无则为 "" */
	public String getString(String key) {
		// optString also returns "" for a missing key, so callers can't tell a missing key from an
		// empty value.
		return json == null ? "" : json.optString(key);
	}

	/** 错误信息：json 中 key 对应的字符串 */
	public String getErrorMessage(String key) {
		return getString(key);
	}
}
