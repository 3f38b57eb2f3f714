/*
 * Sends a report request: it builds an HttpPoster with the caller's normalize flag, logs, and
 * returns the result of posting the config's name, headers and tag with a fixed text body.
 */
package frame.analytics.request;

import cn.pelderix.meetoftuhao.StringDecoder;
import frame.analytics.net.HttpPoster;
import frame.cache.Logger;
import frame.handler.BaseRequestHandler;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * 上报
 *
 */
public class ReportSender extends BaseRequestHandler {

    @Override
    public HttpResponse execute(RequestConfig config, Boolean should_normalize) {
        HttpPoster poster = new HttpPoster(should_normalize);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // The poster's response is returned as is, with no check of its content here.
        return poster.postText(config.getName(), config.getHeaders(),
                config.getTag(), StringDecoder.decode(""));
    }

}
