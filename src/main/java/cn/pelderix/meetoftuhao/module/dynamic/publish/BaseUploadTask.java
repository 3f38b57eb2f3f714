/*
 * Abstract base that joins Runnable with FrameCallback, so a subclass can run as a task and also
 * receive the request's callbacks.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.http.FrameCallback;

/**
 * 上传任务基类：run() 发出请求，请求的回调（FrameCallback 的 onResponse / onError）由子类处理
 */
public abstract class BaseUploadTask implements FrameCallback, Runnable {

    @Override
    public void run() {
    }
}
