/*
 * Performs a POST: it builds an HttpRequester with the cancel flag, copies config.url into its
 * cookie field when set, and posts a form to config.getName() with the config's headers.
 */
package frame.handler;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.Logger;
import frame.http.HttpRequester;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * post请求专用
 * 
 */
public class ParamRequestHandler extends BaseRequestHandler {

	@Override
	public HttpResponse execute(RequestConfig config, Boolean isCancellable) {
		HttpResponse response = null;
		Logger.log(StringDecoder.decode(""),
				StringDecoder.decode(""));
		HttpRequester hr = new HttpRequester(isCancellable);
		if (config.url != null) {
			hr.cookie = config.url;
		}
		response = hr.postFormTyped(config.getName(), config.getHeaders(),
				StringDecoder.decode(""));
		return response;
	}
}
