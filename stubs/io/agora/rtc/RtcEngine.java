// Stand-in for the Agora voice call SDK (io.agora.rtc): a call engine with no audio and no server. Joining and
// leaving a channel and turning the speaker on or off are reported to the app's handler on the main thread,
// after the call returns; nobody else ever joins the channel.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {
    /** The audio routes reported to onAudioRouteChanged. */
    private static final int ROUTE_EARPIECE = 1;
    private static final int ROUTE_SPEAKERPHONE = 3;

    private static RtcEngine engine;
    private static int lastUid;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (engine == null) {
            engine = new RtcEngine();
        }
        engine.handler = handler;
        return engine;
    }

    public static synchronized void destroy() {
        engine = null;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /** Joins the channel; a uid of 0 gets one from the engine. */
    public int joinChannel(String channelKey, final String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        final int joinedUid = optionalUid != 0 ? optionalUid : ++lastUid;
        joinedAt = SystemClock.elapsedRealtime();
        final IRtcEngineEventHandler h = handler;
        post(new Runnable() {
            @Override
            public void run() {
                if (h != null) {
                    h.onJoinChannelSuccess(channelName, joinedUid, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        final IRtcEngineEventHandler h = handler;
        post(new Runnable() {
            @Override
            public void run() {
                if (h != null) {
                    h.onLeaveChannel(stats);
                }
            }
        });
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        final int routing = enabled ? ROUTE_SPEAKERPHONE : ROUTE_EARPIECE;
        final IRtcEngineEventHandler h = handler;
        post(new Runnable() {
            @Override
            public void run() {
                if (h != null) {
                    h.onAudioRouteChanged(routing);
                }
            }
        });
        return 0;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
