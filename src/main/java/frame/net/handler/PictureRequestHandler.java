/*
 * Uploads like the form handler: it copies a non-null config.url into the requester's cookie
 * field. It then posts the name and extra params as multipart with a decoded string argument, and
 * reports progress through the config's progressCallback.
 */
package frame.net.handler;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.handler.BaseRequestHandler;
import frame.http.HttpRequester;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * 图片上传专用：同文件上传，并把进度报给请求的 progressCallback
 */
public class PictureRequestHandler extends BaseRequestHandler {

	@Override
	public HttpResponse execute(RequestConfig config, Boolean isCancellable) {
		HttpRequester hr = new HttpRequester(isCancellable);
		if (config.url != null) {
			hr.cookie = config.url;
		}
		return hr.postMultipartWithProgress(config.getName(), config.getExtraParams(),
				StringDecoder.decode(""), config.progressCallback);
	}
}
