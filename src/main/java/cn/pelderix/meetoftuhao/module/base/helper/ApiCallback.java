/*
 * Its two default methods route FrameCallback's onSuccessInBackground to onPreloadResponse and
 * onResult to onApiResponse, passing response and requestCode unchanged, so an implementer writes
 * only the two new methods.
 */
package cn.pelderix.meetoftuhao.module.base.helper;

import frame.http.FrameCallback;
import frame.upload.HttpResponse;

/**
 * 首页请求的应答：后台线程先解析、缓存（onPreloadResponse），再在主线程显示（onApiResponse）。
 * 请求交出的回调（FrameCallback）的后台应答和主线程应答在这里转到这两个名字。
 */
public interface ApiCallback extends FrameCallback {

    @Override
    default void onSuccessInBackground(HttpResponse response, int requestCode) {
        onPreloadResponse(response, requestCode);
    }

    @Override
    default void onResult(HttpResponse response, int requestCode) {
        onApiResponse(response, requestCode);
    }

    void onPreloadResponse(HttpResponse response, int requestCode);

    void onApiResponse(HttpResponse response, int requestCode);
}
