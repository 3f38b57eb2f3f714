// Stand-in for the Agora signalling SDK (io.agora): the call signalling service, with no server. Log-in,
// joining and leaving a channel, sending and ending an invitation and asking a user's status are reported to the
// app's CallBack on the main thread, after the call returns. Nobody else uses the service: every peer but the
// account logged in here is offline, so an invitation to one fails, no peer ever answers, and accepting or refusing
// one tells nobody.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AgoraAPIOnlySignal {
    /** getStatus(): not logged in, logged in. */
    private static final int STATUS_LOGGED_OUT = 0;
    private static final int STATUS_LOGGED_IN = 1;
    /** The error code of a call made while not logged in, or of a log-in without an account. */
    private static final int ERROR_NOT_LOGGED_IN = 1;
    /** The error code of an invitation to a peer that is offline. */
    private static final int ERROR_PEER_OFFLINE = 2;

    private static AgoraAPIOnlySignal instance;
    private static int lastUid;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeAgoraAPI.CallBack callBack;
    private String account;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    public int getStatus() {
        return account != null ? STATUS_LOGGED_IN : STATUS_LOGGED_OUT;
    }

    public void login2(String appId, final String account, String token, int uid, String deviceID,
                       int retryTimeInS, int retryCount) {
        if (TextUtils.isEmpty(account)) {
            report(new Event() {
                void run(NativeAgoraAPI.CallBack cb) {
                    cb.onLoginFailed(ERROR_NOT_LOGGED_IN);
                }
            });
            return;
        }
        this.account = account;
        final int loggedInUid = uid != 0 ? uid : ++lastUid;
        report(new Event() {
            void run(NativeAgoraAPI.CallBack cb) {
                cb.onLoginSuccess(loggedInUid, 0);
            }
        });
    }

    public void channelJoin(final String channelID) {
        final boolean loggedIn = account != null;
        report(new Event() {
            void run(NativeAgoraAPI.CallBack cb) {
                if (loggedIn) {
                    cb.onChannelJoined(channelID);
                } else {
                    cb.onChannelJoinFailed(channelID, ERROR_NOT_LOGGED_IN);
                }
            }
        });
    }

    public void channelLeave(final String channelID) {
        report(new Event() {
            void run(NativeAgoraAPI.CallBack cb) {
                cb.onChannelLeaved(channelID, 0);
            }
        });
    }

    public void channelInviteUser2(final String channelID, final String peer, final String extra) {
        final boolean loggedIn = account != null;
        final boolean online = loggedIn && account.equals(peer);
        report(new Event() {
            void run(NativeAgoraAPI.CallBack cb) {
                if (online) {
                    cb.onInviteReceivedByPeer(channelID, peer, 0);
                } else {
                    cb.onInviteFailed(channelID, peer, 0, loggedIn ? ERROR_PEER_OFFLINE : ERROR_NOT_LOGGED_IN, extra);
                }
            }
        });
    }

    public void channelInviteAccept(String channelID, String peer, int peerUid, String extra) {
    }

    public void channelInviteRefuse(String channelID, String peer, int peerUid, String extra) {
    }

    public void channelInviteEnd(final String channelID, final String peer, final int peerUid) {
        report(new Event() {
            void run(NativeAgoraAPI.CallBack cb) {
                cb.onInviteEndByMyself(channelID, peer, peerUid);
            }
        });
    }

    /** A user is online ("1") only when it is the one logged in here; anyone else is offline ("0"). */
    public void queryUserStatus(final String peer) {
        final String status = peer != null && peer.equals(account) ? "1" : "0";
        report(new Event() {
            void run(NativeAgoraAPI.CallBack cb) {
                cb.onQueryUserStatusResult(peer, status);
            }
        });
    }

    private abstract static class Event {
        abstract void run(NativeAgoraAPI.CallBack cb);
    }

    /** Reports the event on the main thread to the callback set by then, as the SDK's answers come after the call. */
    private void report(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    event.run(callBack);
                }
            }
        });
    }
}
