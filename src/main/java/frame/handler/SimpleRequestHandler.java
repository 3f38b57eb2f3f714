/*
 * Performs a GET on the route from config.getName() with the config's headers and returns what
 * doGet produced, which BaseRequestHandler.run then sorts into failure or success.
 */
package frame.handler;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.Logger;
import frame.http.HttpRequester;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * get请求专用
 */
public class SimpleRequestHandler extends BaseRequestHandler {
	@Override
	public HttpResponse execute(RequestConfig config, Boolean isCancellable) {
		HttpResponse response = null;
		HttpRequester hr = new HttpRequester(isCancellable);
		Logger.log(StringDecoder.decode(""),
				StringDecoder.decode(""));
		response = hr.doGet(config.getName(), config.getHeaders());
		return response;
	}
}
