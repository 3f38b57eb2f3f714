/*
 * Runs a one-to-one chat screen: it hosts a MessageListFragment for the target user and decides
 * which bottom bar the user sees. That bar is the normal input, a pay, gift or free-chat prompt,
 * an option group, a quick reply, a gift-acceptance dialog or a date reply/agree prompt. The
 * choice comes from the cached conversation state, the cached MessageExtra of the latest message,
 * and the user's VIP and balance status. The full decision runs only in messageHandler's what 11
 * branch, which only onStatusChanged posts. Server replies come back through handleResponse, keyed
 * by the request code given to each RequestFactory call, and most of them save new state and call
 * showState or onStatusChanged again. Preference entries keyed by the current user id plus
 * targetId carry timestamps, message keys and unsent messages between visits, and onResume replays
 * the leftovers.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatPageListener;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.manager.AudioController;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftGridAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.OptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallHelper;
import cn.pelderix.meetoftuhao.module.message.command.MessageThrottle;
import cn.pelderix.meetoftuhao.module.message.fragment.MessageListFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import frame.listener.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, ViewStub-inflate, item-click and ChatPageListener callbacks itself, so the
 * listeners registered in bindViews and in the inflated panels route back into onClick, onInflate
 * and onItemClick here.
 */
public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener, ViewStub.OnInflateListener, AdapterView.OnItemClickListener, ChatPageListener {
	/**
	 * target user id
	 */
	public String targetId;
	private MessageListFragment messageFragment = null;
	private String chatName;
	private TextView chatNameView;
	private LinearLayout backLayout;

	private LinearLayout tempPromptLayout;
	private TextView tempPromptTx;

	private LinearLayout buyVipPromptLayout;
	private TextView buyVipPromptTx;

	private LinearLayout agreeDatePromptLayout;
	private TextView agreeDatePromptTx;

	private LinearLayout replyDatePromptLayout;
	private TextView replyDatePromptTx;

	private LinearLayout freeChatLayout;
	private TextView freeChatPromptTx;

	private LinearLayout giftPromptLayout;
	private TextView giftPromptTx;

	private RelativeLayout bottomCoverRl;
	private RelativeLayout quickReplyLayout;
	private TextView quickReplyContentTx;

	private RelativeLayout commonBottomRl;
	private RelativeLayout sayHelloBottomRl;
	private RelativeLayout dateOperationBottomRl;

	/**
	 * Set by a tap on the free-chat prompt just before its status request; the 200/300 response
	 * clears it and adds one to the free-chat count, so only a successful request uses up a free
	 * chat.
	 */
	private boolean freeChatPending;
	private CacheManager<MessageExtra> extraCache;
	private ConcurrentHashMap<String, Object> cacheMap;
	private Goods currentGoods;
	String goodsTag = "";
	private LinearLayout bottomMenuLayout;
	private RelativeLayout voiceBtnLayout;
	private RelativeLayout giftBtnLayout;
	private RelativeLayout replyBtnLayout;
	private LinearLayout tipsLayout;
	private ImageView tipsCloseIv;
	private TextView reportTv;

	// 接受礼物弹框界面
	private ViewStub acceptGiftStub;
	private RelativeLayout acceptGiftLayout;
	private SimpleDraweeView acceptGiftImg;
	private TextView acceptGiftNameTx;
	private TextView acceptGiftDescTx;
	private Button acceptGiftCancelBtn;
	private Button acceptGiftAcceptBtn;
	private TextView acceptGiftCoinTx;

	private ViewStub optionGroupViewStub;
	private RelativeLayout optionGroupRl;
	private TextView optionHelloTx;
	private LinearLayoutForListView optionListView;

	private ViewStub giftViewStub;
	private HorizontalListView giftListView;
	private GiftGridAdapter giftAdapter;
	private Button giftCancelBtn;
	private Button giftGiveBtn;
	private TextView balanceTx;
	private TextView rechargeTx;

	// 鲜花礼物
	private PopupWindow presentPopup;
	private Present selectedPresent;
	private PresentAdapter presentAdapter;
	private int popupHeight;
	private int presentState = 0;
	private boolean giftAffordable;

	/**
	 * True when the latest status string passes isTrueFlag. It is refreshed in what 11 and in
	 * responses 100, 200/300 and 401, and together with an allowed extra type it lets what 11 open
	 * chat without the gated branches.
	 */
	private boolean trueFlag;
	/**
	 * Extra of the latest message, loaded in what 11 from extraCache under messageKey and possibly
	 * null there. Option selection, the date reply and agree clicks, and responses 204, 401 and
	 * 402 read it without a null check, so they depend on an earlier what 11 having found one.
	 */
	private MessageExtra messageExtra;
	/**
	 * Cache key of messageExtra, taken from the what 11 message. Response 202 and quick-reply
	 * sends remove that cache entry, and option sends rewrite it.
	 */
	private String messageKey;
	private Greet greet;
	/**
	 * Starts true and is set true again on each onPause. onCreate and onNewIntent clear it when
	 * they fire status request 100, so the next onResume skips a recompute that the 100 response
	 * will do anyway.
	 */
	private boolean needsRefresh = true;
	private User chatUser;
	/**
	 * Bottom-bar states passed to showState. Because they are non-final fields they cannot be
	 * switch labels, so showBottomState, showReplyState and showOptionState switch on the same
	 * literal numbers; changing a value here needs the matching case changed too.
	 */
	private int STATE_IDLE = 0;
	private int STATE_CHAT = 1;
	private int STATE_GIFT = 2;
	private int STATE_PAY = 3;
	private int STATE_QUICK_REPLY = 4;
	private int STATE_OPTION = 5;
	private int STATE_ACCEPT_GIFT = 6;
	private int STATE_FREE_LIMIT = 7;
	private int STATE_REPLY = 8;
	private int STATE_AGREE = 9;
	private int STATE_PAY_LIMIT = 10;
	// 选项组是否已加载
	private boolean optionInflated = false;
	// 礼物面板是否已加载
	private boolean giftInflated = false;
	// 接受礼物弹框是否已加载
	private boolean acceptGiftInflated = false;
	/**
	 * Set in what 3 when it posts a status update. The 200/300 response then shows the no-gift pay
	 * prompt once if the returned status does not unlock chat, and clears the flag.
	 */
	private boolean pendingRefresh;

	/**
	 * Created by the default constructor while the activity is built, so it runs on the main
	 * looper and every branch may touch views. It is also passed to the option, gift and present
	 * adapters and to RongMessageHelper.sendTextMessage, and it runs the delayed report toast.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reloads conversation state and saves the current extra's temp id with the flag
				// true. If delFlag fails either decoded comparison, it saves the entry, posts a
				// stored status update and leaves the prompt to the 200 response through
				// pendingRefresh; otherwise it picks chat or the no-gift pay prompt at once.
				case 3: {
					pendingRefresh = false;
					cacheMap = RongMessageHelper.loadConversationState(targetId);
					String delFlag = (String) cacheMap.get(StringDecoder.decode(""));
					RongMessageHelper.saveChatStatus(targetId, null, "" + messageExtra.getTempId(), true);
					if (!TextUtils.equals(delFlag, StringDecoder.decode("")) || !TextUtils.equals(delFlag, StringDecoder.decode(""))) {
						RongMessageHelper.saveChatStatus(targetId, StringDecoder.decode(""), null, null);
						pendingRefresh = true;
						requestSendMessage(1, 200, null, true);
					}
					if (!pendingRefresh) {
						if (MyApplication.isVipUser() && TextUtils.equals(delFlag, StringDecoder.decode("")) || TextUtils.equals(delFlag, StringDecoder.decode(""))) {
							showState(STATE_CHAT, null);
						} else {
							showState(STATE_PAY, MyApplication.userDataConfig.getNoGiftHint());
						}
					}
					break;
				}
				// Carries the QuestionOption the user picked. The option's reply text is sent with
				// the extra's content as message extra in mode 1, so afterSend moves the bar on.
				// For start type 1 the choice is also submitted as request 102 and logged.
				case 10: {
					QuestionOption option = (QuestionOption) msg.obj;
					sendPromptMessage(option.getReplyText(), messageExtra.getContent(), 1);
					RongMessageHelper.markHandled(targetId);
					if (messageExtra.getStartType() == 1) {
						RequestFactory.submitOption(targetId, option.getOptionId(), messageExtra.getQuestionId()).send(getActivity2(), 102, StringDecoder.decode(""));
						AnalyticsEvents.onOptionSelected();
					}
					break;
				}
				// Main state decision. msg.obj is the message key read from preferences; the
				// conversation map is reloaded, with an empty map used when none is cached. The
				// extra for that key is then read from extraCache. Chat opens directly only when
				// trueFlag is set or the target is exempt, and isSendAllowed also accepts the
				// extra; every other case walks the branches below.
				case 11: {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetId);
					messageKey = (String) msg.obj;
					Logger.log(StringDecoder.decode("") + targetId + StringDecoder.decode(""), "" + messageKey);
					cacheMap = RongMessageHelper.loadConversationState(targetId);
					if (cacheMap == null) {
						cacheMap = new ConcurrentHashMap<>();
					}
					String optionState = (String) cacheMap.get(StringDecoder.decode(""));
					Boolean agreeState = (Boolean) cacheMap.get(StringDecoder.decode(""));
					String replyState = (String) cacheMap.get(StringDecoder.decode(""));
					String limitState = (String) cacheMap.get(StringDecoder.decode(""));
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + optionState + StringDecoder.decode("") + agreeState + StringDecoder.decode("") + replyState + StringDecoder.decode("") + limitState);
					trueFlag = isTrueFlag(optionState);

					if (extraCache == null) {
						extraCache = new CacheManager<MessageExtra>();
					}
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + messageKey);
					messageExtra = extraCache.get(messageKey);
					String messageState = messageExtra != null ? messageExtra.getType() : null;
					if ((!trueFlag && !MessageThrottle.isExempt(targetId)) || !isSendAllowed(messageExtra, messageState)) {
						// With no cached extra, the choice rests only on the cached agree, option,
						// reply and limit entries. Example: agreeState true, optionState matching
						// the first compared constant and replyState matching its first constant
						// shows the gift prompt. A non-VIP with no agree flag and a non-matching
						// optionState gets the pay prompt.
						if (messageExtra == null) {
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
							if (agreeState != null && agreeState) {
								if (TextUtils.equals(optionState, StringDecoder.decode(""))) {
									if (TextUtils.equals(replyState, StringDecoder.decode(""))) {
										showState(STATE_GIFT, MyApplication.userDataConfig.getGiftHint());
									} else if (TextUtils.equals(replyState, StringDecoder.decode(""))) {
										if (MyApplication.isVipUser()) {
											showState(STATE_CHAT, null);
										} else {
											showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
										}
									}
								} else if (!TextUtils.isEmpty(limitState) && TextUtils.equals(limitState, StringDecoder.decode(""))) {
									Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
									showState(STATE_GIFT, MyApplication.userDataConfig.getGiftHint());
								} else {
									Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
									if (MyApplication.isVipUser() || TextUtils.equals(optionState, StringDecoder.decode(""))) {
										showState(STATE_CHAT, null);
									} else {
										showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
									}
								}
							} else {
								if ((TextUtils.equals(optionState, StringDecoder.decode("")))
										|| (MyApplication.isVipUser() && TextUtils.equals(optionState, StringDecoder.decode("")))) {
									showState(STATE_CHAT, null);
								} else {
									showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
								}
							}
						} else {
							// Option-type extra. The status field is read from the extra's JSON
							// content, falling back to a decoded default when the content does not
							// parse or the field is empty, and saved as option state. While
							// options are attached the option group shows; afterSend later nulls
							// them, so this branch then gives chat, the idle cover or the pay
							// prompt.
							if (messageExtra != null && (TextUtils.equals(messageState, StringDecoder.decode("")))) {
								JSONObject json = null;
								try {
									json = new JSONObject(messageExtra.getContent());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String status = json != null && !TextUtils.isEmpty(json.optString(StringDecoder.decode(""))) ? json.optString(StringDecoder.decode("")) : StringDecoder.decode("");
								// 记录之前的选项
								RongMessageHelper.saveConversationState(targetId, null, status, false, null, null, null, null, null);
								if (messageExtra.getOptions() != null) {
									Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
									showState(STATE_OPTION, null);
								} else if (MyApplication.isVipUser()) {
									showState(STATE_CHAT, null);
								} else {
									// A true cached flag puts a non-VIP on the idle cover instead
									// of the pay prompt; a missing flag counts as false.
									Boolean isTurn = (Boolean) cacheMap.get(StringDecoder.decode(""));
									if (isTurn != null && isTurn) {
										showState(STATE_IDLE, null);
									} else {
										showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
									}
								}
							} else if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
								Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + messageExtra.getContent());
								// Gift-type extra. giftId is the extra's heart id when both
								// content and heart id exist, else a decoded default. VIPs get
								// chat. A giftId equal to the compared constant calls giftGoods,
								// whose 101 response picks the bar; any other id is saved and a
								// stored status update posted before the pay prompt.
								String giftId = null;
								if (messageExtra.getContent() != null && messageExtra.getHeartId() != null) {
									giftId = "" + messageExtra.getHeartId().intValue();
								} else {
									giftId = StringDecoder.decode("");
								}
								if (MyApplication.isVipUser()) {
									RongMessageHelper.saveConversationState(targetId, StringDecoder.decode(""), giftId, true, null, null, null, null, null);
									showState(STATE_CHAT, null);
								} else if (TextUtils.equals(giftId, StringDecoder.decode(""))) {
									Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
									giftGoods(Integer.parseInt(giftId));
								} else {
									RongMessageHelper.saveConversationState(targetId, StringDecoder.decode(""), giftId, true, null, null, null, null, null);
									requestSendMessage(1, 200, null, true);
									showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
								}
							} else if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
								Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								// This type needs the server clock, so the bar is chosen later in
								// the 204 response, which compares server time with the extra's
								// expiry.
								checkDate();
							} else if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
								// Agree-type extra: unless optionState matches, the flag is saved
								// and a stored status update posted. Non-VIPs without a matching
								// optionState then see the agree-hint pay prompt; everyone else
								// gets chat.
								if (!TextUtils.equals(optionState, StringDecoder.decode(""))) {
									RongMessageHelper.saveConversationFlags(targetId, StringDecoder.decode(""), null, true, null);
									requestSendMessage(1, 200, null, true);
								}
								// 同意状态
								if (!TextUtils.equals(optionState, StringDecoder.decode("")) && !MyApplication.isVipUser()) {
									showState(STATE_PAY, MyApplication.userDataConfig.getAgreeHint());
								} else {
									showState(STATE_CHAT, null);
								}
							} else if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
								// Both flags come from the conversation map. When the agree flag
								// is not true and the reply flag is null, no branch runs and the
								// bar stays as it was.
								Boolean agreeLimitStatus = (Boolean) cacheMap.get(StringDecoder.decode(""));
								Boolean replyLimitAbled = (Boolean) cacheMap.get(StringDecoder.decode(""));
								if (agreeLimitStatus != null && agreeLimitStatus) {
									if (MyApplication.isVipUser() && TextUtils.equals(optionState, StringDecoder.decode("")) || TextUtils.equals(optionState, StringDecoder.decode(""))) {
										showState(STATE_CHAT, null);
									} else {
										showState(STATE_PAY, MyApplication.userDataConfig.getAgreeHint());
									}
								} else if (replyLimitAbled != null && !replyLimitAbled) {
									if (TextUtils.equals(optionState, StringDecoder.decode("")) || (MyApplication.isVipUser() && TextUtils.equals(optionState, StringDecoder.decode(""))) || MyApplication.hasPositiveBalance()) {
										showState(STATE_CHAT, null);
									} else {
										showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
									}
								} else if (replyLimitAbled != null && replyLimitAbled) {
									showState(STATE_AGREE, MyApplication.userDataConfig.getAgreeDateHint());
								}
							} else if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
								StringDecoder.decode("");
							} else if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
								Boolean replyLimitStatus = (Boolean) cacheMap.get(StringDecoder.decode(""));
								// The date id (0 leaves messageId null) is compared with the reply
								// id cached for this conversation. A match with the reply flag set
								// unlocks chat or shows the agree-hint pay prompt; a match without
								// it keeps the reply prompt. A different id means a new date, so
								// its flags are reset before the reply prompt.
								String replyLimitId = (String) cacheMap.get(StringDecoder.decode(""));
								String messageId = null;
								if (messageExtra.getDateId() != 0L) {
									messageId = "" + messageExtra.getDateId();
								}

								if (TextUtils.equals(replyLimitId, messageId)) {
									if (replyLimitStatus != null && replyLimitStatus) {
										if ((MyApplication.isVipUser() && TextUtils.equals(optionState, StringDecoder.decode("")))
												|| TextUtils.equals(optionState, StringDecoder.decode("")) || MyApplication.hasPositiveBalance()) {
											showState(STATE_CHAT, null);
										} else {
											showState(STATE_PAY, MyApplication.userDataConfig.getAgreeHint());
										}
									} else {
										showState(STATE_REPLY, MyApplication.userDataConfig.getPromptHint());
									}
								} else {
									RongMessageHelper.saveConversationFlags(targetId, null, false, false, messageId);
									showState(STATE_REPLY, MyApplication.userDataConfig.getPromptHint());
								}
							} else if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
								Boolean freeChatStatus = (Boolean) cacheMap.get(StringDecoder.decode(""));
								// Compares the extra's temp id with the id cached for this
								// conversation. A temp id seen for the first time is saved with
								// the flag false and the limit prompt shows. Once what 3 has saved
								// it as true, chat or the no-gift pay prompt is chosen. Example:
								// cached id 7, flag true and extra temp id 7 reach that test; temp
								// id 8 resets to the limit prompt.
								String freeChatId = (String) cacheMap.get(StringDecoder.decode(""));
								String messageId = "" + messageExtra.getTempId();
								if (TextUtils.equals(freeChatId, messageId)) {
									if (freeChatStatus) {
										if ((MyApplication.isVipUser() && TextUtils.equals(optionState, StringDecoder.decode(""))) || TextUtils.equals(optionState, StringDecoder.decode(""))) {
											showState(STATE_CHAT, null);
										} else {
											showState(STATE_PAY, MyApplication.userDataConfig.getNoGiftHint());
										}
									} else {
										showState(STATE_PAY_LIMIT, MyApplication.userDataConfig.getLimitHint());
									}
								} else {
									RongMessageHelper.saveChatStatus(targetId, StringDecoder.decode(""), "" + messageExtra.getTempId(), false);
									showState(STATE_PAY_LIMIT, MyApplication.userDataConfig.getLimitHint());
								}

							} else if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
								// When optionState fails either comparison, this type saves its
								// flag and posts a stored status update. It then opens chat for a
								// matching optionState (VIP-only for the first constant) or shows
								// the no-gift pay prompt.
								if (!TextUtils.equals(optionState, StringDecoder.decode("")) || !TextUtils.equals(optionState, StringDecoder.decode(""))) {
									RongMessageHelper.saveConversationFlags(targetId, StringDecoder.decode(""), null, null, null);
									requestSendMessage(1, 200, null, true);
								}
								if ((MyApplication.isVipUser() && TextUtils.equals(optionState, StringDecoder.decode("")))
										|| TextUtils.equals(optionState, StringDecoder.decode(""))) {
									showState(STATE_CHAT, null);
								} else {
									showState(STATE_PAY, MyApplication.userDataConfig.getNoGiftHint());
								}
							}
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						}
					} else {
						// Fast path: trueFlag or an exempt target, together with an extra type
						// that isSendAllowed accepts.
						showState(STATE_CHAT, null);
					}
					break;
				}
				// Carries the Goods picked in the gift panel, or re-posted from onResume. hasPrice
				// picks the currency: a non-zero coin price is paid in coins, otherwise in cash.
				// Example: a coin price of 50 against a coin balance of 30 makes Double.compare
				// positive, so the recharge link shows and giftAffordable is false; a price of 20
				// hides it and sets it true. goodsTag records the currency for the give click.
				case 12: {
					currentGoods = (Goods) msg.obj;
					String coin;
					if (hasPrice(currentGoods.getCoinPrice(), currentGoods.getCashPrice())) {
						goodsTag = StringDecoder.decode("");
						coin = CommonUtils.formatNumber(MyApplication.currentUser.getCoinBalance().doubleValue()) + StringDecoder.decode("");
						if (Double.compare(currentGoods.getCoinPrice(), MyApplication.currentUser.getCoinBalance() == null ? 0d : MyApplication.currentUser.getCoinBalance().doubleValue()) > 0) {
							rechargeTx.setVisibility(View.VISIBLE);
							giftGiveBtn.setTag(StringDecoder.decode(""));
							giftGiveBtn.setText(StringDecoder.decode(""));
							giftAffordable = false;
						} else {
							rechargeTx.setVisibility(View.GONE);
							giftGiveBtn.setTag(StringDecoder.decode(""));
							giftGiveBtn.setText(StringDecoder.decode(""));
							giftAffordable = true;
						}
					} else {
						goodsTag = StringDecoder.decode("");
						coin = CommonUtils.formatNumber(MyApplication.currentUser.getCashBalance().doubleValue()) + StringDecoder.decode("");
						if (Double.compare(currentGoods.getCashPrice(), MyApplication.currentUser.getCashBalance() != null ? MyApplication.currentUser.getCashBalance().doubleValue() : 0d) > 0) {
							rechargeTx.setVisibility(View.VISIBLE);
							giftAffordable = false;
							giftGiveBtn.setText(StringDecoder.decode(""));
							giftGiveBtn.setTag(StringDecoder.decode(""));
						} else {
							rechargeTx.setVisibility(View.GONE);
							giftGiveBtn.setTag(StringDecoder.decode(""));
							giftGiveBtn.setText(StringDecoder.decode(""));
							giftAffordable = true;
						}
					}
					balanceTx.setText(StringDecoder.decode("") + coin);
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 是不是真心
	 */
	private boolean isTrueFlag (String trueFlag){
		// Shared test for the status strings taken from the cache and from responses 100, 200/300
		// and 401.
		return TextUtils.equals(trueFlag, StringDecoder.decode(""));
	}

	/**
	 * Order matters. bindViews must run before initIntentData writes the title and toggles
	 * buttons. initIntentData sets targetId, which loadChatState, shouldRefresh and
	 * initConversation use in preference keys, throttle checks and the fragment URI. loadChatState
	 * shows a first bar that request 100 or the next onResume replaces.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackChatPage();
		this.setContentView(R.layout.activity_test2_fragment);
		// 视图绑定
		bindViews();
		// 初始化传的值
		initIntentData();
		// 加载聊天状态
		loadChatState();
		// When a refresh is due, needsRefresh is cleared so the first onResume does not recompute
		// as well; request 100's response recomputes the bar instead.
		if (shouldRefresh()) {
			needsRefresh = false;
			showLoading(null);
			requestSendMessage(-1, 100, null, false);
		}
		// 初始化会话
		initConversation();
		// 处理额外跳转逻辑
		handleExtra();
	}

	/**
	 * Logs that a notification-driven message was opened. The extra is found by using the
	 * per-target preference value as its cache key. Only an unhandled extra of one of the four
	 * listed types is reported, by start type 1 or 2; it is then marked handled and written back
	 * asynchronously, so opening the chat again does not report it twice.
	 */
	private void handleExtra () {
		if (!MessageThrottle.isExempt(targetId)) {
			AnalyticsEvents.onChatOpened();
		}

		String extraKey = StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetId;
		String messageState = PrefStore.getString(extraKey);
		CacheManager<MessageExtra> extraCache = new CacheManager<MessageExtra>();
		MessageExtra extra = extraCache.get(messageState);
		if (extra != null && !extra.isHandled()) {
			if (TextUtils.equals(extra.getType(), StringDecoder.decode("")) ||
					TextUtils.equals(extra.getType(), StringDecoder.decode("")) ||
					TextUtils.equals(extra.getType(), StringDecoder.decode("")) ||
					TextUtils.equals(extra.getType(), StringDecoder.decode(""))) {

				RongMessageHelper.onChatOpened(targetId);

				if (TextUtils.equals(extra.getType(), StringDecoder.decode(""))) {
					if (extra.getStartType() == 1) {
						AnalyticsEvents.onBasicNoticeOpened();
					} else if (extra.getStartType() == 2) {
						AnalyticsEvents.onVoiceNoticeOpened();
					}
				} else if (TextUtils.equals(extra.getType(), StringDecoder.decode(""))) {
					if (extra.getStartType() == 1) {
						AnalyticsEvents.onBasicReplyNoticeOpened();
					} else if (extra.getStartType() == 2) {
						AnalyticsEvents.onVoiceNoticeOpened();
					}
				}
				extra.setHandled(true);
				CacheManager.putAsync(messageState, extra);
			}
		}
	}

	/**
	 * True when there is no extra, or when its type matches none of the compared constants. A
	 * match with any of them returns false and sends what 11 into the gated branches.
	 */
	protected boolean isSendAllowed (MessageExtra messageExtra, String messageState){
		boolean allowed = messageExtra == null || !TextUtils.equals(messageState, StringDecoder.decode(""));
		if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
			allowed = false;
		}
		if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
			allowed = false;
		}
		if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
			allowed = false;
		}
		if (messageExtra != null && TextUtils.equals(messageState, StringDecoder.decode(""))) {
			allowed = false;
		}
		return allowed;
	}

	/**
	 * Reuses the existing fragment on onNewIntent but clears its adapter, so messages of the
	 * previous conversation do not linger while the new URI loads. The conversation type comes
	 * from the last path segment of the intent data, or private when there is none, and must name
	 * a ConversationType constant because Enum.valueOf throws otherwise.
	 */
	private void initConversation () {
		if (null == messageFragment) {
			messageFragment = new MessageListFragment();
		}
		// 传入的会话类型
		Conversation.ConversationType mConversationType = null;
		if (null == getIntent().getData()) {
			mConversationType = Conversation.ConversationType.PRIVATE; //  默认为私聊
		} else {
			String type = getIntent().getData().getLastPathSegment().toUpperCase(Locale.US);
			mConversationType = Conversation.ConversationType.valueOf(type);//从uri分析出具体的会话类型
		}
		if (messageFragment.getMessageAdapter() != null) {
			messageFragment.getMessageAdapter().clear();
			messageFragment.getMessageAdapter().notifyDataSetChanged();
		}
		// The URI carries the lower-case conversation type, targetId and the title currently
		// shown, so chatNameView must already hold the name set by initIntentData.
		Uri uri = Uri.parse(StringDecoder.decode("") + getApplicationInfo().packageName).buildUpon()
				.appendPath(StringDecoder.decode("")).appendPath(mConversationType.getName().toLowerCase())
				.appendQueryParameter(StringDecoder.decode(""), targetId).appendQueryParameter(StringDecoder.decode(""), chatNameView.getText().toString()).build();

		messageFragment.setUri(uri);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.conversation_layout, messageFragment);
		// commitAllowingStateLoss lets the swap go through even when onNewIntent arrives after the
		// state was saved, where a plain commit would throw.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Asks for the server clock as request 204. The response compares it with messageExtra's
	 * expiry, so messageExtra must be set first.
	 */
	protected void checkDate () {
		showLoading(null);
		RequestFactory.getServerTime().submit(getActivity2(), 204);
	}

	/**
	 * Registers as the AudioController listener, which onPause removes. Refreshes the gift balance
	 * when the panel exists and recomputes the bar when needsRefresh is set. Unlocks chat for a
	 * user who became VIP while the buy-VIP prompt was up. Ends by replaying unsent work through
	 * updateGoodsBalance and calling MessageRecallHelper.check.
	 */
	@Override
	protected void onResume () {
		super.onResume();
		AudioController.getInstance().setListener(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, StringDecoder.decode(""));
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetId);
		// The balance may have changed on a recharge screen, so the selected goods is re-posted as
		// what 12 to redraw the balance and the give button.
		if (giftInflated) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			giftGoodsTag();
		}
		if (needsRefresh) {
			String extraKey = StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetId;
			String messageState = PrefStore.getString(extraKey);
			onStatusChanged(messageState);
		}
		// 真心Vip
		if (buyVipPromptLayout.getVisibility() == View.VISIBLE) {
			// 判断是不是VIP
			if (MyApplication.isVipUser()) {
				requestSendMessage(1, 200, null, true);
				RongMessageHelper.saveConversationState(targetId, StringDecoder.decode(""), null, null, null, null, null, null, null);
				showState(STATE_CHAT, null);
			}
		}
		// 发送之前未发送成功的消息
		updateGoodsBalance();
		MessageRecallHelper.check(targetId);
	}

	/**
	 * Replays two kinds of unsent work stored per target. The first record splits into content,
	 * push title, push text and an id, and is resent through sendTextAndDelete. The second splits
	 * into a message id and reply type, and goes out as status request 300, whose failures
	 * onRequestFailed keeps silent. Each record must split into at least as many fields as are
	 * read.
	 */
	@Override
	public void updateGoodsBalance () {
		String giftMessageId = PrefStore.getString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetId);
		if (!TextUtils.isEmpty(giftMessageId)) {
			String messageInfo[] = giftMessageId.split(StringDecoder.decode(""));
			String content = messageInfo[0];
			String pushTitle = messageInfo[1];
			String pushText = messageInfo[2];
			String existingMessageId = messageInfo[3];
			sendTextAndDelete(content, pushTitle, pushText, existingMessageId);
		}
		giftMessageId = PrefStore.getString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetId);
		if (!TextUtils.isEmpty(giftMessageId)) {
			String messageInfo[] = giftMessageId.split(StringDecoder.decode(""));
			String messageId = messageInfo[0];
			String replyType = messageInfo[1];
			requestReply(messageId, replyType, 300);
		}
	}

	/**
	 * First deletes the earlier failed copy when its id parses as an int; a non-numeric id just
	 * skips the delete. Then the text is sent again. Success clears the retry record. Failure
	 * writes a new one in the same four-field form, with the integer reported to onError as the id
	 * to delete next time.
	 */
	private void sendTextAndDelete (final String messageContent, final String pushTitle, final String pushText, String messageId) {
		try {
			int existedMessageId = Integer.parseInt(messageId);
			RongIM.getInstance().deleteMessages(new int[]{existedMessageId}, null);
		} catch (NumberFormatException e) {
		}
		TextMessage message = TextMessage.obtain(messageContent);
		if (!TextUtils.isEmpty(pushTitle)) {
			message.setExtra(pushTitle);
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetId, message, null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess (Object o){
				handleSent((Integer) o);
			}

			public void handleSent (Integer messageId){
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				PrefStore.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetId, null);
			}

			@Override
			public void onError (Integer errorCode, RongIMClient.ErrorCode code){
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				String extra = messageContent + StringDecoder.decode("") + pushTitle + StringDecoder.decode("") + pushText + StringDecoder.decode("") + errorCode;
				PrefStore.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetId, extra);
			}
		}, null);
	}

	/**
	 * A non-numeric message id drops the request silently; otherwise the status update goes out
	 * under the caller's request code.
	 */
	private void requestReply (String messageId, String replyType, int caseCode){
		try {
			int mid = Integer.parseInt(messageId);
			RequestFactory.updateChatStatus(targetId, mid, replyType).submit(this, caseCode);
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Code 300 marks background retries from updateGoodsBalance, so their failures skip the
	 * base-class handling that other requests get.
	 */
	@Override
	public void onRequestFailed (int caseCode){
		if (caseCode != 300) {
			super.onRequestFailed(caseCode);
		}
	}

	/**
	 * Re-posts currentGoods as what 12 to refresh the gift panel's balance and give button.
	 */
	private void giftGoodsTag () {
		messageHandler.obtainMessage(12, currentGoods).sendToTarget();
	}

	/**
	 * Intent data, when present, supplies the chat name and targetId and records both: the target
	 * in MyApplication.pendingAction, the name in preferences. Without data the saved name is read
	 * back (null becomes empty) and targetId keeps its current value. Button visibility then
	 * follows from balance, call and config checks and the target's throttle status.
	 */
	private void initIntentData () {
		chatName = "";
		if (null != getIntent().getData()) {
			chatName = getIntent().getData().getQueryParameter(StringDecoder.decode(""));
			targetId = getIntent().getData().getQueryParameter(StringDecoder.decode(""));
			// 更新聊天对象
			MyApplication.pendingAction = targetId;
			chatNameView.setText(chatName);
			PrefStore.putString(StringDecoder.decode(""), chatName);
		} else {
			chatName = PrefStore.getString(StringDecoder.decode(""));
			if (chatName == null) {
				chatName = "";
			}
		}
		// The report entry shows for reportable targets. The tips banner shows only once, because
		// the stored flag defaults to true and is written false when the banner first appears.
		if (MessageThrottle.isReportable(targetId)) {
			reportTv.setVisibility(View.VISIBLE);
			boolean isPop = PrefStore.getBoolean(StringDecoder.decode(""), true);
			if (isPop) {
				PrefStore.putBoolean(StringDecoder.decode(""), false);
				tipsLayout.setVisibility(View.VISIBLE);
			}
		}
		// The voice and gift buttons each need a positive balance, plus call support or the
		// default config respectively, and are hidden for exempt targets; the reply button shows
		// only for the one target id compared here.
		voiceBtnLayout.setVisibility(!MyApplication.hasPositiveBalance() || !CallUtils.isCallEnabled() || MessageThrottle.isExempt(targetId) ? View.GONE : View.VISIBLE);
		giftBtnLayout.setVisibility(!MyApplication.hasPositiveBalance() || !MyApplication.isDefaultConfig() || MessageThrottle.isExempt(targetId) ? View.GONE : View.VISIBLE);
		replyBtnLayout.setVisibility(!TextUtils.equals(targetId, StringDecoder.decode("")) ? View.GONE : View.VISIBLE);
	}

	/**
	 * First bar before the full decision runs: non-exempt, non-VIP users see the no-gift pay
	 * prompt, and everyone else gets chat.
	 */
	private void loadChatState () {
		if(!MessageThrottle.isExempt(targetId) && !MyApplication.isVipUser()) {
			showState(STATE_PAY, MyApplication.userDataConfig.getNoGiftHint());
		} else {
			showState(STATE_CHAT, null);
		}
	}

	/**
	 * A new intent reuses this activity, possibly for another target, so setIntent stores it
	 * before initIntentData reads it. The same refresh test and fragment setup as in onCreate
	 * follow; handleExtra and loadChatState are not run again here.
	 */
	@Override
	protected void onNewIntent (Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		initIntentData();
		if (shouldRefresh()) {
			needsRefresh = false;
			showLoading(null);
			requestSendMessage(-1, 100, null, false);
		}
		initConversation();
	}

	/**
	 * Compares the per-target stored timestamp with the global stored server timestamp, both
	 * parsed as epoch milliseconds. With nothing stored, the server value is copied in and a
	 * refresh is due. The same calendar day means no refresh. A negative comparison refreshes and
	 * moves the stored value up to the server value; a positive one does not. Example: a stored
	 * value one day before the server value takes the refresh branch and is overwritten.
	 */
	private boolean shouldRefresh () {
		// 本地记录的时间早于保存的服务器时间时需要刷新
		String extraKey = StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetId;
		String messageState = PrefStore.getString(extraKey);
		String serverState = PrefStore.getString(StringDecoder.decode(""));
		boolean shouldRefresh = true;
		if (TextUtils.isEmpty(messageState)) {
			shouldRefresh = true;
			PrefStore.putString(extraKey, serverState);
		} else {
			Date messageDate = new Date(Long.parseLong(messageState));
			Date serverDate = new Date(Long.parseLong(serverState));
			int status = CommonUtils.isSameDay(messageDate, serverDate) ? 0 : CommonUtils.compareDates(messageDate, serverDate);
			if (status == 0) {
				shouldRefresh = false;
			} else if (status < 0) {
				// messageDate是更早的时候
				shouldRefresh = true;
				PrefStore.putString(extraKey, serverState);
			} else {
				// messageDate是更晚的时候
				shouldRefresh = false;
			}
		}
		// The computed answer only counts when a conversation map exists and its entry matches the
		// compared constant. Without cached state, or with any other value, a refresh is
		// requested.
		ConcurrentHashMap<String, Object> stateMap = RongMessageHelper.loadConversationState(targetId);
		if (stateMap != null) {
			String cacheState = (String) stateMap.get(StringDecoder.decode(""));
			if (TextUtils.equals(StringDecoder.decode(""), cacheState)) {
				return shouldRefresh;
			}
		}
		return true;
	}


	/**
	 * Single entry point for the bottom area. Idle and pay become chat for limited targets, after
	 * MessageThrottle shows its notice. The prompt text is set first; then one container is shown:
	 * say-hello for gift, quick reply, option and accept gift; date operation for reply and agree;
	 * the common bar for everything else. The sub-handlers may call back into showState, as pay
	 * does through checkUnlock.
	 */
	private void showState (int state, String prompt){
		if (state == STATE_IDLE || state == STATE_PAY) {
			boolean needsMessageLimit = MessageThrottle.isLimited(targetId);
			if (needsMessageLimit) {
				MessageThrottle.showLimitNotice(this);
				state = STATE_CHAT;
			}
		}
		// 显示提示
		showPrompt(state, prompt);

		if (state == STATE_GIFT || state == STATE_QUICK_REPLY
				|| state == STATE_OPTION || state == STATE_ACCEPT_GIFT) {
			commonBottomRl.setVisibility(View.GONE);
			dateOperationBottomRl.setVisibility(View.GONE);
			sayHelloBottomRl.setVisibility(View.VISIBLE);
			showOptionState(state);
		} else if (state == STATE_REPLY || state == STATE_AGREE) {
			commonBottomRl.setVisibility(View.GONE);
			sayHelloBottomRl.setVisibility(View.GONE);
			dateOperationBottomRl.setVisibility(View.VISIBLE);
			showReplyState(state);
		} else {
			dateOperationBottomRl.setVisibility(View.GONE);
			sayHelloBottomRl.setVisibility(View.GONE);
			commonBottomRl.setVisibility(View.VISIBLE);
			showBottomState(state);
		}
	}

	/**
	 * Only gift, pay, reply, agree and pay-limit carry text. An empty prompt leaves the previous
	 * text in place.
	 */
	private void showPrompt (int state, String prompt){
		if (!TextUtils.isEmpty(prompt)) {
			if (state == STATE_GIFT) {
				giftPromptTx.setText(prompt);
			} else if (state == STATE_PAY) {
				buyVipPromptTx.setText(prompt);
			} else if (state == STATE_REPLY) {
				replyDatePromptTx.setText(prompt);
			} else if (state == STATE_AGREE) {
				agreeDatePromptTx.setText(prompt);
			} else if (state == STATE_PAY_LIMIT) {
				tempPromptTx.setText(prompt);
			}
		}
	}

	/**
	 * Accept-gift and gift stubs are touched only once inflated, as tracked by the flags onInflate
	 * sets; the option stub is hidden in any case.
	 */
	private void showBottomState (int state){
		switch (state) {
			case 0:
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupViewStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				tempPromptLayout.setVisibility(View.GONE);
				bottomCoverRl.setVisibility(View.VISIBLE);
				break;
			case 1:
				bottomCoverRl.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupViewStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				tempPromptLayout.setVisibility(View.GONE);
				if (acceptGiftInflated) {
					acceptGiftStub.setVisibility(View.GONE);
				}
				if (giftInflated) {
					giftViewStub.setVisibility(View.GONE);
				}
				break;
			case 3:
				bottomCoverRl.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupViewStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				tempPromptLayout.setVisibility(View.GONE);

				// Pay does not show the buy-VIP prompt itself; checkUnlock decides. A free-chat
				// limit of -1 switches to chat, a used-up quota shows buy-VIP, and anything else
				// moves to the free-limit state.
				checkUnlock();
				if (giftInflated) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					giftViewStub.setVisibility(View.GONE);
				}
				break;
			case 7:
				bottomCoverRl.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.VISIBLE);
				tempPromptLayout.setVisibility(View.GONE);
				// Remaining free chats equal limit minus count; with limit 5 and count 3 the text
				// shows 2.
				freeChatPromptTx.setText(StringDecoder.decode("") + (MyApplication.userDataConfig.getFreeChatLimit() - MyApplication.userDataConfig.getFreeChatCount()) + StringDecoder.decode(""));
				break;
			case 10:
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupViewStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				bottomCoverRl.setVisibility(View.GONE);
				tempPromptLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows exactly one of the reply-date and agree-date prompts inside the date-operation
	 * container.
	 */
	private void showReplyState (int state){
		switch (state) {
			case 8:
				agreeDatePromptLayout.setVisibility(View.GONE);
				replyDatePromptLayout.setVisibility(View.VISIBLE);
				break;
			case 9:
				replyDatePromptLayout.setVisibility(View.GONE);
				agreeDatePromptLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the say-hello states. The option and accept-gift panels are inflated on first use
	 * through showOptionGroup or showAcceptGift; since a stub inflates only once, later visits
	 * just toggle visibility according to the onInflate flags.
	 */
	private void showOptionState (int state){
		switch (state) {
			case 2: // 送礼物
				bottomCoverRl.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				optionGroupViewStub.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				if (giftInflated) {
					giftViewStub.setVisibility(View.GONE);
				}
				// Gift mode 1 shows the gift prompt; any other mode skips it and lets
				// resolveStatus pick chat or pay.
				if (MyApplication.userDataConfig.getGiftMode() == 1) {
					giftPromptLayout.setVisibility(View.VISIBLE);
				} else {
					resolveStatus();
				}
				break;
			case 4:
				bottomCoverRl.setVisibility(View.GONE);
				optionGroupViewStub.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.VISIBLE);
				if (giftInflated) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					giftViewStub.setVisibility(View.GONE);
				}
				break;
			case 5:
				bottomCoverRl.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				if (optionInflated) {
					optionGroupViewStub.setVisibility(View.VISIBLE);
				} else {
					showOptionGroup(messageExtra);
				}
				break;
			case 6:
				bottomCoverRl.setVisibility(View.GONE);
				giftPromptLayout.setVisibility(View.GONE);
				buyVipPromptLayout.setVisibility(View.GONE);
				freeChatLayout.setVisibility(View.GONE);
				quickReplyLayout.setVisibility(View.GONE);
				if (optionInflated) {
					optionGroupViewStub.setVisibility(View.GONE);
				}
				// An inflated dialog is rebound only when both currentGoods and the extra's goods
				// exist; otherwise it is shown with its earlier contents.
				if (acceptGiftInflated) {
					if (currentGoods != null && messageExtra.getGoods() != null) {
						bindAcceptGift(messageExtra.getSenderName());
					}
					acceptGiftStub.setVisibility(View.VISIBLE);
				} else {
					showAcceptGift(messageExtra);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Without cached state nothing changes. Otherwise a VIP with a matching entry, a match on the
	 * second constant, or any positive balance gives chat; all else gets the pay prompt.
	 */
	private void resolveStatus () {
		cacheMap = RongMessageHelper.loadConversationState(targetId);
		if (cacheMap == null) {
			return;
		}
		String delFlag = (String) cacheMap.get(StringDecoder.decode(""));
		if (MyApplication.isVipUser() && TextUtils.equals(delFlag, StringDecoder.decode(""))
				|| TextUtils.equals(delFlag, StringDecoder.decode("")) || MyApplication.hasPositiveBalance()) {
			showState(STATE_CHAT, null);
		} else {
			showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
		}
	}

	// 检查是否续免费聊天
	private void checkUnlock (){
		// Example: with limit 3, a count of 3 counts as used up, logs an event and shows the
		// buy-VIP prompt, while a count of 2 moves to the free-limit state.
		if (MyApplication.userDataConfig.getFreeChatLimit() == -1) {
			showState(STATE_CHAT, null);
		} else {
			if (MyApplication.userDataConfig.getFreeChatCount() >= MyApplication.userDataConfig.getFreeChatLimit()) {
				EventTracker.trackFreeChatUsedUp();
				buyVipPromptLayout.setVisibility(View.VISIBLE);
				freeChatLayout.setVisibility(View.GONE);
			} else {
				showState(STATE_FREE_LIMIT, null);
			}
		}
	}

	/**
	 * Requests a greeting for the heart id as request 101. The tag sent is the cached one, or a
	 * decoded default when that is empty; with no cached map the tag stays null.
	 */
	private void giftGoods (int heartId){
		String tag = null;
		showLoading(null);
		cacheMap = RongMessageHelper.loadConversationState(targetId);
		if (cacheMap != null) {
			tag = (String) cacheMap.get(StringDecoder.decode(""));
			if (TextUtils.isEmpty(tag)) {
				tag = StringDecoder.decode("");
			}
		}
		RequestFactory.requestGreet(targetId, tag, heartId).send(getActivity2(), 101, StringDecoder.decode(""));
	}

	/**
	 * Sends the accept or decline choice for the goods as request 202.
	 */
	private void requestAcceptGift (Goods goods, boolean isAccept){
		showLoading(StringDecoder.decode(""));
		RequestFactory.acceptGift(goods.getId(), isAccept).send(getActivity2(), 202, StringDecoder.decode(""));
	}

	/**
	 * Loads the goods the target can receive as request 201; targetId must parse as a long.
	 */
	private void requestGoodsList () {
		showLoading(StringDecoder.decode(""));
		RequestFactory.getGoodsList(Long.parseLong(targetId)).send(getActivity2(), 201, StringDecoder.decode(""));
	}

	/**
	 * Sends the gift as request 203; hisId must parse as a long.
	 */
	private void requestGiftSend (int isHi, long goodsId, int payMode, String hisId, int towType){
		showLoading(StringDecoder.decode(""));
		RequestFactory.giveGift(goodsId, payMode, towType, Long.parseLong(hisId), isHi, 0L).send(getActivity2(), 203, StringDecoder.decode(""));
	}

	/**
	 * Posts a chat-status update for targetId with the given type and extra. Only stored calls
	 * under code 200 also write type, separator and extra to the per-target preference; the
	 * free-chat click passes false, so nothing is kept. Loading shows here and is dismissed in the
	 * 200/300 response.
	 */
	private void requestSendMessage (int messageType, int caseCode, String extra,
									 boolean isStorage){
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetId);
		showLoading(null);
		RequestFactory.updateChatStatus(targetId, messageType, extra).submit(this, caseCode);
		if (isStorage) {
			if (caseCode == 200) {
				String extraKey = StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetId;
				PrefStore.putString(extraKey, messageType + StringDecoder.decode("") + extra);
			}
		}
	}

	/**
	 * Dispatches on the request code given when the request was sent. errCode 0 means success in
	 * each branch, and most failures show the server's message as a toast. The JSON body is read
	 * before the switch, so every code relies on one.
	 */
	@Override
	public void handleResponse (HttpResponse response, int action){
		JSONObject jobj = response.getJson();
		int errCode = jobj.optInt(StringDecoder.decode(""));
		switch (action) {
			// Initial status: stores the status and origin id in the conversation state, refreshes
			// trueFlag and recomputes the bar through onStatusChanged with the stored per-target
			// value.
			case 100:
				dismissProgress();
				if (errCode == 0) {
					int originId = jobj.optInt(StringDecoder.decode(""));
					String status = jobj.optString(StringDecoder.decode(""));
					RongMessageHelper.saveConversationState(targetId, status, null, null, "" + originId, null, null, null, null);
					trueFlag = isTrueFlag(status);
					String messageState = PrefStore.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetId);
					onStatusChanged(messageState);
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			// Greeting result. Non-empty content opens the quick-reply bar with that text;
			// otherwise VIPs get chat and others the pay prompt. Every success then posts a stored
			// status update and saves the greeting's heart id, or a default.
			case 101:
				dismissProgress();
				if (errCode == 0) {
					greet = JsonParser.parseGreet(response.getJson());
					if (!TextUtils.isEmpty(greet.getContent())) {
						quickReplyContentTx.setText(greet.getContent());
						showState(STATE_QUICK_REPLY, null);
					} else {
						if (MyApplication.isVipUser()) {
							showState(STATE_CHAT, null);
						} else {
							showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
							EventTracker.trackPayPromptShown();
						}
					}
					requestSendMessage(1, 200, null, true);
					String cacheId = greet != null && greet.getHeartId() != null ? ""
							+ greet.getHeartId().intValue() : StringDecoder.decode("");
					RongMessageHelper.saveConversationState(targetId, StringDecoder.decode(""), cacheId, true, null, null, null, null, null);
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			case 102:
				if (errCode == 0) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			case 110:
				if (jobj.optInt(StringDecoder.decode("")) == 0) {
					int count = JsonParser.parseCallLog(response.getJson()).getCount();
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + count);
				}
				break;
			// Shared by fresh status updates and background retries. A per-target preference entry
			// is cleared before errCode is checked. Chat unlocks for a matching status (VIP-only
			// for the first constant); otherwise the pay prompt appears only when what 3 set
			// pendingRefresh.
			case 200:
			case 300:
				dismissProgress();
				PrefStore.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetId, null);
				if (errCode == 0) {
					int originId = jobj.optInt(StringDecoder.decode(""));
					String status = jobj.optString(StringDecoder.decode(""));
					trueFlag = isTrueFlag(status);
					if ((MyApplication.isVipUser() && TextUtils.equals(status, StringDecoder.decode("")))
							|| TextUtils.equals(status, StringDecoder.decode(""))) {
						showState(STATE_CHAT, null);
					} else {
						if (pendingRefresh) {
							pendingRefresh = false;
							showState(STATE_PAY, MyApplication.userDataConfig.getNoGiftHint());
						}
					}
					RongMessageHelper.saveConversationState(targetId, status, null, null, "" + originId, null, null, null, null);
					// Counts one used free chat only after the server accepted the free-chat
					// request.
					if (freeChatPending) {
						freeChatPending = false;
						MyApplication.userDataConfig.setFreeChatCount(MyApplication.userDataConfig.getFreeChatCount() + 1);
					}
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;

			// Present list. When presents are offered, the popup is built and shown if the list is
			// non-empty; otherwise presentState drops to 0 and the gift button is hidden.
			case 501:
				dismissProgress();
				if (errCode == 0) {
					boolean isPresent = jobj.optBoolean(StringDecoder.decode(""));
					if (isPresent) {
						presentState = 1;
						List<Present> presents = JsonParser.parsePresentList(jobj);
						if (presents != null && presents.size() > 0) {
							showPresents(presents);
							showPresentPopup();
						}
					} else {
						presentState = 0;
						giftBtnLayout.setVisibility(View.GONE);
					}
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			// Present given: the notice message for the selected present is sent and the stored
			// balance updated. On failure the selection is cleared, so the give button asks for
			// one again.
			case 502:
				dismissProgress();
				if (errCode == 0) {
					if (selectedPresent != null) {
						sendGiftPrompt(selectedPresent.getId(), selectedPresent.getName(),
								selectedPresent.getIcon(), selectedPresent.getPrice(), selectedPresent.getType());
					}
					MyApplication.updateLocation(null, Double.valueOf(jobj.optDouble(StringDecoder.decode(""))));
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
					selectedPresent = null;
				}
				break;
			// Goods list: the first goods becomes currentGoods and the gift panel replaces the
			// gift prompt, reusing an inflated panel with new data or inflating it.
			case 201:
				dismissProgress();
				if (errCode == 0) {
					ArrayList<Goods> goods = JsonParser.parseGoodsList(jobj);
					if (goods != null && goods.size() > 0) {
						currentGoods = goods.get(0);
						giftPromptLayout.setVisibility(View.GONE);
						if (giftInflated) {
							giftAdapter.updateGoods(goods);
							giftViewStub.setVisibility(View.VISIBLE);
						} else {
							showGiftPanel(goods);
						}
					}
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			// Gift accepted or declined. The coin count is updated, and the coin or cash amount by
			// account type 0 or 1. The user is saved, the message's cached extra removed and the
			// accept flag reset, then the bar is recomputed.
			case 202:
				dismissProgress();
				if (errCode == 0) {
					if (!jobj.isNull(StringDecoder.decode(""))) {
						MyApplication.currentUser.setCoinCount(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
					}

					if (!jobj.isNull(StringDecoder.decode(""))) {
						if (MyApplication.currentUser.getAccountType().intValue() == 0) {
							MyApplication.currentUser.setCoinAmount(Long.valueOf(jobj.optLong(StringDecoder.decode(""))));
						} else if (MyApplication.currentUser.getAccountType().intValue() == 1) {
							MyApplication.currentUser.setCashAmount(Long.valueOf(jobj.optLong(StringDecoder.decode(""))));
						}
					}
					MyApplication.saveUserData();
					CacheManager.remove(messageKey);
					RongMessageHelper.saveConversationState(targetId, null, null, false, null, null, null, null, null);
					String extraKey = StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetId;

					String messageState = PrefStore.getString(extraKey);
					onStatusChanged(messageState);

				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			// Gift sent: the coin count and heart count are updated. The chat card goes out only
			// when the server returned a non-zero id, since that id is embedded in the card's
			// JSON.
			case 203: {
				dismissProgress();
				long id = 0L;
				if (errCode == 0) {
					EventTracker.trackGiftSent();

					if (!jobj.isNull(StringDecoder.decode(""))) {
						int coin = jobj.optInt(StringDecoder.decode(""));
						MyApplication.currentUser.setCoinCount(Integer.valueOf(coin));
					}

					if (!jobj.isNull(StringDecoder.decode(""))) {
						id = jobj.optLong(StringDecoder.decode(""));
					}
					if (!jobj.isNull(StringDecoder.decode(""))) {
						currentGoods.setHeartCount(jobj.optLong(StringDecoder.decode("")));
					}
					if (id != 0L) {
						sendGiftMessage(currentGoods, id);
					}

					MyApplication.updateLocation(Double.valueOf(jobj.optDouble(StringDecoder.decode(""))),
							Double.valueOf(jobj.optDouble(StringDecoder.decode(""))));
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			}
			// Server time. When it lies before the extra's expiry, the accept-gift dialog shows;
			// otherwise the accept flag is reset and the bar drops to chat or pay. Example: an
			// expiry one hour after the server time shows the dialog, while an expiry already past
			// takes the reset branch.
			case 204:
				dismissProgress();
				if (errCode == 0) {
					String serverDateStr = jobj.optString(StringDecoder.decode(""));
					long expireTime = messageExtra.getExpireTime();
					Date serverDate = CommonUtils.parseDate(serverDateStr, StringDecoder.decode(""));
					Date expireDate = new Date(expireTime);
					if (messageExtra.getGoods() != null) {
						currentGoods = messageExtra.getGoods();
					}
					if (serverDate.before(expireDate)) {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						// 接受礼物
						showState(STATE_ACCEPT_GIFT, null);
					} else {
						cacheMap = RongMessageHelper.loadConversationState(targetId);
						String replyState = cacheMap == null ? null : (String) cacheMap.get(StringDecoder.decode(""));
						// 保存接受状态
						RongMessageHelper.saveConversationState(targetId, null, null, false, null, null, null, null, null);
						if (TextUtils.equals(replyState, StringDecoder.decode(""))) {
							if (MyApplication.isVipUser()) {
								showState(STATE_CHAT, null);
							} else {
								showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
							}
						} else {
							showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
						}
					}
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			// Call request: a field value of 1 means the call may start, and a call to oneself is
			// refused. chatUser must already exist to open the call screen; it is set by
			// loadTargetUser, onUserReady or the 601 response. A non-zero errCode shows a toast
			// and reports a call log as request 110.
			case 331: {
				dismissProgress();

				JSONObject json = response.getJson();
				if (json.optInt(StringDecoder.decode("")) == 0) {
					if (json.optInt(StringDecoder.decode("")) == 1) {
						AnalyticsEvents.onCallAccepted();
						Agora agora = JsonParser.parseAgora(response.getJson());
						if (TextUtils.equals(agora.getToId(), agora.getFromId())) {
							showToast2(StringDecoder.decode(""));
							break;
						}

						if (chatUser != null) {
							openActivity(ChatSingleCallActivity.class,
									StringDecoder.decode(""), chatUser, StringDecoder.decode(""), agora,
									StringDecoder.decode(""), Boolean.valueOf(false), StringDecoder.decode(""), Integer.valueOf(1002));
						} else {
							showToast2(StringDecoder.decode(""));
						}
					} else {
						AnalyticsEvents.onCallDenied();
						String msg = jobj.optString(StringDecoder.decode(""));
						showToast2(TextUtils.isEmpty(msg) ? StringDecoder.decode("") : msg);
					}

					if (!json.isNull(StringDecoder.decode(""))) {
						MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringDecoder.decode(""))));
					}

				} else {
					showToast2(StringDecoder.decode(""));
					RequestFactory.reportCallLog(2, 4, System.currentTimeMillis(), 0, 0).send(getActivity2(), 110, StringDecoder.decode(""));
				}
				break;
			}
			// 真心
			case 401: {
				// Date reply sent. Flags are saved under the date id, and non-VIP replies count
				// toward the limit onClick checks. The bar is chosen from the cached reply state,
				// a reply command goes to the peer, and the per-date preference is cleared when it
				// holds the compared value.
				dismissProgress();
				if (errCode == 0) {
					showToast2(StringDecoder.decode(""));
					RongMessageHelper.saveConversationFlags(targetId, null, true, false, "" + messageExtra.getDateId());
					if (!MyApplication.isVipUser()) {
						MyApplication.userDataConfig.setReplyCount(MyApplication.userDataConfig.getReplyCount() + 1);
						Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userDataConfig.getReplyCount());
					}
					cacheMap = RongMessageHelper.loadConversationState(targetId);
					if (cacheMap != null) {
						String replyState = (String) cacheMap.get(StringDecoder.decode(""));
						trueFlag = isTrueFlag(replyState);
						if (!TextUtils.equals(replyState, StringDecoder.decode(""))
								&& (!MyApplication.isVipUser() || !TextUtils.equals(replyState, StringDecoder.decode(""))) && !MyApplication.hasPositiveBalance()) {
							showState(STATE_PAY, MyApplication.userDataConfig.getAgreeHint());
						} else {
							showState(STATE_CHAT, null);
						}
					}

					// 向服务器发消息
					String messageId = JsonBuilder.buildReplyCommand(StringDecoder.decode(""), messageExtra.getDateId(), jobj.optLong(StringDecoder.decode("")), MyApplication.currentUser.getUserId().longValue(), StringDecoder.decode(""));
					RongMessageHelper.sendTextMessage(StringDecoder.decode(""), targetId, messageId, messageHandler, 1);

					RongMessageHelper.markHandled(targetId);
					// 点击免费回复
					if (messageExtra.getStartType() == 1) {
						AnalyticsEvents.onFreeReplySent();
					}
					if (TextUtils.equals(PrefStore.getString(StringDecoder.decode("") + messageExtra.getDateId()), StringDecoder.decode(""))) {
						PrefStore.putString(StringDecoder.decode("") + messageExtra.getDateId(), null);
					}

				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			}
			// Date agreed: advances the agree count, saves the flags (with the decoded tag unless
			// it already matches), picks chat or the agree-hint pay prompt and sends an agree
			// command to the peer.
			case 402: {
				dismissProgress();
				if (errCode == 0) {
					showToast2(StringDecoder.decode(""));
					// A limit of -1 means unlimited agrees, so the count is not advanced.
					if (MyApplication.userDataConfig.getAgreeLimit() != -1) {
						MyApplication.userDataConfig.setAgreeCount(MyApplication.userDataConfig.getAgreeCount() + 1);
					}
					cacheMap = RongMessageHelper.loadConversationState(targetId);

					String tag = (String) cacheMap.get(StringDecoder.decode(""));
					if (!TextUtils.equals(tag, StringDecoder.decode(""))) {
						RongMessageHelper.saveConversationFlags(targetId, StringDecoder.decode(""), null, true, null);
					} else {
						RongMessageHelper.saveConversationFlags(targetId, null, null, true, null);
					}
					if (!TextUtils.equals(tag, StringDecoder.decode("")) && !MyApplication.isVipUser()) {
						showState(STATE_PAY, MyApplication.userDataConfig.getAgreeHint());
					} else {
						showState(STATE_CHAT, null);
					}
					String messageId = JsonBuilder.buildAgreeCommand(StringDecoder.decode(""), messageExtra.getDateId(), jobj.optLong(StringDecoder.decode("")));
					RongMessageHelper.sendTextMessage(StringDecoder.decode(""), targetId, messageId, messageHandler, 2);
				} else {
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
				break;
			}
			// User info loaded: it is cached through UserInfoDao and turned into chatUser with
			// fixed type 1, sex 0 and age 22, since only the name and portrait come from the
			// response.
			case 601: {
				dismissProgress();
				if (errCode == 0) {
					UserInfo ui = JsonParser.parseUserInfo(jobj);
					// 缓存用户名和头像
					UserInfoDao.save(ui);
					chatUser = new User();
					chatUser.setType(1);
					chatUser.setUserId(Long.valueOf(targetId));
					chatUser.setNickname(ui.getName());
					chatUser.setSex(Integer.valueOf(0));
					chatUser.setAge(Integer.valueOf(22));
					chatUser.setAvatar(ui.getPortraitUri().toString());
					chatUser.setChannel(MyApplication.getChannel());
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Looks in the in-memory cache, then the database, and only then asks the server as request
	 * 601. The local paths fill chatUser at once; the server path leaves it null until the
	 * response arrives.
	 */
	private void loadTargetUser () {
		UserInfo ui = MyApplication.userInfoCache.get(targetId);
		if (ui == null) {
			ui = UserInfoDao.findByUserId(targetId);
		}
		// 缓存没有
		if (ui == null) {
			RequestFactory.getUserInfo(targetId).submit(getActivity2(), 601);
		} else {
			if (ui != null) {
				chatUser = new User();
				chatUser.setType(1);
				chatUser.setUserId(Long.valueOf(targetId));
				chatUser.setNickname(ui.getName());
				chatUser.setSex(Integer.valueOf(0));
				chatUser.setAge(Integer.valueOf(22));
				chatUser.setAvatar(ui.getPortraitUri().toString());
				chatUser.setChannel(MyApplication.getChannel());
			}
		}
	}

	/**
	 * Binds only views of the activity layout; views inside the three ViewStubs are looked up
	 * later by the methods that inflate them.
	 */
	private void bindViews () {
		// 临时聊天提示
		tempPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
		tempPromptTx = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);
		// 普通状态底部menu
		commonBottomRl = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);
		// 回复约会
		replyDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
		replyDatePromptTx = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);
		// 打招呼状态底部menu
		sayHelloBottomRl = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
		// 约会状态底部menu
		dateOperationBottomRl = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);
		// 免费聊天
		freeChatPromptTx = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);
		// 同意约会
		agreeDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
		agreeDatePromptTx = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);
		// 免费聊天ll
		freeChatLayout = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);
		// 接受礼物弹框
		acceptGiftStub = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);
		// 送礼物提示
		giftPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
		giftPromptTx = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
		// 购买VIP
		buyVipPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
		buyVipPromptTx = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);
		// 选项组
		optionGroupViewStub = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);

		// 送礼物弹框
		giftViewStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);

		// 快捷回复
		quickReplyLayout = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
		quickReplyContentTx = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);

		// 聊天对象昵称
		chatNameView = (TextView) findViewById(R.id.chat_name);
		backLayout = (LinearLayout) findViewById(R.id.yh_chat_back_ly);

		bottomCoverRl = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);
		// add listeners
		backLayout.setOnClickListener(this);
		bottomCoverRl.setOnClickListener(this);
		quickReplyLayout.setOnClickListener(this);
		optionGroupViewStub.setOnInflateListener(this);
		buyVipPromptLayout.setOnClickListener(this);
		giftPromptLayout.setOnClickListener(this);
		giftViewStub.setOnInflateListener(this);
		acceptGiftStub.setOnInflateListener(this);
		freeChatLayout.setOnClickListener(this);
		replyDatePromptLayout.setOnClickListener(this);
		agreeDatePromptLayout.setOnClickListener(this);
		tempPromptLayout.setOnClickListener(this);

		reportTv = (TextView) findViewById(R.id.conversation_top_report_tv);
		tipsLayout = (LinearLayout) findViewById(R.id.conversation_tips_ll);
		tipsCloseIv = (ImageView) findViewById(R.id.conversation_tips_close_iv);
		reportTv.setOnClickListener(this);
		tipsCloseIv.setOnClickListener(this);

		bottomMenuLayout = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
		voiceBtnLayout = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
		giftBtnLayout = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
		voiceBtnLayout.setOnClickListener(this);
		giftBtnLayout.setOnClickListener(this);

		replyBtnLayout = (RelativeLayout) findViewById(R.id.yh_chat_bottom_reply_btn);
		replyBtnLayout.setOnClickListener(this);
	}

	// 接受礼物弹框
	private void showAcceptGift (MessageExtra extra){
		// Inflates the accept-gift stub once; onInflate then sets acceptGiftInflated, so
		// showOptionState rebinds instead. The accept, cancel and background taps all go to
		// onClick.
		currentGoods = extra.getGoods();
		acceptGiftStub.inflate();
		// 接受礼物ll
		acceptGiftLayout = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
		// 拒绝接受礼物
		acceptGiftCancelBtn = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
		// 接受礼物
		acceptGiftAcceptBtn = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
		// 礼物图片
		acceptGiftImg = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
		// 礼物金额
		acceptGiftCoinTx = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
		// 礼物名称
		acceptGiftNameTx = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
		// 礼物描述
		acceptGiftDescTx = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);
		acceptGiftCancelBtn.setOnClickListener(this);
		acceptGiftAcceptBtn.setOnClickListener(this);
		acceptGiftLayout.setOnClickListener(this);
		bindAcceptGift(extra != null ? extra.getSenderName() : "");
	}

	/**
	 * Reads currentGoods, so it must be set first. A non-zero cash price is shown as is; otherwise
	 * the coin price is multiplied by 100, so a coin price of 1.5 shows as 150.
	 */
	private void bindAcceptGift (String accept){
		acceptGiftImg.setImageURI(Uri.parse(CommonUtils.normalizeUrl(currentGoods.getImage())));
		String unit;
		double score;
		if (currentGoods.getCashPrice() != 0.0) {
			unit = StringDecoder.decode("");
			score = currentGoods.getCashPrice();
		} else {
			unit = StringDecoder.decode("");
			score = currentGoods.getCoinPrice() * 100.0;
		}
		acceptGiftNameTx.setText(currentGoods.getName());
		acceptGiftCoinTx.setText(CommonUtils.formatNumber(score) + unit);
		String feedback = StringDecoder.decode("") + accept
				+ StringDecoder.decode("");
		acceptGiftDescTx.setText(feedback);
	}

	/**
	 * Expects a non-null option list. A single option fills the whole panel as one tappable text
	 * that posts what 10 with that option. Several options go to an OptionAdapter holding
	 * messageHandler, with the greeting above them when present.
	 */
	private void showOptionGroup (MessageExtra extra){
		final List<QuestionOption> options = extra.getOptions();
		// 选项组
		optionGroupViewStub.inflate();
		optionGroupRl = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
		optionGroupRl.setOnClickListener(this);
		optionListView = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
		optionHelloTx = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);
		if (options.size() == 1) {
			// 设置一个选项
			optionHelloTx.setText(options.get(0).getText());
			optionHelloTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			optionHelloTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			optionHelloTx.setGravity(Gravity.CENTER);
			optionHelloTx.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			optionHelloTx.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
			optionHelloTx.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View view){
					messageHandler.obtainMessage(10, options.get(0)).sendToTarget();
				}
			}));
			// 隐藏listview
			optionListView.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(messageExtra.getGreeting())) {
				optionHelloTx.setVisibility(View.GONE);
			} else {
				optionHelloTx.setText(messageExtra.getGreeting());
			}
			OptionAdapter optionAdapter = new OptionAdapter(ChatFragmentActivity.this, messageHandler, options);
			optionListView.setAdapter(optionAdapter);
		}
	}

	/**
	 * Inflates the gift panel once and sizes the list to a third of the screen height. It then
	 * posts the first goods as what 12, so the balance and give button match the default
	 * selection; list must not be empty.
	 */
	private void showGiftPanel (ArrayList<Goods> list){
		giftViewStub.inflate();
		giftCancelBtn = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
		giftGiveBtn = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
		rechargeTx = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
		balanceTx = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
		giftGiveBtn.setOnClickListener(this);
		giftCancelBtn.setOnClickListener(this);
		giftListView = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.height / 3; // 1/3height
		LinearLayout giftLayout = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
		giftAdapter = new GiftGridAdapter(this, messageHandler, list);
		giftListView.setAdapter(giftAdapter);
		messageHandler.obtainMessage(12, list.get(0)).sendToTarget();
		giftLayout.setOnClickListener(this);
	}

	/**
	 * Only the coin price is read; a non-zero coin price selects coin payment.
	 */
	private boolean hasPrice (double coinPrice, double amountPrice){
		return coinPrice != 0 ? true : false;
	}

	/**
	 * Routes taps by view id. The gift-panel, accept-gift and present ids exist only after their
	 * layouts are inflated.
	 */
	@Override
	public void onClick (View v){
		switch (v.getId()) {
			case R.id.yh_chat_back_ly:
				finish();
				break;
			// No request is made: the handler waits 500 ms, then dismisses the loading view and
			// shows a toast.
			case R.id.conversation_top_report_tv:
				// 举报
				showLoading(null);
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run () {
						dismissProgress();
						showToast2(StringDecoder.decode(""));
					}
				}, 500L);

				break;
			case R.id.conversation_tips_close_iv:
				tipsLayout.setVisibility(View.GONE);
				break;
			case R.id.yh_chat_bottom_voice_btn:
				// A missing chatUser is loaded first. The server path fills it asynchronously, so
				// the 331 response checks chatUser again before opening the call.
				if (chatUser == null) {
					loadTargetUser();
				}
				if (CallUtils.isCallEnabled()) {
					// A cash balance at or above the threshold offers the paid-call dialog. Below
					// it, users without a positive balance go to VIP (VIP mode 2, or mode 1 with
					// the stored key present) or to quick pay (pay mode 1), else to the recharge
					// dialog.
					if (MyApplication.currentUser.getCashBalance() >= MyApplication.userDataConfig.getGoldThreshold()) {
						showPayDialog(1, 1);
					} else {
						// 没能力呼叫
						AnalyticsEvents.onCallBalanceLow();
						if (!MyApplication.hasPositiveBalance() && MyApplication.userDataConfig != null) {
							if (MyApplication.userDataConfig.getVipMode() == 1 && PrefStore.contains(StringDecoder.decode("")) || MyApplication.userDataConfig.getVipMode() == 2) {
								showToast2(StringDecoder.decode(""));
								openActivity(VipActivity.class);
							} else if (MyApplication.userDataConfig.getPayMode() == 1) {
								openActivity(QuickPayFcoinActivity.class, StringDecoder.decode(""), Integer.valueOf(1));
							} else {
								showPayDialog(2, 1);
							}
						} else {
							showPayDialog(2, 1);
						}
					}
				} else {
					showToast2(StringDecoder.decode(""));
				}
				break;
			case R.id.yh_chat_bottom_gift_btn:
				showPresentPopup(); // 鲜花礼物
				break;

			case R.id.yh_chat_bottom_reply_btn:
				openActivity(EmbedHtmlActivity.class,
						StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
				break;

			case R.id.jm_conversation_accept_gift_cacle_btn:
				requestAcceptGift(currentGoods, false);
				break;
			case R.id.jm_conversation_accept_gift_accept_btn:
				requestAcceptGift(currentGoods, true);
				break;
			// Logs analytics by extra type and start type, flags the intent for two types, and
			// passes this class and targetId as extras to the VIP screen.
			case R.id.yh_chat_buyvip_prompt_ll:
				AnalyticsEvents.onBuyVipPromptClick();
				Intent it = new Intent(ChatFragmentActivity.this, VipActivity.class);
				if (messageExtra != null) {
					String messageState = messageExtra.getType();
					if (TextUtils.equals(messageState, StringDecoder.decode(""))) {
						if (messageExtra.getStartType() == 1) {
							AnalyticsEvents.onBasicVipClick();
						} else if (messageExtra.getStartType() == 2) {
							AnalyticsEvents.onVoiceVipClick();
						}
					} else if (TextUtils.equals(messageState, StringDecoder.decode(""))) {
						if (messageExtra.getStartType() == 1) {
							AnalyticsEvents.onBasicReplyVipClick();
						} else if (messageExtra.getStartType() == 2) {
							AnalyticsEvents.onVoiceVipClick();
						}
					}
					if (TextUtils.equals(messageState, StringDecoder.decode("")) ||
							TextUtils.equals(messageState, StringDecoder.decode(""))) {
						EventTracker.trackVipFromChat();
						it.putExtra(StringDecoder.decode(""), true);
					}
				}
				it.putExtra(StringDecoder.decode(""), ChatFragmentActivity.class);
				it.putExtra(StringDecoder.decode(""), targetId);
				startActivity(it);
				break;

			// Marks the free chat as pending and posts an unstored status update with type 2; the
			// count advances only in a successful 200 response.
			case R.id.yh_chat_free_chat_ll:
				freeChatPending = true;
				requestSendMessage(2, 200, StringDecoder.decode(""), false);
				break;
			// Sends a built command text through RongMessageHelper, passing this handler and code
			// 3.
			case R.id.yh_chat_temp_prompt_ll:
				String tempId = JsonBuilder.buildCommand(StringDecoder.decode(""));
				RongMessageHelper.sendTextMessage(StringDecoder.decode(""), targetId, tempId, messageHandler, 3);
				break;
			case R.id.yh_chat_replydate_prompt_ll:
				// 点击免费回复
				EventTracker.trackReplyDateClick(2);
				// 不限
				if (MyApplication.userDataConfig.getReplyLimit() == -1) {
					showLoading(StringDecoder.decode(""));
					RequestFactory.replyDate(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0).send(getActivity2(), 401, StringDecoder.decode(""));
				} else {
					// Example: with a limit of 3, three replies used sends the user to VIP, while
					// two used lets request 401 go out.
					if (MyApplication.userDataConfig.getReplyCount() >= MyApplication.userDataConfig.getReplyLimit()) {
						showToast2(StringDecoder.decode(""));
						openActivity(VipActivity.class,
								StringDecoder.decode(""), ChatFragmentActivity.class,
								StringDecoder.decode(""), targetId);
					} else {
						showLoading(StringDecoder.decode(""));
						RequestFactory.replyDate(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0).send(getActivity2(), 401, StringDecoder.decode(""));
					}
				}
				break;
			case R.id.yh_chat_agreedate_prompt_ll:
				// 点击免费同意
				EventTracker.trackReplyDateClick(2);
				// As with replies, -1 means unlimited; otherwise a used-up agree quota opens VIP
				// instead of sending request 402.
				if ((MyApplication.userDataConfig.getAgreeLimit() != -1)
						&& MyApplication.userDataConfig.getAgreeCount() >= MyApplication.userDataConfig.getAgreeLimit()) {
					showToast2(StringDecoder.decode(""));
					openActivity(VipActivity.class,
							StringDecoder.decode(""), ChatFragmentActivity.class,
							StringDecoder.decode(""), targetId);
				} else {
					showLoading(StringDecoder.decode(""));
					RequestFactory.agreeDate("" + messageExtra.getDateOwnerId(), messageExtra.getDateId(), null, null)
							.send(getActivity2(), 402, StringDecoder.decode(""));
				}
				break;
			case R.id.yh_chat_gift_prompt_ll:
				EventTracker.trackGiftPromptClick();
				requestGoodsList();
				break;
			case R.id.yh_chat_quick_reply_rl:
				EventTracker.trackQuickReplyClick();
				sendPromptMessage(greet.getContent(), greet.getExtra(), 2);
				break;
			case R.id.jm_conversation_gifts_give_btn:
				EventTracker.trackGiftGiveClick();
				if (giftAffordable) {
					// payMode is 1 when goodsTag holds the constant set for one currency in what
					// 12, else 0. The gift is sent only when what 12 found the balance sufficient;
					// otherwise a recharge screen opens.
					int payMode = TextUtils.equals(goodsTag, StringDecoder.decode("")) ? 1 : 0;
					requestGiftSend(2, currentGoods.getId(), payMode, targetId, 0);
				} else {
					if (TextUtils.equals(goodsTag, StringDecoder.decode(""))) {
						EventTracker.trackGiftRechargeClick();
						openActivity(RechargeVoiceActivity.class,
								StringDecoder.decode(""), ChatFragmentActivity.class);
					} else {
						openActivity(RechargeVoiceActivity.class,
								StringDecoder.decode(""), ChatFragmentActivity.class);
					}
				}
				break;
			// Cancel hides the panel and returns to the gift-prompt state.
			case R.id.jm_conversation_gifts_cancle_btn:
				giftViewStub.setVisibility(View.GONE);
				showState(STATE_GIFT, MyApplication.userDataConfig.getGiftHint());
				break;
			case R.id.jm_conversation_presents_recharge_ll:
				openActivity(RechargeVoiceActivity.class,
						StringDecoder.decode(""), ChatFragmentActivity.class);
				break;
			// Needs a selection. The popup is dismissed before request 502, and an empty targetId
			// sends nothing.
			case R.id.jm_conversation_presents_give_btn:
				if (selectedPresent != null) {
					presentPopup.dismiss();
					if (!TextUtils.isEmpty(targetId)) {
						requestPresentGive(Long.parseLong(targetId), null, selectedPresent.getId());
					}
				} else {
					showToast2(StringDecoder.decode(""));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sends a rich-content card for the goods, with the gift JSON as its extra. On success the
	 * panel is hidden, the state flag saved and the bar recomputed. Send errors are ignored, so
	 * the panel stays open.
	 */
	private void sendGiftMessage (Goods goods, long messageId){
		String giftInfo = buildGiftJson(goods, messageId);
		String imgUrl = StringDecoder.decode("");
		RichContentMessage content = RichContentMessage.obtain(goods.getName(),
				imgUrl, goods.getImage());
		content.setExtra(giftInfo);
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, content, "", "", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess (Object o){
				handleSent((Integer) o);
			}

			public void handleSent (Integer integer){
				showToast2(StringDecoder.decode(""));
				giftViewStub.setVisibility(View.GONE);
				RongMessageHelper.saveConversationState(targetId, null, null, true, null, null, null, null, null);
				String extraKey = StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetId;
				String messageState = PrefStore.getString(extraKey);
				onStatusChanged(messageState);
			}

			@Override
			public void onError (Integer integer, RongIMClient.ErrorCode errorCode){
			}
		}, null);
	}

	/**
	 * Collects the sender name, the server gift id and the goods id, name, image and both prices.
	 * A JSONException only prints its trace, and whatever was already put is returned.
	 */
	private String buildGiftJson (Goods goods, long messageId){
		JSONObject json = new JSONObject();
		try {
			json.put(StringDecoder.decode(""), StringDecoder.decode(""));
			json.put(StringDecoder.decode(""), MyApplication.currentUser.getShowName());
			json.put(StringDecoder.decode(""), messageId);
			json.put(StringDecoder.decode(""), goods.getId());
			json.put(StringDecoder.decode(""), goods.getName());
			json.put(StringDecoder.decode(""), goods.getId());
			json.put(StringDecoder.decode(""), goods.getImage());
			json.put(StringDecoder.decode(""), goods.getCoinPrice());
			json.put(StringDecoder.decode(""), goods.getCashPrice());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Setting needsRefresh makes the next onResume recompute the bar. The null listener is cast to
	 * ChatPageListener to select that setListener overload.
	 */
	@Override
	protected void onPause (){
		super.onPause();
		if (!needsRefresh) {
			needsRefresh = true;
		}
		AudioController.getInstance().setListener((ChatPageListener) null);
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends a plain text with an optional extra; isOption 1 marks an option reply and 2 a quick
	 * reply. afterSend runs on success and on error alike, so the bar moves on either way. An
	 * error also stores a retry record of content, extra, mode and id.
	 */
	protected void sendPromptMessage (final String content, final String extra, final int isOption){
		TextMessage message = TextMessage.obtain(content);
		if (!TextUtils.isEmpty(extra)) {
			message.setExtra(extra);
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetId, message, null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess (Object o){
				handleSent((Integer) o);
			}

			public void handleSent (Integer integer){
				afterSend();
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				if (isOption == 1) {
					EventTracker.trackOptionSent();
				}
			}

			@Override
			public void onError (Integer integer, RongIMClient.ErrorCode errorCode){
				afterSend();
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				String feedModel = StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetId;
				String feedMessage = content + StringDecoder.decode("") + extra + StringDecoder.decode("") + isOption + StringDecoder.decode("") + integer;
				PrefStore.putString(feedModel, feedMessage);
			}

			// Option replies save state, post a stored status update, then null out the extra's
			// options and write it back, so a later what 11 no longer shows the option group.
			// Non-VIPs see the idle cover when auto-switch is on, otherwise the pay prompt. Quick
			// replies drop the cached extra instead.
			private void afterSend () {
				switch (isOption) {
					// 选项
					case 1:
						RongMessageHelper.saveConversationState(targetId, StringDecoder.decode(""), null, false, null, null, null, null, null);
						requestSendMessage(1, 200, null, true);
						// 判断是不是VIP
						if (MyApplication.isVipUser()) {
							showState(STATE_CHAT, null);
						} else {
							if (MyApplication.userDataConfig.isAutoSwitch()) {
								RongMessageHelper.saveFlag(targetId, true);
								showState(STATE_IDLE, null);
							} else {
								showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
							}
							EventTracker.trackPayPromptShown();
						}
						messageExtra.setOptions((List) null);
						CacheManager.putAsync(messageKey, messageExtra);
						break;
					// 快捷回复
					case 2:
						if (MyApplication.isVipUser()) {
							showState(STATE_CHAT, null);
						} else {
							showState(STATE_PAY, MyApplication.userDataConfig.getPayHint());
							EventTracker.trackPayPromptShown();
						}
						CacheManager.remove(messageKey);
						break;
					default:
						break;
				}
			}
		}, null);
	}

	/**
	 * Only an empty key, or one ending in targetId, reaches what 11. Example: with targetId 42, a
	 * key ending in 42 passes and one ending in 43 is ignored. Posting keeps the decision on the
	 * main thread.
	 */
	@Override
	public void onStatusChanged (String status){
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		if (TextUtils.isEmpty(status) || status.endsWith(targetId)) {
			messageHandler.obtainMessage(11, status).sendToTarget();
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		}
	}

	/**
	 * runOnUiThread lets callers on any thread update the title; an empty title falls back to
	 * chatName.
	 */
	@Override
	public void updateTitle (final String title){
		runOnUiThread(new Runnable() {
			@Override
			public void run () {
				chatNameView.setText(TextUtils.isEmpty(title) ? chatName : title);
			}
		});
	}

	/**
	 * These flags tell other methods whether to call inflate() or just toggle visibility, since a
	 * ViewStub can be inflated only once.
	 */
	@Override
	public void onInflate (ViewStub stub, View inflated){
		switch (stub.getId()) {
			case R.id.yh_chat_option_group_viewstub:
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				optionInflated = true;
				break;
			case R.id.yh_chat_gift_viewstub:
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				giftInflated = true;
				break;
			case R.id.yh_chat_accept_gift_viewstub:
				acceptGiftInflated = true;
				break;
			default:
				break;
		}
	}

	/**
	 * The fragment gets the first chance to consume back; when it does not, the activity finishes.
	 */
	@Override
	public void onBackPressed (){
		if (messageFragment == null) {
			super.onBackPressed();
		} else {
			if (!messageFragment.onBackPressed()) {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes the loaded user and runs the same call-eligibility checks as the voice button.
	 */
	@Override
	public void onUserReady (User user){
		this.chatUser = user;
		if (CallUtils.isCallEnabled()) {
			if (MyApplication.currentUser.getCashBalance() >= MyApplication.userDataConfig.getGoldThreshold()) {
				showPayDialog(1, 1);
			} else {
				// 没能力呼叫
				AnalyticsEvents.onCallBalanceLow();
				if (!MyApplication.hasPositiveBalance() && MyApplication.userDataConfig != null) {
					if (MyApplication.userDataConfig.getVipMode() == 1 && PrefStore.contains(StringDecoder.decode("")) || MyApplication.userDataConfig.getVipMode() == 2) {
						showToast2(StringDecoder.decode(""));
						openActivity(VipActivity.class);
					} else if (MyApplication.userDataConfig.getPayMode() == 1) {
						openActivity(QuickPayFcoinActivity.class,
								StringDecoder.decode(""), Integer.valueOf(1));
					} else {
						showPayDialog(2, 1);
					}
				} else {
					showPayDialog(2, 1);
				}
			}
		} else {
			showToast2(StringDecoder.decode(""));
		}
	}

	/**
	 * Type 1 starts a call, with amount passed as the call type; type 2 opens the recharge screen.
	 * Exit only dismisses the dialog.
	 */
	private void showPayDialog (final int type, final int amount){
		final FcoinPromptDialog dialog = new FcoinPromptDialog(getActivity2(), type);
		dialog.setListener(new FcoinPromptDialog.PromptListener() {
			@Override
			public void onExitClick () {
				dialog.dismiss();
			}

			@Override
			public void onStayClick () {
				switch (type) {
					case 1:
						requestAgoraCall(amount, 0);
						dialog.dismiss();
						break;
					case 2:
						openActivity(RechargeVoiceActivity.class,
								StringDecoder.decode(""), Integer.valueOf(1));
						dialog.dismiss();
						break;
					default:
						break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Does nothing unless CallUtils.checkCallReady passes; targetId must parse as a long.
	 */
	private void requestAgoraCall (int type, int chatMessageId){
		if (CallUtils.checkCallReady()) {
			showLoading(StringDecoder.decode(""));
			RequestFactory.startCall(Long.valueOf(targetId).longValue(), type, chatMessageId).send(getActivity2(), 331, StringDecoder.decode(""));
		}
	}

	/**
	 * On first use it only requests the list, and response 501 builds and shows the popup. Later
	 * uses reset the selection, measure the content once with an unspecified spec, and show the
	 * popup above the gift button by a negative y offset. Example: content 300 px, button 120 px
	 * and dpToPx returning 36 give popupHeight 456 and an offset of -456.
	 */
	private void showPresentPopup () {
		if (presentPopup == null) {
			requestPresentList(2, 501);
		} else {
			updatePresentSelection();
			if (popupHeight == 0) {
				presentPopup.getContentView().measure(0, 0);
				popupHeight = presentPopup.getContentView().getMeasuredHeight() + giftBtnLayout.getMeasuredHeight() + CommonUtils.dpToPx(this, 12.0F);
			}
			if (!isFinishing()) {
				presentPopup.showAsDropDown(giftBtnLayout, 0, -popupHeight);
			}
		}
	}

	/**
	 * Requests the present list for the pay mode under the given request code.
	 */
	private void requestPresentList (int payMode, int caseCode){
		showLoading(StringDecoder.decode(""));
		RequestFactory.getPresentList(payMode).send(getActivity2(), caseCode, StringDecoder.decode(""));
	}

	/**
	 * Sends a present as request 502, whose success posts the gift notice.
	 */
	private void requestPresentGive (long hisId, String messageId, int presentId){
		showLoading(StringDecoder.decode(""));
		RequestFactory.givePresent(hisId, messageId, presentId).send(getActivity2(), 502, StringDecoder.decode(""));
	}

	/**
	 * Builds the popup once. The first present is preselected, and the balance TextView is stored
	 * as the content view's tag so updatePresentSelection can reach it. The background drawable,
	 * focusable and outside-touchable settings let taps outside close the popup.
	 */
	private void showPresents (List<Present> presents){
		// popup
		presentPopup = new PopupWindow(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// content布局
		View view = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
		// 鲜花列表
		HorizontalListView presentLv = (HorizontalListView) view.findViewById(R.id.jm_conversation_presents_hlv);
		// 鲜花的余额
		TextView balanceTx = (TextView) view.findViewById(R.id.jm_conversation_presents_coin_tv);
		// 充值
		LinearLayout rechargeLayout = (LinearLayout) view.findViewById(R.id.jm_conversation_presents_recharge_ll);
		// 赠送
		Button giveBtn = (Button) view.findViewById(R.id.jm_conversation_presents_give_btn);
		selectedPresent = presents.get(0);
		selectedPresent.setSelected(true);
		presentAdapter = new PresentAdapter(this, messageHandler, presents);
		presentLv.setAdapter(presentAdapter);
		presentLv.setDividerWidth(CommonUtils.dpToPx(this, 10.0F));
		presentLv.setOnItemClickListener(this);
		rechargeLayout.setOnClickListener(this);
		giveBtn.setOnClickListener(this);
		view.setTag(balanceTx);
		presentPopup.setContentView(view);
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Each time the popup reopens, the balance is refreshed from the cash balance and the
	 * selection is reset to the first present.
	 */
	private void updatePresentSelection (){
		String balance = CommonUtils.formatNumber(MyApplication.currentUser.getCashBalance().doubleValue());
		TextView tv = ((TextView) presentPopup.getContentView().getTag());
		tv.setText(balance);
		selectedPresent = presentAdapter.getPresent(0);
		presentAdapter.selectPresent(0);
		presentAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends an empty text message whose extra is a JSON of the given values plus a type entry; the
	 * results are ignored, and a JSONException skips the send.
	 */
	private void sendGiftPrompt (int hisId, String messageId, String presentId, int giveId, int caseCode){
		TextMessage content = TextMessage.obtain("");
		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
		try {
			JSONObject json = new JSONObject();
			json.put(StringDecoder.decode(""), StringDecoder.decode(""));
			json.put(StringDecoder.decode(""), hisId);
			json.put(StringDecoder.decode(""), messageId);
			json.put(StringDecoder.decode(""), presentId);
			json.put(StringDecoder.decode(""), giveId);
			json.put(StringDecoder.decode(""), caseCode);
			content.setExtra(json.toString());
			message.setContent(content);
			RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
				@Override
				public void onAttached (io.rong.imlib.model.Message message){
				}

				@Override
				public void onSuccess (io.rong.imlib.model.Message message){
				}

				@Override
				public void onError (io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode){
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the tapped present as the one the give button will send, and redraws the list to
	 * mark it.
	 */
	@Override
	public void onItemClick (AdapterView<?> adapterView, View view, int i, long long1){
		selectedPresent = presentAdapter.getPresent(i);
		presentAdapter.selectPresent(i);
		presentAdapter.notifyDataSetChanged();
	}
}
