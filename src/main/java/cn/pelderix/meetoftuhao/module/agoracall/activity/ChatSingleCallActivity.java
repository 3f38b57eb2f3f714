/*
 * Runs a one-to-one voice call screen for both incoming calls (call type 1001) and calls of type
 * 1002, using an Agora RtcEngine for audio, SignalingService.signalingApi for invites, and
 * RequestFactory requests for billing, call-state reports and gifts. onCreate reads the intent in
 * handleIntent, starts the looping ringtone and a one-second timer that posts ringing ticks (444).
 * Clicks become uiHandler messages 101–108. Answering, or an accepted invite, creates the engine,
 * probes the microphone and joins the channel. onJoinChannelSuccess then switches to the talking
 * layout and the timer posts 555 ticks. Engine and signaling callbacks move to the UI thread with
 * runOnUiThread; most end paths post 666 to finish, and flags such as channelJoined, channelLeft,
 * cancelledByPeer, hungUpLocally and retryUsed coordinate these paths.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.module.agoracall.key.CallParamsBuilder;
import cn.pelderix.meetoftuhao.module.agoracall.event.CallEventBus;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.listener.ThrottledClickListener;
import frame.upload.HttpResponse;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, list-item and CallEventBus listener, so every button tap, present
 * pick and signaling event lands in this one instance; onCreate registers it with CallEventBus and
 * onDestroy clears the registration.
 */
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CallEventBus.CallEventListener {
	/**
	 * The extra key of the incoming/outgoing call info for {@link ChatSingleCallActivity}.
	 */
	public static final String EXTRA_CALL_TYPE = StringDecoder.decode("");

	private static final String TAG = ChatSingleCallActivity.class.getSimpleName();

	/**
	 * Played looping from onCreate and stopped by releaseCallResources once the call is answered,
	 * accepted or torn down.
	 */
	private static final String ringtoneAsset = StringDecoder.decode("");
	private static final String dialingAsset = StringDecoder.decode("");

	private SimpleDraweeView avatarView;
	private TextView nickNameView;
	private TextView remindInfoView;
	private TextView callTimeView;

	private TextView incomingTipsView;
	private ImageView muteIcon;
	private RelativeLayout muteLayout;
	private TextView hangUpView;
	private ImageView handFreeIcon;
	private RelativeLayout handFreeLayout;
	private RelativeLayout incomingLayout;
	private TextView connectedTipsView;
	private TextView answerView;
	private TextView refuseView;
	private RelativeLayout connectedLayout;
	private ImageView presentView;
	private ListView presentListView;
	/**
	 * Pixel height cached by showPresentPopup on first display; 0 means the popup content has not
	 * been measured yet.
	 */
	private int popupHeight;

	private PopupWindow presentPopup;
	/**
	 * A single Timer drives both ringing ticks (444) and talking ticks (555); startCallTimer
	 * replaces these fields and stopCallTimer cancels and clears them.
	 */
	private Timer callTimer;
	private TimerTask callTimerTask;
	
	
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	/**
	 * Row data for presentItemAdapter; the success callback in sendCallMessage appends one map per
	 * sent message.
	 */
	private List<Map<String, String>> presentItems = new LinkedList<Map<String, String>>();
	/**
	 * Built during construction from MyApplication.getInstance2() rather than the activity; the
	 * two keys map to the text view and the image view of each row.
	 */
	private SimpleAdapter presentItemAdapter = new SimpleAdapter(MyApplication.getInstance2(), presentItems,
			R.layout.jm_conversation_present_list_item, new String[] { StringDecoder.decode("") , StringDecoder.decode(""),  },
			new int[] { R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img });
	{
		// Text views get the string as is and SimpleDraweeView rows get it parsed as a URI;
		// returning true for every view skips SimpleAdapter's default binding.
		presentItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof TextView) {
					((TextView) view).setText(textRepresentation);
				}
				if (view instanceof SimpleDraweeView) {
					((SimpleDraweeView) view).setImageURI(Uri.parse(textRepresentation));
				}
				return true;
			}
		});
	}

	/**
	 * Both locks are taken in acquireWakeLock from onResume and given back in releaseWakeLock from
	 * finish().
	 */
	private KeyguardManager.KeyguardLock keyguardLock;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Stays null until initRtcEngine runs on answer or on an accepted invite; onDestroy destroys
	 * the engine and nulls this.
	 */
	private RtcEngine rtcEngine;
	

	/**
	 * Flag to record the mute status. If muted, {@link RtcEngine#muteLocalAudioStream(boolean)} will be invoke to stop sending the local device's audio stream to other
	 * host(s).
	 */
	private boolean muted = false;
	/**
	 * Flipped by message 103 and passed straight to setEnableSpeakerphone; the icon follows the
	 * new value.
	 */
	private boolean speakerOn = false;
	
	/**
	 * Set once the RTC join succeeds; hang-up (102) and finishInvite use it to choose between
	 * ending a pending invite and tearing down a live call.
	 */
	private boolean channelJoined = false;
	/**
	 * One-shot flag consumed by retryUsed(): only the first guarded path sees false and shows its
	 * toast or report, so a call shows at most one of those toasts; onRtcStats reads the field
	 * directly without consuming it.
	 */
	private boolean retryUsed = false;
	
	/**
	 * If true then cancel all the voip calls.
	 */
	private boolean cancelledByPeer = false;

	/**
	 * When true, onLeaveChannel reports a duration of 0 and writes no local call record, and
	 * onError reports 0 instead of connectedSeconds.
	 */
	private boolean hungUpLocally = false;

	/**
	 * Set in onLeaveChannel; onError skips its end report when the leave was already reported, and
	 * finishInvite exits directly instead of leaving again.
	 */
	private boolean channelLeft = false;
	private boolean answeredFlag = false;

	/**
	 * Compared in the 444 tick against whole seconds since ringStartTime: a tick 30000 ms after
	 * ringStartTime gives 30 >= 30 and ends or refuses the invite.
	 */
	private int ringTimeoutSeconds = 30;

	/**
	 * Read from an intent extra only for type 1002; true shows the answer layout and vibrates,
	 * false shows the dialing layout. It also sets callMode to 1 or 0.
	 */
	private boolean outgoingCall = false;
	/**
	 * Reset by every startCallTimer call, so the ringing timeout restarts whenever a new timer
	 * starts, for example after answering in message 105.
	 */
	private long ringStartTime;
	
	private User remoteUser;
	/**
	 * Shown and then incremented by each 555 tick; stopCallTimer resets it to 0.
	 */
	private int elapsedSeconds = 0;
	/**
	 * Seconds of warning shown once the affordable time runs low; each low-balance tick decrements
	 * it and at 0 the tick ends the call. onResume resets it to 60 after a recharge flag.
	 */
	private int incomingTipSeconds = 60;
	/**
	 * Whole minutes the balance covers, in seconds: (int)(getLongitude() / getCallRate()) * 60, so
	 * a balance of 250 at rate 100 gives 2 × 60 = 120. It is only assigned when
	 * CallUtils.isBillingEnabled() and otherwise stays 0.
	 */
	private int maxCallSeconds;
	/**
	 * Copied from elapsedSeconds on each 555 tick and never reset by stopCallTimer;
	 * remainingBalance, the gift check and onRtcStats read it.
	 */
	private int connectedSeconds = 0;
	/**
	 * Sent with every call-state report and billing request.
	 */
	private int callMode = 0;
	
	/**
	 * While dialing, the first countdownSeconds ringing ticks keep hang-up disabled and show a
	 * countdown; lastTickTime holds the time of the latest ringing tick.
	 */
	private boolean waitingForAnswer = false;
	private int countdownSeconds=10;
	private long lastTickTime;

	/**
	 * Invite info taken from the intent while dialing, from the billing response (331) or from a
	 * call-state response (110); whether it is present decides whether hang-up, refuse or timeout
	 * can end the invite.
	 */
	private Agora agoraInvite;

	/**
	 * Both icons get bounds in initViews because setCompoundDrawables draws drawables at their own
	 * bounds.
	 */
	private Drawable hangUpIcon;
	private Drawable hangUpCountdownIcon;
	/**
	 * Every invite callback compares its channel id with this and ignores events for any other
	 * channel.
	 */
	private String inviteChannelId;
	private String peerAccount;
	private int callType;
	private Present selectedPresent;
	private PresentAdapter presentAdapter;

	/**
	 * Starts at 1 with the default config; the present-list response (501) sets it to 1 or 0, and
	 * sendJoinRequest sends it in the invite user data.
	 */
	private int channelMode = MyApplication.isDefaultConfig() ? 1 : 0;

	/**
	 * Engine callbacks arrive on the engine's thread, so each one that touches state posts to the
	 * UI thread and does nothing once the activity is finishing.
	 */
	private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

		@Override
		public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!ChatSingleCallActivity.this.isFinishing()) {
						// Marked before telling the signaling layer, so a later hang-up treats
						// this as a live call and ends it instead of ending a pending invite.
						channelJoined = true;
						SignalingService.signalingApi.channelJoin(channel);
						// Re-applies the mute flag, because message 101 flips muted even while the
						// engine does not exist yet.
						rtcEngine.muteLocalAudioStream(muted);
						// The invite ended while the join was in flight: marking a local hang-up
						// makes onLeaveChannel report 0 with no record, and finishInvite leaves
						// the channel because channelJoined is now true.
						if (cancelledByPeer) {
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
							hungUpLocally = true;
							finishInvite(null);
						} else {
							if (callType == 1001) {
								AnalyticsEvents.incomingCallConnected();
							} else if (callType == 1002) {
								if (outgoingCall)
									AnalyticsEvents.outgoingAnsweredCallConnected();
								else
									AnalyticsEvents.outgoingCallConnected();
							}
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
							showTalkingLayout();
							// Starts the talking clock; the ringing timer was already stopped by
							// releaseCallResources before the engine was created.
							startCallTimer(true);
							// Drops any ringing tick still queued, so the 30-second timeout check
							// cannot fire after the call has connected.
							uiHandler.removeMessages(444);
							reportCallState(2, 2, System.currentTimeMillis(), 0,callMode);
							
						}
					}
				}
			});
		}

		@Override
		public void onRejoinChannelSuccess(String s, int i, int i1) {

		}

		@Override
		public void onError(int err) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + err);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!ChatSingleCallActivity.this.isFinishing()) {
						// Reports the end only if onLeaveChannel has not already done so; the
						// duration is connectedSeconds unless the call was hung up locally.
						if (!channelLeft)
							reportCallState(2, 4, System.currentTimeMillis(), !hungUpLocally ? connectedSeconds : 0,callMode);
						hangUpView.setEnabled(true);
						exitCall();
					}
				};
			});
		}

		@Override
		public void onLeaveChannel(final RtcStats stats) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!ChatSingleCallActivity.this.isFinishing()) {
						// Mirrors the RTC leave on the signaling channel and stops the clock.
						SignalingService.signalingApi.channelLeave(inviteChannelId);
						channelLeft = true;
						stopCallTimer();
						// For a call not ended locally, saves a boolean preference, inserts a
						// local private message to the peer with the formatted totalDuration, and
						// reports that duration; otherwise it only reports 0.
						if (!hungUpLocally) {
							PrefStore.saveBoolean(StringDecoder.decode(""), true);
							insertCallRecord(StringDecoder.decode(""), TextMessage.obtain(StringDecoder.decode("") + formatDuration(stats.totalDuration)),
									"" + remoteUser.getUserId(), "" + remoteUser.getUserId());
							reportCallState(2, 4, System.currentTimeMillis(), stats.totalDuration,callMode);
						} else
							reportCallState(2, 4, System.currentTimeMillis(), 0,callMode);
					}
				}
			});
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		}

		@Override
		public void onUserOffline(int uid, final int reason) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!ChatSingleCallActivity.this.isFinishing()) {
						// 1: the peer dropped offline
						if (reason == 1) {
							endCall();
						} 
					}
				}
			});
		}

		@Override
		public void onUserMuteAudio(int uid, final boolean muted) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") );
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ChatSingleCallActivity.this.isFinishing())
						return;
				}
			});
		};

		@Override
		public void onRtcStats(final RtcStats stats) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + stats.users);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!ChatSingleCallActivity.this.isFinishing()) {
						reportCallState(1, 2, System.currentTimeMillis(), 0,callMode);
						// Every stats callback also posts a (1, 2) report. After more than 10
						// connected seconds, if the channel does not hold exactly two users and no
						// guarded path has consumed retryUsed, the invite is ended; for example 11
						// seconds with 1 user calls endCall.
						if (connectedSeconds > 10 && stats.users != 2 && !retryUsed) {
							endCall();
						}
					}
				}
			});
		};

		@Override
		public void onAudioRouteChanged(int routing) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + routing);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ChatSingleCallActivity.this.isFinishing())
						return;
				}
			});
		};

		@Override
		public void onConnectionInterrupted() {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") );
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!ChatSingleCallActivity.this.isFinishing()) {
						showToast2(StringDecoder.decode(""));
						// The toast comes first, then endCall only ends the signaling invite; the
						// engine is not touched here.
						endCall();
					}
				}
			});
		};

		@Override
		public void onConnectionLost() {

			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!ChatSingleCallActivity.this.isFinishing()) {
						// Only leaves the RTC channel; onLeaveChannel then does the reporting and
						// records the call.
						leaveChannel();
					}
				}
			});
		};
	};

	/**
	 * Runs on the thread that built the activity, so clicks (101–108), timer ticks (444, 555) and
	 * the delayed exit (666) change state and views on the UI thread.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 101:
				if (rtcEngine != null) {
					// Toggles and applies the flag in one expression; the icon below follows the
					// flag even when no engine exists.
					rtcEngine.muteLocalAudioStream(muted = !muted);
				}
				if (muted) {
					muteIcon.setImageResource(R.drawable.btn_mute_pressed);
				} else {
					muteIcon.setImageResource(R.drawable.btn_mute_normal);
				}
				break;
			case 102:
				// Before the RTC join, hang-up ends the pending invite if one is known; otherwise
				// it shows a toast, exits after one second and disables the button so it cannot be
				// pressed again.
				if (!channelJoined) {
					if (agoraInvite != null) {
						SignalingService.signalingApi.channelInviteEnd(agoraInvite.getChannelId(), agoraInvite.getAccount(), 0);
					} else {
						showToast2(StringDecoder.decode(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000L);
						hangUpView.setEnabled(false);
					}
				} else {
					endCall();
				}
				// Independent of the branch above, a missing network also schedules the exit after
				// one second.
				if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
					showToast2(StringDecoder.decode(""));
					uiHandler.sendEmptyMessageDelayed(666, 1000L);
				}
				break;
			case 103:
				if (rtcEngine != null) {
					rtcEngine.setEnableSpeakerphone(speakerOn = !speakerOn);
				}
				if (speakerOn) {
					handFreeIcon.setImageResource(R.drawable.btn_hf_pressed);
				} else {
					handFreeIcon.setImageResource(R.drawable.btn_hf_normal);
				}
				break;
			case 104:
				if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
					showToast2(StringDecoder.decode(""));
					uiHandler.sendEmptyMessageDelayed(666, 1000L);
				}
				// A 1002 call with outgoingCall true ends the invite, while an incoming call
				// refuses it, reports state 3 and exits after one second.
				if (outgoingCall) { // outgoing denied
					AnalyticsEvents.outgoingCallRefused();
					if (agoraInvite != null) {
						SignalingService.signalingApi.channelInviteEnd(agoraInvite.getChannelId(), agoraInvite.getAccount(), 0);
					} else {
						showToast2(StringDecoder.decode(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000L);
					}
				} else { // incoming denied
					SignalingService.signalingApi.channelInviteRefuse(inviteChannelId, peerAccount, 0, "");
					reportCallState(2, 3, System.currentTimeMillis(), 0,callMode);
					// The toast appears only if no earlier guarded path has consumed the retry
					// flag.
					if (!retryUsed()) {
						showToast2(StringDecoder.decode(""));

					}
					uiHandler.sendEmptyMessageDelayed(666, 1000L);
				}
				// Disabled after one use so a repeated refuse tap sends no second signal.
				refuseView.setEnabled(false);
				break;
			case 105:
				if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
					showToast2(StringDecoder.decode(""));
					uiHandler.sendEmptyMessageDelayed(666, 1000L);
				}

				// Answering needs the daily limit check to pass and a getLongitude() value of at
				// least one getCallRate(); for example 80 against a rate of 100 goes to the
				// recharge routing below.
				if (CallUtils.isWithinDailyLimit()) {
					if (MyApplication.currentUser.getLongitude() >= MyApplication.userDataConfig.getCallRate()) {
						// For this case, answering stops ringing and vibration, restarts the
						// ringing timer so the 30-second timeout counts from now, and asks the
						// server to bill first; the 331 response continues the call.
						if (outgoingCall) {

							AnalyticsEvents.outgoingCallAnswered();

							stopCallTimer();
							cancelVibration();

							startCallTimer(false);
							requestCallBilling(remoteUser.getLevel(),callMode); // 连通之前先计费
						} else { // 接听别人逻辑

							// The invite already ended while the user was tapping answer, so the
							// invite is refused instead of joined.
							if (cancelledByPeer) {
								Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								hungUpLocally = true;
								SignalingService.signalingApi.channelInviteRefuse(inviteChannelId, peerAccount, 0, "");
								reportCallState(2, 3, System.currentTimeMillis(), 0,callMode);
								if (!retryUsed()) {
									showToast2(StringDecoder.decode(""));
								}
								uiHandler.sendEmptyMessageDelayed(666, 1000L);
							} else {
								Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								// Ringtone, timer and vibration are released before the engine is
								// created. The microphone probe must pass before joining and
								// accepting; otherwise the invite is ended.
								releaseCallResources();
								initRtcEngine();

								if (canRecordAudio()) {
									joinChannel(inviteChannelId);
									SignalingService.signalingApi.channelInviteAccept(inviteChannelId, peerAccount, 0, "");
								} else {
									endCall();
									showToast2(StringDecoder.decode(""));
								}
							}
						}
						// Answer stays disabled after a real attempt, but the low-balance branch
						// re-enables it so the user can try again after recharging.
						answerView.setEnabled(false);
					}else{
						answerView.setEnabled(true);
						AnalyticsEvents.rechargePromptShown();
						// Recharge routing, the same as message 106: a positive balance or no
						// config shows dialog type 2. Otherwise VIP mode 2, or VIP mode 1 with a
						// stored flag, opens the VIP page, pay mode 1 opens quick pay, and
						// anything else shows the dialog.
						if (MyApplication.hasPositiveBalance() || MyApplication.userDataConfig == null) {
							showRechargeDialog(2);
						} else {
							if ((MyApplication.userDataConfig.getVipMode() == 1 && PrefStore.getBoolean2(StringDecoder.decode(""))) || MyApplication.userDataConfig.getVipMode() == 2) {
								showToast2(StringDecoder.decode(""));
								openActivity(VipActivity.class);
								
							}else if(MyApplication.userDataConfig.getPayMode() == 1){
								openActivityWithExtra(QuickPayFcoinActivity.class, StringDecoder.decode(""), 1);
							}else {
								showRechargeDialog(2);
							}
						}
						
					}
				} else {
					// The daily limit is reached: the invite is refused with a state-3 report, and
					// the screen exits after one second.
					showToast2(StringDecoder.decode(""));
					if (SignalingService.signalingApi != null) {
						SignalingService.signalingApi.channelInviteRefuse(inviteChannelId, peerAccount, 0, "");
					}
					reportCallState(2, 3, System.currentTimeMillis(), 0,callMode);
					uiHandler.sendEmptyMessageDelayed(666, 1000L);
					answerView.setEnabled(false);
				}
				break;
			case 106:
				// Reached by tapping the low-balance tips view during a call.
				AnalyticsEvents.rechargePromptShown();
				if (MyApplication.hasPositiveBalance() || MyApplication.userDataConfig == null) {
					showRechargeDialog(2);
				} else {
					if ((MyApplication.userDataConfig.getVipMode() == 1 && PrefStore.getBoolean2(StringDecoder.decode(""))) || MyApplication.userDataConfig.getVipMode() == 2) {
						showToast2(StringDecoder.decode(""));
						openActivity(VipActivity.class);
					}else if(MyApplication.userDataConfig.getPayMode() == 1){
						openActivityWithExtra(QuickPayFcoinActivity.class, StringDecoder.decode(""), 1);
					} else {
						showRechargeDialog(2);
					}
				}
				break;
			case 107:
				showPresentPopup();
				break;
			case 108:
				presentPopup.dismiss();

				try {
					if (remoteUser != null) {
						// During a connected call a gift costing more than remainingBalance() is
						// blocked; before connection (connectedSeconds 0) no balance check is
						// made.
						if (connectedSeconds != 0 && remainingBalance() < selectedPresent.getPrice()) {
							showToast2(StringDecoder.decode(""));
							return;
						}
						sendPresent(remoteUser.getUserId(), peerAccount, selectedPresent.getId());
					}
				} catch (Exception e) {
					// Any exception in the gift path, including a null selectedPresent, clears the
					// selection and is only logged.
					selectedPresent = null;
					Logger.log(TAG, e.toString());
				}
				break;
			case 555:
				// Shows the current value and then increments it, so the first tick displays 0 and
				// leaves elapsedSeconds and connectedSeconds at 1.
				callTimeView.setText("" + formatDuration(elapsedSeconds++));
				connectedSeconds = elapsedSeconds;
				if (callType == 1002 && connectedSeconds == 1 || callType == 1001 && connectedSeconds == 3) {
					answeredFlag = true;
				}
				
				
				
				// With an int billing unit, the remaining seconds are rounded down to whole units;
				// with unit 60 and maxCallSeconds 120, elapsed 50 gives (70 / 60) × 60 = 60, which
				// hides the tips, while elapsed 70 gives 0 and starts the 60-second warning.
				if ((maxCallSeconds - elapsedSeconds) / MyApplication.userDataConfig.getBillingUnit()*MyApplication.userDataConfig.getBillingUnit()>1) {
					incomingTipsView.setVisibility(View.GONE);
					if (presentPopup != null && presentPopup.isShowing()) {
						// While the gift popup is open, its balance text is refreshed every
						// second.
						refreshBalanceText();
					}
				} else {
					incomingTipsView.setVisibility(View.VISIBLE);
					if (incomingTipSeconds > 0) {
						incomingTipsView.setText(Html.fromHtml(StringDecoder.decode("") + incomingTipSeconds-- + StringDecoder.decode("")));
					} else {
						endCall();
					}
				}
				break;
			case 444:
				long curTime = System.currentTimeMillis();
				lastTickTime = curTime;
				// While dialing, each of the first 10 ticks shows a decreasing countdown with
				// hang-up disabled; later ticks, and every tick when not dialing, enable hang-up
				// with the normal icon.
				if (waitingForAnswer&&countdownSeconds>0) {
					hangUpView.setEnabled(false);
					remindInfoView.setText(StringDecoder.decode("") + countdownSeconds-- + StringDecoder.decode(""));
					hangUpView.setCompoundDrawables(null, hangUpCountdownIcon, null, null);
				} else {
					hangUpView.setEnabled(true);
					remindInfoView.setText(StringDecoder.decode(""));
					hangUpView.setCompoundDrawables(null, hangUpIcon, null, null);
				}
				
				// For example, a ringStartTime of 1000 ms and a tick at 31500 ms give 30 whole
				// seconds, which meets the default of 30. The check repeats on each tick until the
				// exit runs.
				if ((lastTickTime - ringStartTime) /1000 >= ringTimeoutSeconds) { // ringing timed out with no answer
					if (callType == 1002 && agoraInvite != null) { // 主叫超过30秒没有接通,挂断
						SignalingService.signalingApi.channelInviteEnd(agoraInvite.getChannelId(), agoraInvite.getAccount(), 0);
					} else if (callType == 1001 && remoteUser != null) { // 超过30秒没有接听
						SignalingService.signalingApi.channelInviteRefuse(inviteChannelId, peerAccount, 0, "");
						reportCallState(2, 3, System.currentTimeMillis(), 0,callMode);
						showToast2( StringDecoder.decode(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000L);
					} else {
						showToast2(StringDecoder.decode(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000L);
					}
				}
				break;
			case 666:
				// Each delayed exit path posts this message so its toast can show for about one
				// second before the screen closes.
				exitCall();
				break;
			}
		};
	};

	/**
	 * Every report goes out as request 110, and its response or failure can end the call in
	 * onRequestSuccess or onRequestFailed, so reporting is not a side channel. Type 2 with state 4
	 * is logged with the duration first.
	 */
	private void reportCallState(int type, int state, long time, int duration, int mode) {
		if (type == 2 && state == 4) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + duration);
		}
		RequestFactory.callStateRequest(type, state, time, duration, mode).send(getActivity2(), 110, StringDecoder.decode(""));
	}

	/**
	 * Only ends the signaling invite; the engine and the screen are not touched here. For type
	 * 1002 with no agoraInvite it does nothing.
	 */
	private void endCall() {
		if (callType == 1002 && agoraInvite != null) {
			SignalingService.signalingApi.channelInviteEnd(agoraInvite.getChannelId(), agoraInvite.getAccount(), 0);
		} else if (callType == 1001) {
			SignalingService.signalingApi.channelInviteEnd(inviteChannelId, peerAccount, 0);
		}
	}

	/**
	 * Splits whole seconds into days, hours, minutes and seconds, each counting what is left after
	 * the larger units: 90061 gives day 1, hour 25 − 24 = 1, minute 1501 − 1440 − 60 = 1 and
	 * second 1. Calls shorter than an hour use the minute-second format, after any day prefix.
	 */
	public String formatDuration(long seconds) {
		long day = Math.round(seconds) / 86400;
		   long hour = Math.round(seconds) / 3600 - 24 * day;
		   long minute = Math.round(seconds) / 60 - 24 * 60 * day
		     - 60 * hour;
		   long second = Math.round(seconds) % 60;
		   // The day prefix is empty below one day and uses a separate format for exactly one day
		   // than for more.
		   String dd = "";
		   if(day==1)
		   {
		    dd = String.format(StringDecoder.decode(""), day);
		   }
		   else if(day>1)
		   {
		    dd= String.format(StringDecoder.decode(""), day);
		   }
		
		   if (hour < 1) {
		    return dd+String.format(StringDecoder.decode(""), minute, second);
		   } else {
		    return dd + String.format(StringDecoder.decode(""), hour, minute, second);
		   }
	}

	/**
	 * Must run after initViews and after the vibrator is fetched, because both call types touch
	 * views and may vibrate.
	 */
	private void handleIntent(Intent intent) {
		callType = intent.getIntExtra(EXTRA_CALL_TYPE, -1);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		switch (callType) {
		// Incoming call: the channel, peer account and a JSON peer profile come from the intent;
		// the phone vibrates, a (1, 2) report is sent, and only a level-1 peer gets the answer
		// layout and peer info.
		case 1001:
			inviteChannelId = intent.getStringExtra(StringDecoder.decode(""));
			peerAccount = intent.getStringExtra(StringDecoder.decode(""));
			try {
				remoteUser = JsonParser.parseUser(new JSONObject(intent.getStringExtra(StringDecoder.decode(""))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			vibrate();
			reportCallState(1, 2, System.currentTimeMillis(), 0,callMode);
			switch (remoteUser.getLevel()) {
			case 1:
				AnalyticsEvents.incomingCallShown();
				showAnswerLayout();
				showPeerInfo(remoteUser);
				break;
			}
			break;
		// A type 1002 call carries a serializable peer, and the outgoingCall extra picks ringing
		// versus dialing.
		case 1002:
			remoteUser = (User) intent.getSerializableExtra(StringDecoder.decode(""));
			outgoingCall = intent.getBooleanExtra(StringDecoder.decode(""), false);
			callMode = outgoingCall ? 1 : 0;
			if (remoteUser != null) {
				switch (remoteUser.getLevel()) {
				case 1:
					showPeerInfo(remoteUser);
					if (outgoingCall) {
						AnalyticsEvents.outgoingCallRinging();
						vibrate();
						showAnswerLayout();
					} else {
						// Dialing uses the invite passed in the intent and asks the signaling
						// layer for the callee's status; onQueryUserStatus then sends the invite
						// or asks the server.
						AnalyticsEvents.outgoingCallDialing();
						showDialingLayout();
						waitingForAnswer=true;
						agoraInvite = (Agora) intent.getSerializableExtra(StringDecoder.decode(""));
						inviteChannelId = agoraInvite.getChannelId();
						peerAccount = agoraInvite.getAccount();
						reportCallState(2, 1, System.currentTimeMillis(), 0,callMode);
						SignalingService.signalingApi.queryUserStatus(agoraInvite.getAccount());
					}
					break;
				}
			}
			break;
		}
	}

	/**
	 * An empty channel returns without joining and without ending anything.
	 */
	private void joinChannel(String channel) {
		if (TextUtils.isEmpty(channel)) {
			return;
		}

		/**
		 * Build the channel key
		 */
		String code = "";
		// The key is built from two configured strings, the channel, the current Unix time in
		// seconds, a random int, uid 0 and 0; any exception leaves the key empty.
		int ts = (int) (System.currentTimeMillis() / 1000);
		int r = new Random().nextInt();
		int uid = 0;
		try {
			code = CallParamsBuilder.build(StringDecoder.decode(""),StringDecoder.decode(""),channel, ts, r, uid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * if no key could be built
		 */
		if (TextUtils.isEmpty(code)) {
			// Without a key the invite is ended instead of joining.
			endCall();
		} else {
			
			// Joins with uid 0; success arrives in onJoinChannelSuccess, and failures arrive in
			// onError.
			rtcEngine.joinChannel(code, channel, "", uid);

		}
	}

	private void leaveChannel() {
		if (rtcEngine != null) {
			rtcEngine.leaveChannel();
		}
	}

	/**
	 * Tests whether the microphone can be used by opening an 8000 Hz mono 16-bit recorder with the
	 * minimum buffer on source 0 and reading 640 bytes, which is 40 ms at 16000 bytes per second.
	 * The recorder is released on every path.
	 */
	private boolean canRecordAudio() {
		int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);  
		byte[] buffer=new byte[640]; 
		boolean result = true;  
		AudioRecord audioRecord = null;  
		try {  
			// A constructor or start failure means no usable microphone and returns false.
			audioRecord = new AudioRecord(0, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.startRecording();
		} catch (Exception e) {
			if (audioRecord != null) {  
				audioRecord.release();  
			}  
			return false;  
		} 
		
		// A recorder that is not recording after start counts as unavailable.
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			if (audioRecord != null) {  
				audioRecord.stop();  
				audioRecord.release();  
				audioRecord = null;  
			}  
			result= false; 
		}else {
			// 检查是否可以录音  
			int r=audioRecord.read(buffer, 0, 640);
			// A read of zero or fewer bytes, which includes error codes, also counts as
			// unavailable.
			if (r<=0){
				if (audioRecord != null) {  
					audioRecord.stop();  
					audioRecord.release();  
					audioRecord = null;  
				}  
				result=false;
			}else {
				if(audioRecord != null) {  
					audioRecord.stop();  
					audioRecord.release();  
					audioRecord = null;  
				}  
				result=true;
			}  
		}  

		return result;
	}

	/**
	 * Play a sound from the assets
	 */
	private void playAssetSound(String assetName, boolean looping, MediaPlayer.OnCompletionListener listener, MediaPlayer.OnErrorListener errorListener) {
		// Any current player is stopped first, so only one sound plays; an IOException is only
		// printed.
		stopSound();
		
		mediaPlayer = new MediaPlayer();
		AssetFileDescriptor fd;
        try {
        	fd = getAssets().openFd(assetName);
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			mediaPlayer.setLooping(looping);
			mediaPlayer.setOnCompletionListener(listener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stop media player
	 */
	private void stopSound() {
		// Stops and releases the player and clears the field, so repeated calls do nothing.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * finish() releases the wake lock and the popup; the timer and vibration are stopped here, and
	 * the engine is destroyed later in onDestroy.
	 */
	private void exitCall() {
		finish();
		stopCallTimer();
		cancelVibration();
	}

	/**
	 * Pattern {1000, 1000} with repeat index 0 waits one second, vibrates one second and repeats
	 * until cancelVibration.
	 */
	private void vibrate() {
		// From Honeycomb on, the device is first asked whether it has a vibrator at all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (vibrator.hasVibrator()) {
				vibrator.vibrate(new long[] {1000, 1000}, 0);
			}
		} else {
			vibrator.vibrate(new long[] {1000, 1000}, 0);
		}
	}

	/**
	 * Clearing the reference makes later calls do nothing.
	 */
	private void cancelVibration() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

	/**
	 * The first tick runs at once and then every 1000 ms on the Timer thread; the task only posts
	 * messages, so all view work happens in uiHandler. connected picks talking (555) or ringing
	 * (444) ticks.
	 */
	private void startCallTimer(final boolean connected) {
		ringStartTime = System.currentTimeMillis();
		callTimer = new Timer();
		callTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (!connected) {
					uiHandler.sendEmptyMessage(444);
				} else {
					uiHandler.sendEmptyMessage(555);
				}
			}
		};
		// The task holds no other state, so cancelling the timer is enough to stop the ticks.
		callTimer.schedule(callTimerTask, 0, 1000);
	}

	private void stopCallTimer() {
		if (callTimerTask != null) {
			callTimerTask.cancel();
			callTimerTask = null;
		}
		if (callTimer != null) {
			callTimer.cancel();
			callTimer = null;
		}
		// The call clock restarts at 0 for the next timer, but connectedSeconds keeps its last
		// value.
		elapsedSeconds = 0;
	}

	/**
	 * Shared teardown for sound, ticks and vibration, used on answer, accept, invite end and
	 * destroy.
	 */
	private void releaseCallResources() {
		stopSound();
		stopCallTimer();
		cancelVibration();
	}

	/**
	 * Without a logged-in user it hands off to ActivityNavigator, and without a network it shows a
	 * toast; both finish before any view or sound is set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), ChatSingleCallActivity.class);
			finish();
			return;
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast2(StringDecoder.decode(""));
			finish();
			return;
		}

		// The order matters: the layout must exist before initViews, the vibrator before
		// handleIntent may vibrate, and the listener before any signaling events are expected.
		setContentView(R.layout.yh_voip_call_video_voice);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		vibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
		playAssetSound(ringtoneAsset, true, null, null);
		startCallTimer(false);
		initViews();
		CallEventBus.getInstance().setListener(this);
		handleIntent(getIntent());

		// The affordable call time is computed after the intent is handled, using the same
		// whole-minute formula as elsewhere.
		if (CallUtils.isBillingEnabled()) {
			maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userDataConfig.getCallRate()) * 60;
		}
	}

	/**
	 * The server answers as request 332, and a zero status sends the invite through
	 * sendJoinRequest.
	 */
	private void requestPeerStatus() {
		if (agoraInvite != null) {
			RequestFactory.stringRequest(agoraInvite.getAccount() ).send(getActivity2(), 332, StringDecoder.decode("") );
		}
	}

	/**
	 * Message 105 passes remoteUser.getLevel() as the duration argument; the 331 response either
	 * starts dialing or exits. When CallUtils.canStartCall() is false, CallUtils shows its
	 * unavailable prompt instead.
	 */
	private void requestCallBilling(int duration,int mode) {
		if (CallUtils.canStartCall()) {
			RequestFactory.longIntIntRequest(remoteUser.getUserId().longValue(), duration,mode).send(getActivity2(), 331, StringDecoder.decode("") );
		} else {
			CallUtils.showCallUnavailable(getActivity2(), MyApplication.userDataConfig.getDailyLimit());
		}
	}

	private void initRtcEngine() {
		if (rtcEngine == null) {
			try {
				rtcEngine = RtcEngine.create(getBaseContext(),  StringDecoder.decode(""), rtcEventHandler); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The channel profile is set only when the engine is first created here.
			rtcEngine.setChannelProfile(0);
		}
	}

	private void sendInviteToUser(String callerId, String callerToken, String userData) {
		SignalingService.signalingApi.channelInviteUser2(callerId, callerToken, userData);
	}

	/**
	 * Hides incomingLayout, shows connectedLayout and enables answer and refuse; the call time and
	 * present button stay hidden until the talking layout.
	 */
	private void showAnswerLayout() {
		incomingLayout.setVisibility(View.INVISIBLE);
		connectedLayout.setVisibility(View.VISIBLE);
		remindInfoView.setText(StringDecoder.decode(""));
		remindInfoView.setVisibility(View.VISIBLE);
		callTimeView.setVisibility(View.INVISIBLE);
		presentView.setVisibility(View.INVISIBLE);
		answerView.setEnabled(true);
		refuseView.setEnabled(true);
	}

	/**
	 * Shows incomingLayout with mute and hands-free hidden and disabled, and hang-up disabled with
	 * the countdown icon; the ringing ticks enable hang-up after the countdown.
	 */
	private void showDialingLayout() {
		incomingLayout.setVisibility(View.VISIBLE);
		connectedLayout.setVisibility(View.INVISIBLE);
		muteLayout.setEnabled(false);
		handFreeLayout.setEnabled(false);
		hangUpView.setEnabled(false);
		muteLayout.setVisibility(View.INVISIBLE);
		handFreeLayout.setVisibility(View.INVISIBLE);
		remindInfoView.setVisibility(View.VISIBLE);
		callTimeView.setVisibility(View.INVISIBLE);
		presentView.setVisibility(View.INVISIBLE);
		hangUpView.setCompoundDrawables(null, hangUpCountdownIcon, null, null);
	}

	/**
	 * Enables and shows the in-call controls and call clock; the present button shows only with a
	 * positive balance and the default config.
	 */
	private void showTalkingLayout() {
		incomingLayout.setVisibility(View.VISIBLE);
		
		connectedLayout.setVisibility(View.INVISIBLE);
		muteLayout.setEnabled(true);
		handFreeLayout.setEnabled(true);
		hangUpView.setEnabled(true);
		muteLayout.setVisibility(View.VISIBLE);
		handFreeLayout.setVisibility(View.VISIBLE);
		remindInfoView.setVisibility(View.INVISIBLE);
		callTimeView.setVisibility(View.VISIBLE);
		presentView.setVisibility(!MyApplication.hasPositiveBalance() || !MyApplication.isDefaultConfig() ? View.INVISIBLE : View.VISIBLE);
		hangUpView.setCompoundDrawables(null, hangUpIcon, null, null);
	}

	/**
	 * The avatar URL comes from getJob() through CommonUtils.normalizeUrl, and the nickname from
	 * getDistrict().
	 */
	private void showPeerInfo(User peer) {
		avatarView.setImageURI(Uri.parse(CommonUtils.normalizeUrl(peer.getJob())));
		nickNameView.setText(peer.getDistrict());
	}

	/**
	 * Each click source wraps this activity in a ThrottledClickListener with its own interval;
	 * hang-up uses 2000 ms and the tips view 500 ms.
	 */
	private void initViews() {
		avatarView = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
		nickNameView = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
		remindInfoView = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
		callTimeView = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);
		incomingTipsView = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
		muteIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
		muteLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
		hangUpView = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
		handFreeIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
		handFreeLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
		incomingLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);
		connectedTipsView = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
		answerView = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
		refuseView = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
		connectedLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);
		presentView = (ImageView) findViewById(R.id.yh_chat_voip_present);

		presentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);

		muteLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
		hangUpView.setOnClickListener(new ThrottledClickListener(this, 2000));
		handFreeLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
		answerView.setOnClickListener(new ThrottledClickListener(this, 1000));
		refuseView.setOnClickListener(new ThrottledClickListener(this, 1000));
		incomingTipsView.setOnClickListener(new ThrottledClickListener(this, 500));
		presentView.setOnClickListener(new ThrottledClickListener(this, 1000));

		presentListView.setAdapter(presentItemAdapter);

		// Both hang-up drawables get bounds from their minimum size so setCompoundDrawables can
		// draw them.
		hangUpIcon = getResources().getDrawable(R.drawable.btn_drop);
		hangUpCountdownIcon = getResources().getDrawable(R.drawable.btn_drop_normal);

		hangUpIcon.setBounds(0, 0, hangUpIcon.getMinimumWidth(), hangUpIcon.getMinimumHeight());
		hangUpCountdownIcon.setBounds(0, 0, hangUpCountdownIcon.getMinimumWidth(), hangUpCountdownIcon.getMinimumHeight());

		presentView.setVisibility(MyApplication.hasPositiveBalance() && MyApplication.isDefaultConfig() ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Every click becomes a handler message, except the recharge link, which opens the recharge
	 * screen directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_chat_voip_present:
			uiHandler.sendEmptyMessage(107);
			break;
		// The recharge and give ids belong to the present popup, whose listeners setupPresentPopup
		// points at this activity.
		case R.id.jm_conversation_presents_recharge_ll:
			openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), ChatSingleCallActivity.class);
			break;
		case R.id.jm_conversation_presents_give_btn:
			uiHandler.sendEmptyMessage(108);
			break;
		case R.id.yh_chat_voip_call_mute:
			uiHandler.sendEmptyMessage(101);
			break;
		case R.id.yh_chat_voip_call_hang_up:
			uiHandler.sendEmptyMessage(102);
			break;
		case R.id.yh_chat_voip_call_hand_free:
			uiHandler.sendEmptyMessage(103);
			break;
		case R.id.yh_chat_voip_call_refuse:
			uiHandler.sendEmptyMessage(104);
			break;
		case R.id.yh_chat_voip_call_answer:
			uiHandler.sendEmptyMessage(105);
			break;
		case R.id.yh_chat_voip_bottom_call_incoming_tips:
			uiHandler.sendEmptyMessage(106);
			break;
		}
	}

	/**
	 * Only type 2 has a stay action, which opens the recharge screen; exit only dismisses.
	 */
	private void showRechargeDialog(final int type) {
		final FcoinPromptDialog dialog = new FcoinPromptDialog(getActivity2(), type);
		dialog.setListener(new FcoinPromptDialog.PromptListener() {
			@Override
			public void onStayClick() {
				switch (type) {
				case 2:
					openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), 1);
					dialog.dismiss();
					break;
				}
				dialog.dismiss();
			}

			@Override
			public void onExitClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The wake lock is taken on every resume but created only once until it is released.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
		
		// After a recharge flag, the affordable time and the warning countdown are recalculated
		// once, and the flag is cleared so the next resume skips this.
		if(PrefStore.readBoolean(StringDecoder.decode(""), false)&&CallUtils.isBillingEnabled()){
			maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userDataConfig.getCallRate()) * 60;
			incomingTipSeconds = 60;
			PrefStore.saveBoolean(StringDecoder.decode(""), false);
		}
		
		
	}

	/**
	 * The notification uses NotificationHelper.defaultNotificationId, which onDestroy cancels.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		 NotificationHelper.showNotification(this, null,
		 StringDecoder.decode(""), NotificationHelper.defaultNotificationId,
		 1);
	}

	/**
	 * Every exit path, including exitCall, onBackPressed and the early returns in onCreate, passes
	 * through here, so the locks and the popup are released before the activity closes.
	 */
	@Override
	public void finish() {
		releaseWakeLock();
		if (presentPopup != null) {
			presentPopup.dismiss();
		}
		super.finish();
	}

	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(StringDecoder.decode("") );
			// A dim screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on for the call.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
			wakeLock.acquire();
		}

		if (keyguardLock == null) {
			KeyguardManager km = (KeyguardManager) getSystemService(StringDecoder.decode(""));
			// The keyguard is disabled only when it is currently restricting input, and only once
			// until release.
			if (km.inKeyguardRestrictedInputMode()) {
				keyguardLock = km.newKeyguardLock(getClass().getCanonicalName());
				keyguardLock.disableKeyguard();
			}
		}
	}

	/**
	 * The wake lock is released only while held, and the keyguard is re-enabled only if this
	 * activity disabled it.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}

		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// The back key is consumed here instead of going to the default key handling; every other
		// key goes to the superclass.
		case KeyEvent.KEYCODE_BACK:
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Also clears the keep-screen-on flag before finishing.
	 */
	@Override
	public void onBackPressed() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		finish();
	}

	@Override
	protected void onDestroy() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		// RtcEngine.destroy() is static, so it runs even when this activity never created an
		// engine.
		RtcEngine.destroy();
		rtcEngine = null;

		// Clearing the listener stops further signaling events from reaching this destroyed
		// instance.
		CallEventBus.getInstance().setListener((CallEventBus.CallEventListener) null);

		releaseCallResources();
		NotificationHelper.cancelNotification(this, NotificationHelper.defaultNotificationId);
		super.onDestroy();
	};

	/**
	 * Only failed call-state reports (110) end the invite; other failures are ignored.
	 */
	@Override
	public void onRequestFailed(int requestCode) {
		if (requestCode == 110) {
			endCall();
		}
	}

	/**
	 * Dispatches server responses by request code: 110 call-state report, 120 follow-up update,
	 * 331 billing, 332 peer status, 501 present list, 502 gift sent.
	 */
	@Override
	public void onRequestSuccess(HttpResponse response, int requestCode) {
		JSONObject result = response.getJson();
		switch (requestCode) {
		case 110:
			// A zero status field means success here and in the other cases below; any other value
			// ends the invite.
			if (result.optInt(StringDecoder.decode("")) == 0) {
				agoraInvite = JsonParser.parseAgoraWithId(response.getJson());
				int stat = agoraInvite.getStatus();
				// Statuses 3, 4 and 5 end the invite only if the retry flag was unused, and
				// retryUsed() is consumed only for those statuses because of short-circuit
				// evaluation.
				if ((stat == 3 || stat == 4 || stat == 5)
						&& !retryUsed()) {
					endCall();
				}
				
				// Statuses 1 and 5 trigger request 120, whose response refreshes the stored values
				// and the affordable time.
				if(stat == 1 || stat == 5){
					RequestFactory.logoutRequest().send(getActivity2(), 120, StringDecoder.decode("") );
				}
			} else {
				endCall();
			}
			break;
		case 120:
			// Updates the two stored values in MyApplication and recalculates maxCallSeconds with
			// the same whole-minute formula.
			if (result.optInt(StringDecoder.decode("")) == 0) {
				MyApplication.updateLocation(result.optDouble(StringDecoder.decode("") ), result.optDouble(StringDecoder.decode("") ));
				if (CallUtils.isBillingEnabled()) {
					maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userDataConfig.getCallRate()) * 60;
				}
			}
			break;
		case 331:
			// A second field equal to 1 means billing passed and an invite is parsed; any other
			// value shows a toast and exits.
			if (result.optInt(StringDecoder.decode("")) == 0) {
				if (result.optInt(StringDecoder.decode("") ) == 1) {
					  agoraInvite = JsonParser.parseAgora(response.getJson());
					  // When the caller and callee accounts are equal, the call is abandoned with
					  // a toast and an exit, and no invite is sent.
					  if (TextUtils.equals(agoraInvite.getCallerAccount(), agoraInvite.getAccount())) {
					   showToast2(StringDecoder.decode(""));
					   uiHandler.sendEmptyMessageDelayed(666, 1000L);
					   break;
					  } else{
					  AnalyticsEvents.callBillingPassed();
					  showDialingLayout();
					  waitingForAnswer = true;
					  inviteChannelId = agoraInvite.getChannelId();
					  peerAccount = agoraInvite.getAccount();
						reportCallState(2, 1, System.currentTimeMillis(), 0,callMode);
					  SignalingService.signalingApi.queryUserStatus(agoraInvite.getAccount());
					  }
				} else {
					// Billing was refused: the dialing countdown is turned off before the delayed
					// exit.
					AnalyticsEvents.callBillingFailed();
					waitingForAnswer = false;
				    showToast2(StringDecoder.decode(""));
				    uiHandler.sendEmptyMessageDelayed(666, 1000L);
				}

				// An optional field in the billing response updates the stored balance-like value
				// in MyApplication.
				if (!result.isNull(StringDecoder.decode("")))
					MyApplication.updateLocation(null, result.optDouble(StringDecoder.decode("")));
			} else {
				showToast2(StringDecoder.decode(""));
				reportCallState(2, 4, System.currentTimeMillis(), 0,callMode);
				uiHandler.sendEmptyMessageDelayed(666, 1000L);
			}
			break;
		case 332:
			// The peer status check passed, so the invite is sent if both the peer and the invite
			// info are known.
			if (result.optInt(StringDecoder.decode("")) == 0) {
				if (remoteUser != null && agoraInvite != null)
					sendJoinRequest(remoteUser, agoraInvite);
			}
			break;
		case 501:
			dismissProgress();
			// The first case closes the progress shown by requestPresentList.
			if (result.optInt(StringDecoder.decode("")) == 0) {
				// The flag sets channelMode; when true with a non-empty list, the popup is built
				// and shown, and when false the present button is hidden.
				if(result.optBoolean(StringDecoder.decode(""))){
					channelMode = 1;
					List<Present> presents = JsonParser.parsePresents(result);
					if (presents != null && presents.size() > 0) {
						setupPresentPopup(presents);
						showPresentPopup();
					}
				}else {
					channelMode = 0;
					presentView.setVisibility(View.INVISIBLE);
				}
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 502:
			dismissProgress();
			// A gift was accepted: a message about it is sent to the peer, the stored value is
			// updated, and the affordable time is recalculated; a failure only clears the
			// selection.
			if (result.optInt(StringDecoder.decode("")) == 0) {
				if (selectedPresent != null) {
					// The present's id, name, icon URL, count and price fill sendCallMessage's
					// five parameters in that order.
					sendCallMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getIconUrl(), selectedPresent.getCount(), selectedPresent.getPrice());
				}
				MyApplication.updateLocation(null, result.optDouble(StringDecoder.decode("")));
				
				if (CallUtils.isBillingEnabled()) {
					maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userDataConfig.getCallRate()) * 60;
				}
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
				selectedPresent = null;
			}
			break;
		}
	}

	/**
	 * Packs the level, both users' id, district, gender, online status and job, the saved sign and
	 * channelMode into the user data, then invites through signaling.
	 */
	private void sendJoinRequest(User remoteUser, Agora agora) {
		String userData = JsonBuilder.buildDetailJson(remoteUser.getLevel(), MyApplication.currentUser.getUserId().longValue(),
				MyApplication.currentUser.getDistrict(),  MyApplication.currentUser.getGender().intValue(),
				MyApplication.currentUser.getOnlineStatus().intValue(), MyApplication.currentUser.getJob(), MyApplication.getSavedSign(),
				remoteUser.getUserId().longValue(), remoteUser.getDistrict(), remoteUser.getGender().intValue(), remoteUser.getOnlineStatus().intValue(),
				remoteUser.getJob(), MyApplication.getSavedSign(), channelMode);
		sendInviteToUser(agora.getChannelId(), agora.getAccount(), userData);

	}

	/**
	 * Inserts the record only locally into the private conversation between the given ids; if the
	 * JSON cannot be built the extra is left null.
	 */
	private void insertCallRecord(String content, TextMessage tm, String sendId, String receivedId) {
		// 写通话记录
		String extra = null;
		try {
			extra = new JSONObject().put(StringDecoder.decode(""), content).toString();
		} catch (JSONException jsonex) {
			jsonex.printStackTrace();
		}
		// The extra wraps the content under a single key before insertion.
		tm.setExtra(extra);
		RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, sendId, receivedId, tm, null);
	}

	/**
	 * Test-and-set: the first call returns false and marks the flag, and every later call returns
	 * true.
	 */
	private boolean retryUsed() {
		if(retryUsed)
            return true;

		retryUsed = true;
        return false;
	}

	/**
	 * Signaling logout, login failure and connection loss each only leave the RTC channel, which
	 * does nothing when no engine exists.
	 */
	@Override
	public void onSignalLogout(int usrID) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				leaveChannel();
			}
		});

	}

	@Override
	public void onSignalLogin(int usrID, int AudioRouting) {

	}

	@Override
	public void onSignalReconnecting(int usrID) {

	}

	@Override
	public void onSignalLoginFailed(int usrID) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				leaveChannel();
			}
		});
	}

	@Override
	public void onSignalConnectionLost(int usrID) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				leaveChannel();
			}
		});
	}

	@Override
	public void onChannelJoined(String s) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

	}

	@Override
	public void onChannelJoinFailed(String s, int i1) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	/**
	 * Leaving the signaling channel closes the screen at once with hang-up disabled.
	 */
	@Override
	public void onChannelLeft(final String channelId, int err) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!ChatSingleCallActivity.this.isFinishing()) {
					hangUpView.setEnabled(false);
					exitCall();
				}
			}
		});

	}

	@Override
	public void onChannelUserJoined(String s, int i1) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

	}

	@Override
	public void onChannelUserLeft(final String channelId, int err) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	@Override
	public void onInviteReceived(String inviter, String channelId, int pid, String extra) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

	}

	@Override
	public void onInviteReceivedByPeer(final String channelId, String account, int uid) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	/**
	 * Only the current channel counts. If the invite has not been ended, the ringing resources are
	 * released, the engine is created, the microphone is probed and the channel is joined; an
	 * ended invite is torn down as a local hang-up instead.
	 */
	@Override
	public void onInviteAccepted(final String channelId, String account, int uid, String extra) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An accept for a different channel id is ignored.
				if (TextUtils.equals(channelId, inviteChannelId)) {
					if (!cancelledByPeer) {
						releaseCallResources();
						showToast2(StringDecoder.decode(""));
						initRtcEngine();
						if (canRecordAudio()) {
							joinChannel(channelId);
						} else {
							endCall();
							showToast2(StringDecoder.decode(""));
						}
					} else {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						hungUpLocally = true;
						finishInvite(null);
					}
				}
			}
		});
	}

	/**
	 * A refusal for the current channel reports state 3, shows the one-time toast and exits after
	 * one second.
	 */
	@Override
	public void onInviteRefused(final String channelId, String account, int uid, String extra) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.equals(channelId, inviteChannelId)) {
					if (!retryUsed()) {
						showToast2(StringDecoder.decode(""));
						
					}
					reportCallState(2, 3, System.currentTimeMillis(), 0,callMode);
					uiHandler.sendEmptyMessageDelayed(666, 1000L);
				}
			}
		});
	}

	/**
	 * A failed invite is only reported, whatever its channel id; the screen stays open.
	 */
	@Override
	public void onInviteFailed(final String channelId, String account, int uid, int elapsed, String extra) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				reportCallState(2, 4, System.currentTimeMillis(), 0,callMode);
			}
		});
	}

	/**
	 * Both the peer ending and the local end lead to finishInvite with a reason toast.
	 */
	@Override
	public void onInviteEndedByPeer(final String channelId, String account, int uid, String extra) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.equals(channelId, inviteChannelId)) {
					finishInvite(StringDecoder.decode(""));
				}
			}
		});
	}

	@Override
	public void onInviteEnded(final String channelId, String account, int uid) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.equals(channelId, inviteChannelId)) {
					finishInvite(StringDecoder.decode(""));
				}
			}
		});
	}

	/**
	 * Shared teardown when an invite ends or is found ended, with reason as the toast text; it
	 * runs on the UI thread from the callbacks.
	 */
	private void finishInvite(String reason) {
		// Set first, so answer and join paths still in flight see the invite as over and tear down
		// instead of connecting.
		cancelledByPeer = true;
		releaseCallResources();
		// Before the RTC join, the first call shows the toast and reports state 4, and every call
		// exits after one second.
		if (!channelJoined) {
			if (!retryUsed()) { 
				showToast2(reason);
				reportCallState(2, 4, System.currentTimeMillis(), 0,callMode);
			}
			uiHandler.sendEmptyMessageDelayed(666, 1000L);
		} else {
			// After the join, only the toast is guarded; leaving reports through onLeaveChannel.
			if (!retryUsed()) {
				showToast2(reason);
			}
			// just quit anyway
			if (!channelLeft) {
				// If the channel is still joined it is left; if it was already left, the screen
				// exits after one second.
				leaveChannel();
			} else {
				uiHandler.sendEmptyMessageDelayed(666, 1000L);
			}
		}
	}

	@Override
	public void onChannelMessage(String channelId, String account, int status, String token, String userData, String extra) {

	}

	@Override
	public void onAccountStatus(String account, int status) {

	}

	@Override
	public void onAccountUpdated(String account) {

	}

	@Override
	public void onSignalError(String name, int status, String error) {

	}

	@Override
	public void onChannelInviteExtra(String channelId, String account, int uid, String extra) {

	}

	@Override
	public void onAccountRemoved(String account) {

	}

	/**
	 * The account is compared with a fixed configured value: a match sends the invite directly,
	 * otherwise the server is asked with request 332, which sends the invite on success.
	 */
	@Override
	public void onQueryUserStatus(String channelId, final String account) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + account);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both the peer and the invite info must be known before an invite can be sent.
				if (TextUtils.equals(StringDecoder.decode(""), account)) {
					if (remoteUser != null && agoraInvite != null) {
						sendJoinRequest(remoteUser, agoraInvite);
					}
				} else {
					requestPeerStatus();
				}
			}
		});
	}

	@Override
	public void onUserStatusUpdated(String channelId, int uid, int status) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + status);
	}

	/**
	 * The first call only requests the present list (501), whose response builds the popup and
	 * calls back here; later calls reset the selection and show the popup above presentView.
	 */
	private void showPresentPopup() {

		if (presentPopup == null) {
			requestPresentList(2, 501);
		} else {

			updatePresentSelection();

			// Measured once: for example, content of 200 px, a 60 px button and 12 dp at density 2
			// (24 px) give 284, used as a negative y offset to lift the popup above the button.
			if (popupHeight == 0) {
				presentPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				popupHeight = presentPopup.getContentView().getMeasuredHeight() + presentView.getMeasuredHeight() + CommonUtils.dpToPx(this, 12.0F);
			}

			if (!isFinishing()) {
				// Skipped while finishing, so no popup is shown on a closing window.
				presentPopup.showAsDropDown(presentView, 0, -popupHeight);
			}
		}
	}

	/**
	 * Each showing starts with the first present selected and the balance refreshed.
	 */
	private void updatePresentSelection() {
		refreshBalanceText();
		selectedPresent = presentAdapter.getPresent(0);
		presentAdapter.selectPresent(0);
		presentAdapter.notifyDataSetChanged();
	}

	/**
	 * The coin TextView is found through the popup content's tag, which setupPresentPopup sets.
	 */
	private void refreshBalanceText() {
		String remainBalanceText = CommonUtils.formatNumber(remainingBalance());
		((TextView) (presentPopup.getContentView().getTag())).setText(remainBalanceText);
	}

	/**
	 * Current balance minus the cost of the billing units already used in this call.
	 * 
	 * @return
	 */
	private double remainingBalance() {
		// Charges every started billing unit: 61 connected seconds with unit 60 gives ceil(1.017)
		// = 2 units, so at rate 100 a balance of 500 leaves 300.
		return MyApplication.currentUser.getLongitude() - Math.ceil(1.0f * connectedSeconds / MyApplication.userDataConfig.getBillingUnit()) * MyApplication.userDataConfig.getCallRate();
	}

	/**
	 * The loading indicator stays until onRequestSuccess handles the given code.
	 */
	private void requestPresentList(int type, int requestCode) {
		showLoading(StringDecoder.decode(""));
		RequestFactory.intRequest(type).send(getActivity2(), requestCode, StringDecoder.decode(""));
	}

	/**
	 * Expects a non-empty list, which the 501 response checks, since the first present is selected
	 * at once.
	 */
	private void setupPresentPopup(List<Present> presentList) {
		presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View view = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);

		HorizontalListView hlv = (HorizontalListView) view.findViewById(R.id.jm_conversation_presents_hlv);
		TextView coinTv = (TextView) view.findViewById(R.id.jm_conversation_presents_coin_tv);
		LinearLayout rechargeLl = (LinearLayout) view.findViewById(R.id.jm_conversation_presents_recharge_ll);
		Button giveBtn = (Button) view.findViewById(R.id.jm_conversation_presents_give_btn);

		// The first present starts selected here and in the adapter state.
		selectedPresent = presentList.get(0);
		selectedPresent.setSelected(true);

		presentAdapter = new PresentAdapter(this, uiHandler, presentList);
		hlv.setAdapter(presentAdapter);
		hlv.setDividerWidth(CommonUtils.dpToPx(this, 10.0F));
		hlv.setOnItemClickListener(this);
		rechargeLl.setOnClickListener(this);
		giveBtn.setOnClickListener(this);

		// The coin view is stored as the content's tag so refreshBalanceText can reach it later.
		view.setTag(coinTv);

		presentPopup.setContentView(view);
		// The popup is focusable and dismisses on outside touches, with a background drawable set
		// for that dismissal.
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * The response arrives as request 502, which sends the message to the peer or clears the
	 * selection.
	 */
	private void sendPresent(long toWhom, String callSession, int presentId) {
		showLoading(StringDecoder.decode(""));
		RequestFactory.longStringIntRequest(toWhom, callSession, presentId).send(getActivity2(), 502, StringDecoder.decode(""));
	}

	/**
	 * Sends the peer a private RongIM message whose extra JSON carries the given fields; a JSON
	 * failure is printed and no message is sent.
	 */
	private void sendCallMessage(int callType, String description, final String callSession, int callLength,int mode) {
		TextMessage textMessage = TextMessage.obtain("");
		final io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(String.valueOf(remoteUser.getUserId()), Conversation.ConversationType.PRIVATE, textMessage);
		JSONObject userInfo = new JSONObject();
		try {
			// Building the extra and sending stay inside one try, so nothing is sent when any put
			// fails.
			textMessage.setExtra(userInfo.put(StringDecoder.decode(""), StringDecoder.decode("")).put(StringDecoder.decode(""), callType)
					.put(StringDecoder.decode(""), description).put(StringDecoder.decode(""), callSession)
					.put(StringDecoder.decode(""), callLength)
					.put(StringDecoder.decode(""), mode)
					.toString());
			myMessage.setContent(textMessage);
			RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
				@Override
				public void onAttached(io.rong.imlib.model.Message message) {
				}

				// Only a successful send adds a row to presentItems and refreshes the list; attach
				// and error callbacks do nothing.
				@Override
				public void onSuccess(io.rong.imlib.model.Message data) {
					Map<String, String> curItem = new HashMap<String, String>();
					curItem.put(StringDecoder.decode(""), StringDecoder.decode(""));
					curItem.put(StringDecoder.decode(""), callSession);
					presentItems.add(curItem);
					presentItemAdapter.notifyDataSetChanged();
				}

				@Override
				public void onError(io.rong.imlib.model.Message errorMessage, RongIMClient.ErrorCode error) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A tap in the present strip moves both the selection field and the adapter highlight to that
	 * position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPresent = presentAdapter.getPresent(position);
		presentAdapter.selectPresent(position);
		presentAdapter.notifyDataSetChanged();
	}

}
