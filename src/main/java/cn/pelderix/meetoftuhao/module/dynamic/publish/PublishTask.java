/*
 * Publishes one post and broadcasts whether it worked. run dispatches on the post type: a text
 * post is sent at once, and a video is uploaded first unless it already has a URL. For images,
 * each file is compressed on a background thread, each image without a URL is uploaded, and the
 * post is sent once the handler has counted a success for every image. The reply to the publish
 * request becomes a local Dynamic stored in the application, and the state's status is set before
 * a broadcast carries the same code. The handler is created with the task, so the task must be
 * built on a thread with a Looper.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.BitmapUtils;
import frame.callback.ProgressCallback;
import frame.upload.HttpResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTask extends BaseUploadTask {
    private PublishStateBean state;
    /**
     * Counts successful image results; it is never reset, so each task instance serves a single
     * publishing pass.
     */
    private int uploadedCount = 0;
    private Context context;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the compression thread after every image has been handled, so uploads
                // start back on the handler's thread.
                case 114:
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    uploadPendingImages();

                    break;
                case 201:
                    Boolean success = (Boolean) msg.obj;
                    // One failed image fails the post. Because only successes are counted, the
                    // total can no longer reach the image count: with three images and one failure
                    // it stops at 2, so sendPublish is never reached.
                    if (success == null || !success) {
                        notifyFailed();
                    } else {
                        uploadedCount++;
                        // Example: with three images, the third true result makes the count 3 and
                        // triggers sendPublish; images that already had URLs also report true.
                        if (uploadedCount >= state.getImages().size()) {
                            sendPublish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PublishTask(PublishStateBean state) {
        this.state = state;
        // The application context outlives any screen, so the toasts and broadcasts stay valid
        // after the submitting screen is gone.
        this.context = MyApplication.getInstance();
    }

    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""), state.toString());
        // Types follow the state bean: 0 is text only, 1 is photos and 2 is video.
        switch (state.getType()) {
            case 0:
                sendPublish();
                break;
            case 1:
                compressInBackground();
                break;
            case 2:
                uploadVideo();
                break;
            default:
                notifyFailed();
                break;
        }

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void sendPublish() {
        // Sends the content, type, video URL, group, tags, coordinates and images (with their
        // uploaded URLs and sizes) as request 333, whose reply arrives in onResponse.
        RequestFactory.publishRequest(state.getContent(), state.getType(),
                state.getVideoUrl(), state.getGroupId(), state.getTags(),
                state.getLatitude(), state.getLongitude(),
                null, state.getImages())
                .send(this, 333, StringDecoder.decode(""));
    }

    ProgressCallback progressListener = new ProgressCallback() {
        @Override
        public void onProgress(int progress) {

        }

    };

    /**
     * 视频地址不为空则无需上传，直接发布
     */
    private void uploadVideo() {
        if (!TextUtils.isEmpty(state.getVideoUrl())) {
            sendPublish();
        } else {
            try {
                File videoFile = new File(state.getFilePath());
                // Uploads the local video as request 202 with kind 1, the amount and extra info;
                // quality and size are passed as zero.
                RequestFactory.photoRequest(videoFile, 1, state.getAmount(),
                        state.getExtraInfo(), progressListener, 0, 0.0, 0.0)
                        .send(this, 202, StringDecoder.decode(""));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                notifyFailed();
            }
        }
    }

    private void uploadPendingImages() {
        // Each image yields one result message: from its upload task, or an immediate true when it
        // already has a URL from an earlier attempt.
        for (PublishImgFileBean image : state.getImages()) {
            if (TextUtils.isEmpty(image.getUrl())) {
                ImageUploadTask task = new ImageUploadTask(handler, image);
                // run is called directly on the handler thread rather than being scheduled
                // elsewhere.
                task.run();
            } else {
                handler.obtainMessage(201, true).sendToTarget();
            }
        }
    }

    private void compressInBackground() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (PublishImgFileBean image : state.getImages()) {
                    // Skips images that are already uploaded or whose compressed file still
                    // exists, so a retried post is not compressed again.
                    if (TextUtils.isEmpty(image.getUrl()) && (TextUtils.isEmpty(image.getCompressedPath())
                            || !new File(image.getCompressedPath()).exists())) {
                        String path = compressImage(image);
                        // Null means the image was small or could not be made smaller, so it is
                        // uploaded from its original file.
                        if (path != null) {
                            image.setCompressedPath(path);
                        }
                    }
                }
                // Sent even when some compressions failed, because each image can still fall back
                // to its original file.
                handler.obtainMessage(114).sendToTarget();
            }
        }).start();
    }

    private String compressImage(PublishImgFileBean fileBean) {
        File original = null;
        Bitmap bitmap = null;
        Logger.log(StringDecoder.decode(""), "" + fileBean.getPath());
        original = new File(fileBean.getPath());
        // Rounds the byte length up to whole kilobytes: 1024 bytes gives 1, 1025 gives 2, and 0
        // bytes gives 1 because -1/1024 truncates to 0.
        int sizeKb = (int) ((original.length() - 1) / 1024 + 1);
        //图片小于100K则不压缩

        Logger.log(StringDecoder.decode(""), sizeKb + StringDecoder.decode(""));
        // Returning null keeps the original file as the upload source.
        if (sizeKb < 100) {
            return null;
        }
        int quality;
        // Larger files get a lower quality: 150 KB gives 80, 300 KB gives 50 and 500 KB gives 30.
        if (sizeKb < 200) {
            quality = 80;
        } else if (sizeKb < 400) {
            quality = 50;
        } else {
            quality = 30;
        }
        try {
            // Writes into the application cache directory; parent directories are created first so
            // that createNewFile can succeed.
            File compressed = new File(MyApplication.cachePath, StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode(""));
            if (!compressed.exists()) {
                compressed.getParentFile().mkdirs();
                compressed.createNewFile();
            }

            bitmap = BitmapUtils.decodeFile(original, 0);

            int newSizeKb = 0;
            // If decoding fails, newSizeKb stays 0, which sends control into the resize branch
            // below.
            if (bitmap != null) {
                Logger.log(StringDecoder.decode(""), "" + quality);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, new FileOutputStream(compressed));
                newSizeKb = (int) ((compressed.length() - 1) / 1024 + 1);
                Logger.log(StringDecoder.decode(""), newSizeKb + StringDecoder.decode(""));
            }
            if (newSizeKb == 0 || newSizeKb > sizeKb) {
                // 按质量压缩无效时改为缩小尺寸后再压缩
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // Second attempt: decode again within bounds of 720 by 1280 and write at a fixed
                // quality of 80. For example, a 500 KB photo that grew to 520 KB at quality 30 is
                // retried this way.
                bitmap = BitmapUtils.decodeScaled(fileBean.getPath(), 720, 1280);
                if (compressed.exists()) {
                    compressed.delete();
                }
                compressed.createNewFile();

                // A null scaled decode throws here, and the catch below turns that into a null
                // result.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(compressed));
                newSizeKb = (int) ((compressed.length() - 1) / 1024 + 1);
                Logger.log(StringDecoder.decode(""), newSizeKb + StringDecoder.decode(""));
                Logger.log(StringDecoder.decode(""), "" + fileBean.getWidth());
                Logger.log(StringDecoder.decode(""), "" + fileBean.getHeight());
                Logger.log(StringDecoder.decode(""), "" + bitmap.getWidth());
                Logger.log(StringDecoder.decode(""), "" + bitmap.getHeight());
                // The file is still not smaller, so compression gives up and the original is
                // uploaded.
                if (newSizeKb == 0 || newSizeKb > sizeKb) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    return null;
                } else {
                    // Replaces the bean's size with the scaled bitmap's, so the server receives
                    // the dimensions of the file actually sent; quality is left unchanged.
                    fileBean.setWidth(bitmap.getWidth());
                    fileBean.setHeight(bitmap.getHeight());
                    return compressed.getPath();
                }

            } else {
                // Only the quality-only path records the quality it used.
                fileBean.setQuality(quality);
            }
            return compressed.getPath();
        } catch (Exception e) {
            Logger.log("", StringDecoder.decode(""));
        } finally {
            // Runs on every return above, so the decoded bitmap is recycled after it has been
            // written.
            recycleBitmap(bitmap);
        }
        return null;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onResponse(HttpResponse response, int requestId) {
        JSONObject json = response.getJson();
        Logger.log(StringDecoder.decode(""), "" + json);
        if (json == null) {
            notifyFailed();
        } else {
            int ok = json.optInt(StringDecoder.decode(""));
            switch (requestId) {
                case 333:

                    // The tag flag is saved whenever tags were sent, before the status is checked,
                    // so it is set even when the post is rejected.
                    if (state.getTags() != null && !state.getTags().isEmpty()) {
                        PrefStore.saveBoolean(StringDecoder.decode(""), true);
                    }
                    // Status 0 succeeds silently and 3 shows the server's message but still
                    // succeeds. Status 1 shows the server's message and fails, 2 shows a fixed
                    // message and fails, and any other value fails silently.
                    switch (ok) {
                        case 0:
                            break;
                        case 1:
                            Toast.makeText(context, json.optString(StringDecoder.decode("")), Toast.LENGTH_SHORT).show();
                            notifyFailed();
                            return;
                        case 2:
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            notifyFailed();
                            return;
                        case 3:
                            Toast.makeText(context, json.optString(StringDecoder.decode("")), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            notifyFailed();
                            return;
                    }
                    // The success toast varies with the share type (2, 1 or other) and appears
                    // only when the user's config allows tips.
                    if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isShowTips()) {
                        if (state.getShareType() == 2) {
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else if (state.getShareType() == 1) {
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        }
                    }
                    Dynamic dynamic = new Dynamic();
                    dynamic.setContent(state.getContent());
                    // A missing id or create time becomes 0, because optLong defaults to zero.
                    dynamic.setId(Long.valueOf(json.optLong(StringDecoder.decode(""))));
                    // The thumbnail fields are filled from the video upload reply, so in that flow
                    // this applies to video posts.
                    if (state.getThumbUrl() != null) {
                        dynamic.setThumbPath(state.getThumbPath());
                        dynamic.setThumbUrl(state.getThumbUrl());
                    }
                    if (state.getAddress() != null) {
                        dynamic.setAddress(state.getAddress());
                    }
                    if (state.getImages() != null && !state.getImages().isEmpty()) {
                        JSONArray newIds = json.optJSONArray(StringDecoder.decode(""));
                        ArrayList<MultiPictureBean> mid = new ArrayList<>();
                        for (int i = 0; i < state.getImages().size(); i++) {
                            MultiPictureBean news = new MultiPictureBean();
                            PublishImgFileBean fileBean = state.getImages().get(i);

                            // Picture ids pair with images by position; with 3 images and 2 ids,
                            // the third picture gets no id.
                            if (newIds != null && newIds.length() > i) {
                                news.setId(Long.valueOf(newIds.optLong(i)));
                            }
                            news.setThumbUrl(fileBean.getThumbUrl());
                            news.setPreviewUrl(fileBean.getPreviewUrl());
                            news.setWidth(fileBean.getWidth());
                            news.setHeight(fileBean.getHeight());
                            news.setIndex(i);
                            mid.add(news);
                        }
                        dynamic.setPictures(mid);
                    }
                    // Maps the publish type to the Dynamic type in reverse order (0 to 2, 1 to 1,
                    // 2 to 0); any other value gives -1.
                    int types = -1;
                    switch (state.getType()) {
                        case 0:
                            types = 2;
                            break;
                        case 1:
                            types = 1;
                            break;
                        case 2:
                            types = 0;
                            break;
                        default:
                            break;
                    }
                    dynamic.setType(types);
                    dynamic.setCreateTime(Long.valueOf(json.optLong(StringDecoder.decode(""))));
                    dynamic.setUser(MyApplication.currentUser);
                    dynamic.getUser().setSign(MyApplication.getSavedSign());
                    dynamic.getUser().setLocation(MyApplication.getSavedLocation());

                    dynamic.setTimeText(StringDecoder.decode(""));

                    dynamic.setCommentCount(0);
                    dynamic.setComments(new ArrayList<DynamicComment>());
                    ArrayList<Topics> ts = new ArrayList<>();
                    JSONArray topicNames = json.optJSONArray(StringDecoder.decode(""));
                    JSONArray topicIds = json.optJSONArray(StringDecoder.decode(""));
                    if (topicNames != null && topicIds != null) {
                        // Uses the shorter array so that names and ids pair by index; 3 names and
                        // 2 ids give 2 topics.
                        int len = topicNames.length() > topicIds.length() ? topicIds.length() : topicNames.length();

                        for (int i = 0; i < len; i++) {
                            Topics t = new Topics();
                            t.setName(topicNames.optString(i));
                            t.setId(topicIds.optLong(i));
                            ts.add(t);
                        }
                    }
                    dynamic.setTopics(ts);
                    dynamic.setLiked((false));
                    dynamic.setLikeCount(0);
                    dynamic.setLikeUsers(new ArrayList<User>());
                    // The built post is stored in a shared application field before the success
                    // broadcast is sent.
                    MyApplication.selectedDynamic = dynamic;
                    notifySucceeded();
                    break;
                case 202:
                    // With status zero, the reply's data supplies the video URL, thumbnail path
                    // and URL, and address, and the post is then sent as request 333 with that
                    // URL.
                    if (ok == 0) {
                        JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                        state.setVideoUrl(data.optString(StringDecoder.decode("")));
                        state.setThumbPath(data.optString(StringDecoder.decode("")));
                        state.setThumbUrl(data.optString(StringDecoder.decode("")));
                        state.setAddress(data.optString(StringDecoder.decode("")));
                        sendPublish();
                    } else {
                        notifyFailed();
                    }
                    break;
                default:
                    notifyFailed();
                    break;
            }

        }
    }

    @Override
    public void onError(int requestId) {
        notifyFailed();
    }

    private void notifyFailed() {
        // Status 2 marks failure, and the state stays in the manager's queue.
        state.setPrivacy(2);
        broadcastResult(2);
    }

    private void notifySucceeded() {
        state.setPrivacy(1);
        // PublishStateBean does not override equals, so this removes exactly this instance.
        PublishManager.queue.remove(state);
        broadcastResult(1);
    }

    private void broadcastResult(int success) {
        // The broadcast carries 1 for success or 2 for failure, matching the status just set.
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), success);
        context.sendBroadcast(intent);
    }
}
