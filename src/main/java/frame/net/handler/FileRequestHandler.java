/*
 * Uploads as a form: builds a cancellable-aware HttpRequester, copies a non-null config.url into
 * its cookie field, and posts the request name with the extra params.
 */
package frame.net.handler;

import frame.handler.BaseRequestHandler;
import frame.http.HttpRequester;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * 文件上传专用：附属参数（含 UploadBatch / File）以 multipart 表单提交
 */
public class FileRequestHandler extends BaseRequestHandler {

	@Override
	public HttpResponse execute(RequestConfig config, Boolean isCancellable) {
		HttpRequester hr = new HttpRequester(isCancellable);
		if (config.url != null) {
			hr.cookie = config.url;
		}
		return hr.postFormDefault(config.getName(), config.getExtraParams());
	}
}
