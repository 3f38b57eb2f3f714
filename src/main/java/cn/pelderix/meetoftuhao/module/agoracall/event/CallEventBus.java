/*
 * Relays call-signalling callbacks to at most one listener, the call screen, which registers
 * itself and clears the slot with null when it closes. Callers take the shared bus from
 * getInstance and call its on... methods. Each forwarding method reads the listener once and calls
 * the matching listener method only when one is set, so an event that arrives with no listener is
 * dropped, not queued. Several events are renamed on the way, for example onChannelLeaved becomes
 * onChannelLeft, and the methods with empty bodies never reach the screen.
 */
package cn.pelderix.meetoftuhao.module.agoracall.event;

/**
 * 信令服务（SignalingService）收到的事件，按通话页的名字转给它（通话页打开时登记，关闭时交 null）
 */
public class CallEventBus {

    /**
     * 通话页收的事件
     */
    public interface CallEventListener {
        /**
         * Four of these methods, onSignalConnectionLost, onAccountStatus, onAccountUpdated and
         * onAccountRemoved, are not called anywhere in this class, but an implementer must still
         * supply them.
         */
        void onSignalLogin(int uid, int fd);

        void onSignalLoginFailed(int code);

        void onSignalLogout(int code);

        void onSignalReconnecting(int nretry);

        void onSignalConnectionLost(int code);

        void onSignalError(String name, int code, String desc);

        void onChannelJoined(String channelId);

        void onChannelJoinFailed(String channelId, int code);

        void onChannelLeft(String channelId, int code);

        void onChannelUserJoined(String account, int uid);

        void onChannelUserLeft(String account, int uid);

        void onChannelMessage(String channelId, String account, int uid, String token, String userData, String extra);

        void onChannelInviteExtra(String channelId, String account, int uid, String extra);

        void onInviteReceived(String channelId, String account, int uid, String extra);

        void onInviteReceivedByPeer(String channelId, String account, int uid);

        void onInviteAccepted(String channelId, String account, int uid, String extra);

        void onInviteRefused(String channelId, String account, int uid, String extra);

        void onInviteFailed(String channelId, String account, int uid, int code, String extra);

        void onInviteEndedByPeer(String channelId, String account, int uid, String extra);

        void onInviteEnded(String channelId, String account, int uid);

        void onQueryUserStatus(String account, String status);

        void onUserStatusUpdated(String channelId, int uid, int status);

        void onAccountStatus(String account, int status);

        void onAccountUpdated(String account);

        void onAccountRemoved(String account);
    }

    /**
     * Created lazily by getInstance and held in a static, so a registered listener stays reachable
     * until it is replaced or cleared with null.
     */
    private static CallEventBus instance;

    /**
     * Single slot: registering a new listener replaces the old one, which then gets no more
     * events.
     */
    private CallEventListener listener;

    /**
     * synchronized so two threads asking at the same moment cannot each create a separate bus.
     */
    public static synchronized CallEventBus getInstance() {
        if (instance == null) {
            instance = new CallEventBus();
        }
        return instance;
    }

    /**
     * Pass null when the call screen closes; otherwise this static-held bus keeps referencing the
     * closed screen and keeps calling it.
     */
    public void setListener(CallEventListener listener) {
        this.listener = listener;
    }

    public void onLoginSuccess(int uid, int fd) {
        // Reading the field once into l means a setListener(null) from another thread between the
        // check and the call cannot cause a NullPointerException; every forwarding method below
        // uses the same pattern.
        CallEventListener l = listener;
        if (l != null) {
            l.onSignalLogin(uid, fd);
        }
    }

    public void onLoginFailed(int code) {
        CallEventListener l = listener;
        if (l != null) {
            l.onSignalLoginFailed(code);
        }
    }

    public void onLogout(int code) {
        CallEventListener l = listener;
        if (l != null) {
            l.onSignalLogout(code);
        }
    }

    public void onReconnecting(int nretry) {
        CallEventListener l = listener;
        if (l != null) {
            l.onSignalReconnecting(nretry);
        }
    }

    /**
     * 重连上了：通话页只关心断开，这里不转
     */
    public void onReconnected(int fd) {
    }

    public void onChannelJoined(String channelId) {
        CallEventListener l = listener;
        if (l != null) {
            l.onChannelJoined(channelId);
        }
    }

    public void onChannelJoinFailed(String channelId, int code) {
        CallEventListener l = listener;
        if (l != null) {
            l.onChannelJoinFailed(channelId, code);
        }
    }

    public void onChannelLeaved(String channelId, int code) {
        CallEventListener l = listener;
        if (l != null) {
            l.onChannelLeft(channelId, code);
        }
    }

    public void onChannelUserJoined(String account, int uid) {
        CallEventListener l = listener;
        if (l != null) {
            l.onChannelUserJoined(account, uid);
        }
    }

    public void onChannelUserLeaved(String account, int uid) {
        CallEventListener l = listener;
        if (l != null) {
            l.onChannelUserLeft(account, uid);
        }
    }

    /**
     * Member lists are not forwarded, so through this bus the screen learns about members only
     * from the user joined and left events.
     */
    public void onChannelUserList(String[] accounts, int[] uids) {
    }

    public void onChannelQueryUserNumResult(String channelId, int code, int num) {
        CallEventListener l = listener;
        if (l != null) {
            // Forwarded by position: the query code arrives as the listener's uid and the user
            // count as its status.
            l.onUserStatusUpdated(channelId, code, num);
        }
    }

    public void onQueryUserStatusResult(String account, String status) {
        CallEventListener l = listener;
        if (l != null) {
            l.onQueryUserStatus(account, status);
        }
    }

    public void onChannelAttrUpdated(String channelId, String name, String value, String type) {
    }

    public void onInviteReceived(String channelId, String account, int uid, String extra) {
        CallEventListener l = listener;
        if (l != null) {
            l.onInviteReceived(channelId, account, uid, extra);
        }
    }

    public void onInviteReceivedByPeer(String channelId, String account, int uid) {
        CallEventListener l = listener;
        if (l != null) {
            l.onInviteReceivedByPeer(channelId, account, uid);
        }
    }

    public void onInviteAcceptedByPeer(String channelId, String account, int uid, String extra) {
        CallEventListener l = listener;
        if (l != null) {
            l.onInviteAccepted(channelId, account, uid, extra);
        }
    }

    public void onInviteRefusedByPeer(String channelId, String account, int uid, String extra) {
        CallEventListener l = listener;
        if (l != null) {
            l.onInviteRefused(channelId, account, uid, extra);
        }
    }

    public void onInviteFailed(String channelId, String account, int uid, int code, String extra) {
        CallEventListener l = listener;
        if (l != null) {
            l.onInviteFailed(channelId, account, uid, code, extra);
        }
    }

    public void onInviteEndByPeer(String channelId, String account, int uid, String extra) {
        CallEventListener l = listener;
        if (l != null) {
            l.onInviteEndedByPeer(channelId, account, uid, extra);
        }
    }

    /**
     * Ending the invite from this side arrives as onInviteEnded, separate from
     * onInviteEndedByPeer, so the screen can tell which side ended it.
     */
    public void onInviteEndByMyself(String channelId, String account, int uid) {
        CallEventListener l = listener;
        if (l != null) {
            l.onInviteEnded(channelId, account, uid);
        }
    }

    public void onInviteMsg(String channelId, String account, int uid, String msgType, String msgData, String extra) {
        CallEventListener l = listener;
        if (l != null) {
            // Forwarded by position: msgType arrives as the listener's token and msgData as its
            // userData.
            l.onChannelMessage(channelId, account, uid, msgType, msgData, extra);
        }
    }

    public void onMessageChannelReceive(String channelId, String account, int uid, String msg) {
        CallEventListener l = listener;
        if (l != null) {
            // A channel message is handed on as onChannelInviteExtra, with the message text in the
            // extra argument.
            l.onChannelInviteExtra(channelId, account, uid, msg);
        }
    }

    /**
     * Instant messages, send successes and app messages are not passed to the screen.
     */
    public void onMessageInstantReceive(String account, int uid, String msg) {
    }

    public void onMessageSendError(String messageId, int code) {
        CallEventListener l = listener;
        if (l != null) {
            // The message id goes in the name argument and desc is always null for send errors.
            l.onSignalError(messageId, code, null);
        }
    }

    public void onMessageSendSuccess(String messageId) {
    }

    public void onMessageAppReceived(String msg) {
    }
}
