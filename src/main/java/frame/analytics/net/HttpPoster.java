/*
 * Posts a body to a URL with Apache Commons HttpClient and wraps the outcome in HttpResponse.
 * postText encodes a string and hands the bytes to postBytes, which attaches headers, applies an
 * optional proxy from PrefStore, sets timeouts and runs the POST. Only a 200 status with a
 * non-blank body yields a response carrying text; every other path returns HttpResponse(null).
 */
package frame.analytics.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpHost;

public class HttpPoster {
    private int readTimeout = 20 * 1000;
    private int connectTimeout = 20 * 1000;
    /**
     * Checked only once, right before executeMethod. Boolean is immutable and only the constructor
     * sets it, so a post that is already running is never stopped through it.
     */
    private Boolean cancelled = false;

    public HttpPoster() {
    }

    public HttpPoster(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public HttpResponse postText(String url, Map<String, String> headers, String body, String contentType) {

        try {
            Logger.log(StringDecoder.decode(""), body);
            // Only UnsupportedEncodingException is caught, so a null body throws
            // NullPointerException out of this method.
            return postBytes(url, headers, body.getBytes(StringDecoder.decode("")), contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new HttpResponse(null);
    }

    public HttpResponse postBytes(String serverUrl, Map<String, String> headers, byte[] content,
                                  String contentType) {
        Logger.log(StringDecoder.decode(""), serverUrl);

        try {
            long startTime = System.currentTimeMillis();

            PostMethod postMethod = new PostMethod(serverUrl);

            // byte array
            ByteArrayRequestEntity e = new ByteArrayRequestEntity(content, contentType);

            postMethod.setRequestEntity(e);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    // Entries with a null or empty name are skipped.
                    if (!TextUtils.isEmpty(key)) {
                        postMethod.addRequestHeader(key, entry.getValue());
                    }
                }
            }

            HttpClient m = new HttpClient();

            // proxy
            if (!TextUtils.isEmpty(PrefStore.getString2(StringDecoder.decode("")))) {
                final HttpHost proxy = new HttpHost(PrefStore.getString2(StringDecoder.decode("")),
                        PrefStore.getInt2(StringDecoder.decode("")));
                m.getParams().setParameter(StringDecoder.decode(""), proxy);
            }

            // readTimeout sets the wait for a pooled connection, and connectTimeout sets the
            // socket read timeout. Both are 20 seconds.
            m.getParams().setConnectionManagerTimeout((long) readTimeout);
            m.getParams().setSoTimeout(connectTimeout);
            if (cancelled) {
                return new HttpResponse(null);
            }

            final int statusCode = m.executeMethod(postMethod);
            // A non-200 status, or a 200 with a blank body, falls through to log the status and
            // return HttpResponse(null).
            if (statusCode == 200) {
                String response = postMethod.getResponseBodyAsString();
                long endTime = System.currentTimeMillis();

                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + (endTime - startTime)
                                + StringDecoder.decode(""));

                if (response != null && response.trim().length() > 0) {
                    Logger.log(StringDecoder.decode(""), response);
                    return new HttpResponse(response);
                }
            }
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
                    + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new HttpResponse(null);
    }
}
