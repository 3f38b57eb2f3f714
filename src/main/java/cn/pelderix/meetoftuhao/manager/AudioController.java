/*
 * Forwards chat events to whichever ChatPageListener is registered, always on the main thread.
 * Each public event method wraps its callback in a Runnable and hands it to post, which runs it at
 * once on the main thread or queues it on a main-looper Handler otherwise. The listener field is
 * read only when the Runnable runs, so an event queued before the page clears its listener is
 * dropped.
 */
package cn.pelderix.meetoftuhao.manager;

import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatPageListener;

/**
 * 聊天页的转接：收到的消息状态（含语音提示）、消息里的回拨和 IM 连上的通知，在主线程交给前台的聊天页
 */
public class AudioController {

    private static AudioController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChatPageListener listener;

    /**
     * Lazily creates the one shared instance; synchronized so two threads cannot each build one.
     */
    public static synchronized AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    /**
     * 聊天页在前台时登记，离开时交 null
     */
    public void setListener(ChatPageListener listener) {
        this.listener = listener;
    }

    /**
     * 会话来了新的状态（messageKey 为它存下的 key）
     */
    public void play(final String messageKey) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatusChanged(messageKey);
                }
            }
        });
    }

    /**
     * 回拨 user
     */
    public void startCall(final User user) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserReady(user);
                }
            }
        });
    }

    /**
     * IM 连上了：补发没发出去的消息
     */
    public void onConnected() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.updateGoodsBalance();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        // On the main thread the Runnable runs inline, before the caller continues; from any other
        // thread it is queued and runs later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
