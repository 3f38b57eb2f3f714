// Stand-in for the RongCloud IM SDK (io.rong.imlib): the callback and listener types of the IM client. The
// in-process IM that answers through them is io.rong.imkit.RongIM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode { NOT_CONNECTED }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** The app writes the success callback both as onSuccess(Integer) and as onSuccess(Object): the IM calls
     *  onSuccess(Object) with the message id, which by default hands it on to onSuccess(Integer). */
    public abstract static class SendMessageCallback {
        public void onSuccess(Integer messageId) {
        }

        public void onSuccess(Object messageId) {
            onSuccess((Integer) messageId);
        }

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, DISCONNECTED }

        void onChanged(ConnectionStatus status);
    }
}
