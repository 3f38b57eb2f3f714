/*
 * Uploads one image of a post and reports the outcome to the handler it was given. run prefers the
 * compressed file and sends it as request 201. A reply with status zero stores the returned URLs
 * on the bean, deletes the compressed file and posts message 201 with true. Any other reply, an
 * error callback or a missing file posts 201 with false, and the publish task counts these
 * messages.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.network.RequestFactory;

import frame.cache.Logger;
import frame.callback.ProgressCallback;
import frame.upload.HttpResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ImageUploadTask extends BaseUploadTask {

    private PublishImgFileBean imageBean;
    private Handler handler;

    public ImageUploadTask(Handler handler, PublishImgFileBean imageBean) {
        this.handler = handler;
        this.imageBean = imageBean;
    }

    @Override
    public void run() {
        super.run();
        File file = null;
        try {
            if (!TextUtils.isEmpty(imageBean.getCompressedPath())) {
                file = new File(imageBean.getCompressedPath());
            }
            // Falls back to the original when there is no compressed path or its file no longer
            // exists.
            if (file == null || !file.exists()) {
                file = new File(imageBean.getPath());
            }
            // Passes the bean's quality, width and height; quality is zero unless compression by
            // quality alone succeeded.
            RequestFactory.photoRequest(file, 0, null, null,
                    progressListener,
                    imageBean.getQuality(),
                    imageBean.getWidth(),
                    imageBean.getHeight())
                    .send(this, 201, StringDecoder.decode(""));
        } catch (FileNotFoundException e) {
            // Reported as a failure so that the waiting publish task gets a result for this image
            // instead of waiting.
            e.printStackTrace();
            sendResult(false);
        }

    }


    ProgressCallback progressListener = new ProgressCallback() {

        @Override
        public void onProgress(int progress) {

        }

    };

    @Override
    public void onResponse(HttpResponse response, int requestId) {
        JSONObject json = response.getJson();
        Logger.log(StringDecoder.decode(""), "" + json);
        if (json == null) {
            sendResult(false);
        } else {
            int ok = json.optInt(StringDecoder.decode(""));
            switch (requestId) {
                case 201:
                    if (ok == 0) {
                        JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                        imageBean.setUrl(data.optString(StringDecoder.decode("")));
                        imageBean.setThumbUrl(data.optString(StringDecoder.decode("")));
                        imageBean.setPreviewUrl(data.optString(StringDecoder.decode("")));
                        // The compressed copy is only a temporary upload source, so it is removed
                        // once the server holds the image; the original file is left alone.
                        if (!TextUtils.isEmpty(imageBean.getCompressedPath())) {
                            File compressed = new File(imageBean.getCompressedPath());
                            if (compressed.exists()) {
                                compressed.delete();
                            }
                        }
                        sendResult(true);
                    } else {
                        sendResult(false);
                    }
                    break;
                default:
                    sendResult(false);
                    break;
            }
        }
    }

    private void sendResult(boolean success) {
        // Wraps the flag in message 201, the id that the publish task's handler counts as one
        // finished image.
        handler.obtainMessage(201, success).sendToTarget();
    }

    @Override
    public void onError(int requestId) {
        sendResult(false);

    }


}
