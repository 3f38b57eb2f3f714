/*
 * Shows an incoming call screen for targetId with avatar and title, and loops a ring sound from
 * the app's assets. For call type 2 with a video URL on API 14 or later, it switches to playing
 * that video after five seconds. onCreate runs its steps in a fixed order: the intent extras come
 * first, because the views, the ringing, the timer and the hang-up request all read those fields.
 * The refuse button, the receive button when the balance check passes, a once-a-second timeout
 * check and a matching broadcast all end the call through endCall. endCall swaps the ring for a
 * one-shot hang-up sound whose completion finishes the activity, stops the timer and queued
 * handler work, and inserts a text message into the private conversation.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.listener.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Asset file names for playSound. The ring loops while the call waits, and the hang-up sound
     * plays once; its completion finishes the activity.
     */
    private static final String RING_SOUND = StringDecoder.decode("");
    private static final String HANGUP_SOUND = StringDecoder.decode("");

    private SimpleDraweeView avatarImg;
    private SimpleDraweeView avatarBgImg;
    private CVideoView videoView;

    private TextView titleTv;
    private TextView videoTipsTv;
    private TextView refuseTv;
    private TextView receiveTv;

    private String picUrl;
    private String title;
    private String targetId;
    /**
     * Seconds the call may ring before the handler's tick ends it. readIntentExtras defaults it to
     * 45.
     */
    private int timeoutSeconds;
    /**
     * Only 2 enables video, and only together with a non-empty videoUrl and API 14 or later.
     * readIntentExtras defaults it to 1.
     */
    private int callType;
    private String callExtra;
    private String videoUrl;

    private MediaPlayer soundPlayer;
    private Timer callTimer;
    private TimerTask callTimerTask;
    /**
     * Set once in startCallTimer. Each tick compares the current time against it, so the timeout
     * counts from screen creation, including the five-second wait before video.
     */
    private long callStartTime;
    private long currentTime;
    /**
     * Filled in onPause: the video position in milliseconds and the time of pausing. onResume
     * treats any position above zero as a pending resume and clears it after the seek completes.
     */
    private int pausedPosition;
    private long pauseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_conversation_video_call);

        // Must run before the other steps, since each of them reads fields set here.
        readIntentExtras(getIntent());
        initViews();
        loadAvatars();
        startCallByType(callType, videoUrl);
        startCallTimer();
        // Registered for the activity's whole life; onDestroy unregisters this same receiver.
        registerHangupReceiver();
    }

    private void readIntentExtras(Intent intent) {
        picUrl = intent.getStringExtra(StringDecoder.decode(""));
        title = intent.getStringExtra(StringDecoder.decode(""));
        targetId = intent.getStringExtra(StringDecoder.decode(""));
        timeoutSeconds = intent.getIntExtra(StringDecoder.decode(""), 45);
        callType = intent.getIntExtra(StringDecoder.decode(""), 1);
        callExtra = intent.getStringExtra(StringDecoder.decode(""));
        videoUrl = intent.getStringExtra(StringDecoder.decode(""));
    }

    private void initViews() {
        avatarImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_img);
        avatarBgImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_bg_img);
        videoView = (CVideoView) findViewById(R.id.yh_message_video_call_header_bg_video);
        titleTv = (TextView) findViewById(R.id.yh_message_video_call_header_title);
        videoTipsTv = (TextView) findViewById(R.id.yh_message_video_call_video_tips_tv);
        refuseTv = (TextView) findViewById(R.id.yh_conversation_video_call_refuse_tv);
        receiveTv = (TextView) findViewById(R.id.yh_conversation_video_call_receive_tv);

        // Refuse clicks go through a ThrottledClickListener built with this activity and 1500.
        // Receive clicks reach onClick directly.
        refuseTv.setOnClickListener(new ThrottledClickListener(this, 1500));
        receiveTv.setOnClickListener(this);
    }

    private void loadAvatars() {
        // The same normalized picture URL feeds both the avatar and the background image.
        avatarImg.setImageURI(Uri.parse(CommonUtils.normalizeUrl(picUrl)));
        avatarBgImg.setImageURI(Uri.parse(CommonUtils.normalizeUrl(picUrl)));
        titleTv.setText(title);
    }

    /**
     * Rings first. When the video conditions hold, it posts the video start on the handler, so
     * endCall's removeCallbacksAndMessages drops it if the call ends within 5000 ms. playVideo's
     * error path calls this again with type 1, which only rings and schedules nothing.
     */
    private void startCallByType(int callMessageType, String videoUrl) {
        AnalyticsEvents.logCallShown();
        // Tips stay hidden until the delayed video actually starts.
        videoTipsTv.setVisibility(View.GONE);
        playSound(RING_SOUND, true, null);
        if (callMessageType == 2 && !TextUtils.isEmpty(videoUrl) && Build.VERSION.SDK_INT >= 14) {
            AnalyticsEvents.logVideoCallShown();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.setVisibility(View.VISIBLE);
                    videoTipsTv.setVisibility(View.VISIBLE);
                    playVideo();
                }
            }, 5000);
        }
    }

    private void playVideo() {
        // The looping ring is stopped before the video starts, so the two do not play together.
        stopSound();

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // On a playback error the video is torn down and the call falls back to plain
                // ringing; the timeout then applies again, since no video is playing.
                stopVideo();
                startCallByType(1, null);
                return false;
            }
        });
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();
        videoView.start();
    }

    private void stopVideo() {
        // Teardown is skipped unless the view reports playing or pausable.
        if (videoView.isPlaying() || videoView.canPause()) {
            videoView.stopPlayback();
            videoView.suspend();
        }
    }

    private void playSound(String fileName, boolean isRepeat, MediaPlayer.OnCompletionListener onCompletionListener) {
        // Any current sound is stopped and released first, so at most one soundPlayer exists. The
        // asset is read through its descriptor with start offset and length. On IOException the
        // stack trace is printed and nothing plays.
        stopSound();
        soundPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor assetFileDescriptor = this.getAssets().openFd(fileName);
            soundPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            soundPlayer.setLooping(isRepeat);
            soundPlayer.setOnCompletionListener(onCompletionListener);
            soundPlayer.prepare();
            soundPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopSound() {
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            // Clearing the field makes later calls, such as onDestroy's after endCall, do nothing.
            soundPlayer = null;
        }
    }

    private void startCallTimer() {
        callStartTime = System.currentTimeMillis();
        callTimer = new Timer();
        // The task runs on the Timer's own thread, so it only posts message 444. The handler does
        // the timeout check on the main thread.
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(444);
            }
        };
        // First tick at 0 ms, then one every 1000 ms.
        callTimer.schedule(callTimerTask, 0, 1000);
    }

    /**
     * Cancels and clears both fields, so a second call from onDestroy after endCall does nothing.
     */
    private void stopCallTimer() {
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_conversation_video_call_refuse_tv:
                // Refusal sends the stop request and shows the refusal toast and message.
                endCall(true, true);
                AnalyticsEvents.logCallRefused();
                // Same condition startCallByType uses to schedule video, so the video-specific
                // event is logged only for calls that would show video.
                if (callType == 2 && !TextUtils.isEmpty(videoUrl) && Build.VERSION.SDK_INT >= 14) {
                    AnalyticsEvents.logVideoCallRefused();
                }
                break;
            case R.id.yh_conversation_video_call_receive_tv:
                // With a balance, answering ends the call without the stop request. Without one,
                // VipActivity opens on top while the ring and the timer keep running, so the
                // timeout can still end the call.
                if (MyApplication.hasPositiveBalance()) {
                    endCall(false, false);
                } else {
                    openActivity(VipActivity.class);
                    AnalyticsEvents.logCallAnswerNeedsVip();
                    if (callType == 2 && !TextUtils.isEmpty(videoUrl) && Build.VERSION.SDK_INT >= 14) {
                        AnalyticsEvents.logVideoCallAnswerNeedsVip();
                    }
                    showToast(StringDecoder.decode(""));
                }
                break;
        }
    }

    /**
     * Ends the call, plays the hang-up sound and finishes when it completes.
     *
     * @param isRefuse          whether the user refused the call
     * @param isStopCallWithApi whether the stop is also reported through a request
     */
    private void endCall(boolean isRefuse, boolean isStopCallWithApi) {
        stopVideo();
        // Only refusal and the timeout pass true; answering and the broadcast end without the
        // request.
        if (isStopCallWithApi)
            RequestFactory.stopVideoCall(targetId).send(this, 0, StringDecoder.decode(""));
        // playSound first stops the looping ring. finish() runs from this sound's completion, so
        // the activity stays up while the hang-up sound plays.
        playSound(HANGUP_SOUND, false, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        // Stopping the timer and clearing the handler keeps a later tick from calling endCall
        // again, and drops a pending five-second video start.
        stopCallTimer();
        handler.removeCallbacksAndMessages(null);
        showToastCentered(isRefuse ? StringDecoder.decode("") : StringDecoder.decode(""));
        sendCallMessage(isRefuse);
    }

    /**
     * Builds an extra JSON object with a single key; if put throws, extra stays null and the
     * message is inserted without it. Both branches insert a TextMessage into the private
     * conversation, with targetId as both target and sender id. Only the text differs, and timeout
     * and broadcast endings get the same text as answering.
     */
    private void sendCallMessage(boolean isRefuse) {
        String extra = null;
        try {
            JSONObject jsonObject = new JSONObject().put(StringDecoder.decode(""), StringDecoder.decode(""));
            extra = jsonObject.toString();
        } catch (JSONException e) {
            extra = null;
            e.printStackTrace();
        }
        if (isRefuse) {
            TextMessage textMessage = TextMessage.obtain(StringDecoder.decode(""));
            textMessage.setExtra(extra);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, textMessage, null);
        } else {
            TextMessage textMessage = TextMessage.obtain(StringDecoder.decode(""));
            textMessage.setExtra(extra);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, textMessage, null);
        }
    }

    private BroadcastReceiver hangupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching action ends the call like answering does, with no stop request.
            if (intent.getAction().equals(StringDecoder.decode(""))) {
                endCall(false, false);
            }
        }
    };

    private void registerHangupReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        registerReceiver(hangupReceiver, intentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed. The call can end only through the buttons, the timeout or the
                // broadcast.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the video position and the pause time only when the view reports playing or
        // pausable.
        if (videoView.isPlaying() || videoView.canPause()) {
            pausedPosition = videoView.getCurrentPosition();
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedPosition > 0) {
            // Seeks past the time spent away plus one second. For example, paused at 12000 ms and
            // away for 3000 ms, it seeks to 16000 ms.
            videoView.seekTo(pausedPosition + (int) (System.currentTimeMillis() - pauseTime) + 1000);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Once the video is prepared, the seek-complete listener restarts playback and
                    // resets pausedPosition to 0, so later resumes do not seek again.
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mediaPlayer) {
                            videoView.start();
                            pausedPosition = 0;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what may still be held: the hang-up player, the timer when the activity is
        // destroyed without endCall, queued handler work, and the receiver registered in onCreate.
        stopSound();
        stopCallTimer();
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(hangupReceiver);
    }

    // Ticks every second; ends the call once the timeout passes while no video is playing
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 444:
                    currentTime = System.currentTimeMillis();
                    // Elapsed time is counted in whole seconds. With the default 45, a tick at
                    // 44999 ms gives 44 and waits, and one at 45000 ms or later qualifies. While a
                    // video plays the call stays open; the first tick after it stops ends the call
                    // with the stop request.
                    if ((currentTime - callStartTime) / 1000 >= timeoutSeconds) {
                        if (!videoView.isPlaying()) {
                            endCall(false, true);
                        }
                    }
                    break;
            }
        }
    };

}
