/*
 * Shows the replies to the current user's date in a pull-to-refresh list and lets the user accept,
 * hide or chat with each replier. onCreate reads the date id from preference storage and requests
 * page 1. ReplyAdapter reports row actions back through messageHandler, which records
 * selectedReply and selectedPosition and sends network requests. onResponse dispatches on the
 * request code: 111 replaces the list, 115 appends a page, 114 completes an accept and 117
 * completes a hide, and each updates replyList and the adapter. A successful accept also updates
 * the reply quota, saves conversation flags and sends the replier a text message whose extra JSON
 * holds the date id.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar2;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateDialog;
import cn.pelderix.meetoftuhao.module.date.view.GoodsDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handler serves the back arrow, the buy-VIP button and the confirm dialog's left
 * button.
 */
public class ReplyListActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar2 topBarView;
	private View headerView;// 下拉刷新顶部布局
	private ConfirmDialog confirmDialog;// 确认对话框
	private boolean hasNextPage;// 是否有下一页
	/**
	 * Price state for the reply detail dialog, set by updateDetailDialog and selectDeduction.
	 * unitPrice is the capped discount, fullPrice is the reply price truncated to a whole number,
	 * payAmount is what will be charged, and deductionApplied is the discount currently chosen.
	 */
	long unitPrice;
	long fullPrice;
	long payAmount;
	long deductionApplied;

	private Button buyVipButton;// 开通会员
	/**
	 * Starts true and is only read here. A successful accept fires trackNoticeEvent whenever it is
	 * set.
	 */
	private boolean reportEnabled = true;

	private long dateId;/** 约会id */
	/**
	 * Page number for the next load-more request. After each successful page response it is set to
	 * the server's page number plus one.
	 */
	private int nextPage;/** 下一页页码 */
	/**
	 * Backing data for ReplyAdapter. A first-page response gives it a new list, load-more appends
	 * to it, and accept or hide responses replace one row by selectedPosition.
	 */
	private ArrayList<ReplyMessage> replyList = new ArrayList<ReplyMessage>();/** 约会回复列表 */
	private ReplyAdapter replyAdapter;
	/**
	 * Set when a row is tapped in cases 41 and 42, and read later when response 114 or 117
	 * arrives. A tap on another row before that response changes which row the response updates.
	 */
	private ReplyMessage selectedReply;
	private int selectedPosition;
	private RelativeLayout buyVipLayout;
	/**
	 * Chat state stored for the replier's conversation, loaded after a successful accept. An empty
	 * map is used when nothing is stored yet.
	 */
	private ConcurrentHashMap<String, Object> userTagMap;
	private DateDialog replyDetailDialog;// 回应邀约详情对话框
	/**
	 * Reply picked in case 34. Both option listeners of that dialog read it.
	 */
	private ReplyMessage pendingReply;
	private ListDialog replyOptionDialog;// 选择操作类型

	/** 约会ListView */
	private RefreshListView replyListView;// Activity控件

	/**
	 * UI控件回调处理
	 */
	private Handler messageHandler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(android.os.Message msg) {
			// Messages come from ReplyAdapter. Every case except 33 casts msg.obj to ReplyMessage,
			// and in cases 41 and 42 arg1 is the row position.
			switch (msg.what) {
			case 33:
				if (replyDetailDialog != null
						&& replyDetailDialog.isShowing()) {
				}
				break;
			case 34:
				// 显示选择类型对话框
				pendingReply = (ReplyMessage) msg.obj;
				// A new option dialog is built on each tap. Its first option sends request 112,
				// and its second shows a progress dialog and sends request 113.
				replyOptionDialog = new ListDialog(getThisActivity(), R.style.Dialog);
				replyOptionDialog.setCustomText(StringDecoder.decode(""));
				replyOptionDialog.setCustom2Text(StringDecoder.decode(""));
				replyOptionDialog
						.setFirstListener(new ListDialog.OnFirstClickListener() {

							@Override
							public void onFirstClick() {
								showToast(StringDecoder.decode(""));
								// The list is redrawn before the request is sent, so the row
								// changes without waiting for a reply.
								replyAdapter.notifyDataSetChanged();
								RequestFactory.replyIdRequest(pendingReply.getReplyId(), dateId)
										.send(getThisActivity(), 112, StringDecoder.decode(""));
							}
						});
				replyOptionDialog
						.setSecondListener(new ListDialog.OnSecondClickListener() {

							@Override
							public void onSecondClick() {
								showProgressDialog(StringDecoder.decode(""));
								RequestFactory.cancelReplyRequest(pendingReply.getReplyId(), dateId)
										.send(getThisActivity(), 113, StringDecoder.decode(""));
							}
						});

				replyOptionDialog.show();
				break;
			case 35:
				// 打开与对方的私聊
				selectedReply = ((ReplyMessage) msg.obj);
				// The chat is keyed by the replier's numeric user id converted to a string, with
				// the nickname as its title.
				RongIM.getInstance().startPrivateChat(
						getThisActivity(),
						selectedReply.getUser().getUserId().longValue() + "",
						selectedReply.getUser().getNickname());
				break;
			// Accept flow, gated by the reply quota. For example, a limit of -1 pays directly; a
			// limit of 3 with count 3 opens VipActivity; a limit of 3 with count 2 pays. The count
			// itself is raised only in response 114.
			case 41:
				EventTracker.trackTabEvent(1);
				selectedReply = (ReplyMessage) msg.obj;
				selectedPosition = msg.arg1;
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + MyApplication.userDataConfig.getReplyLimit()
								+ StringDecoder.decode("") + MyApplication.userDataConfig.getReplyCount());

				// 无限制
				if (MyApplication.userDataConfig.getReplyLimit() == -1) {
					// 发送支付请求
					requestPay(selectedReply.getReplyId(), dateId, null, null, 114);
					// 已达到最大值
				} else if (MyApplication.userDataConfig.getReplyCount() >= MyApplication.userDataConfig
						.getReplyLimit()) {
					openActivityWithClass(VipActivity.class, StringDecoder.decode(""),
							ReplyListActivity.class);
				} else {
					// 发送支付请求
					requestPay(selectedReply.getReplyId(), dateId, null, null, 114);
				}
				break;

			case 42:
				// The selection is stored before the hide request goes out, so response 117 can
				// mark this row with status 8.
				selectedReply = (ReplyMessage) msg.obj;
				selectedPosition = msg.arg1;

				EventTracker.trackBannerEvent();

				// 通知服务器（回应id）隐藏回复
				hideReply(selectedReply.getReplyId());

				break;
			case 43:
				ReplyMessage reply = (ReplyMessage) msg.obj;
				showGoodsDialog(reply.getGoods());
				break;
			default:
				break;
			}
		}
	};
	/** 下拉刷新 */
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			// Pull-to-refresh ends any load-more in progress and reloads page 1 with code 111, so
			// the response replaces the whole list.
			showLoading(StringDecoder.decode(""));
			replyListView.finishLoadMore();
			// 判断网络是否可用
			if (NetworkUtils.isNetworkAvailable(getThisActivity())) {
				// 加载第一页数据
				loadReplyPage(1, 111);

				// 网络不可用
			} else {
				// 延迟结束刷新
				android.os.Handler handler = new android.os.Handler();
				// When offline, finishRefresh is posted 200 ms later so the refresh header still
				// closes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringDecoder.decode(""),
								StringDecoder.decode(""));
						replyListView.finishRefresh();
					}
				}, 200);
				showNetworkError(StringDecoder.decode(""));
			}
		}
	};
	/** 上拉加载 */
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

		@Override
		public void onLoadMore() {
			showLoading(StringDecoder.decode(""));
			replyListView.finishRefresh();

			// 判断网络是否可用
			if (NetworkUtils.isNetworkAvailable(getThisActivity())) {
				// 加载下一页
				loadReplyPage(nextPage, 115);
				// 网络不可用
			} else {
				// 延迟结束加载
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						replyListView.finishLoadMore();
					}
				}, 200);
				showNetworkError(StringDecoder.decode(""));
			}
		}
	};

	protected void showGoodsDialog(Goods item) {
		GoodsDialog goodsDialog = new GoodsDialog(getThisActivity(),
				R.style.Dialog);
		goodsDialog.imageView.setImageURI(Uri.parse(CommonUtils
				.normalizeUrl(item.getImageUrl())));
		goodsDialog.nameText.setText(item.getName());
		// Types 1 and 2 build the price text with different surrounding strings. Any other type
		// leaves the price text unset.
		if (item.getType() == 1) {
			goodsDialog.priceText.setText(StringDecoder.decode("")
					+ CommonUtils.formatNumber(item.getPrice())
					+ StringDecoder.decode(""));
		} else if (item.getType() == 2) {
			goodsDialog.priceText.setText(StringDecoder.decode("")
					+ CommonUtils.formatNumber(item.getPrice())
					+ StringDecoder.decode(""));
		}
		goodsDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 当前用户为空时跳转到发布约会页 */
		if (MyApplication.currentUser == null) {
			// Without a logged-in user the screen redirects and finishes before setContentView, so
			// no views are ever looked up.
			ActivityNavigator.startActivityIfLoggedIn(getThisActivity(),
					CreateDateActivity.class);
			finish();
			return;
		}

		// 应用程序界面
		setContentView(R.layout.yh_date_replylist);

		/** 初始化控件 */
		initTopBar(); // 绑定顶部栏
		// The list and adapter must exist before the first page request, because its response
		// calls refreshReplyData on them. The date id must also be read first, since the request
		// is built from it.
		initListView(); // 绑定约会列表

		/** 获取相关数据 */
		loadDateId(); // 获取约会的id

		// 获取回应列表的第一页数据
		loadReplyPage(1, 111);
	}

	/** 隐藏回复请求 */
	protected void hideReply(String replyId) {
		// 显示加载ProgressDialog
		showProgressDialog(StringDecoder.decode(""));
		// 发送请求
		RequestFactory.stringIntAltRequest(replyId, 1).send(getThisActivity(),
				117, StringDecoder.decode(""));
	}

	/** 立即支付请求 */
	protected void requestPay(String replyId, long dateId, Double double1,
			Double double2, int requestcode) {
		// 显示加载ProgressDialog
		showProgressDialog(StringDecoder.decode(""));
		// 发送请求
		RequestFactory.locationRequest(replyId, dateId, double1, double2).send(getThisActivity(),
				requestcode, StringDecoder.decode(""));
	}

	/**
	 * 绑定约会列表
	 */
	private void initListView() {
		replyListView = (RefreshListView) findViewById(R.id.yh_reply_list_content_listview);
		buyVipButton = (Button) findViewById(R.id.yh_reply_list_buy_vip_btn);
		buyVipLayout = (RelativeLayout) findViewById(R.id.yh_reply_list_buy_vip_rl);

		// 设置控件
		initBuyVipButton();
		// The header is added before initRefreshList calls setAdapter, which older ListView
		// versions require.
		initHeaderView();
		initRefreshList();
	}

	/** 根据是否为VIP显示或隐藏开通VIP栏 */
	private void updateVipBar() {
		// Called from onResume, so the bar reflects a VIP purchase made on another screen as soon
		// as this one returns.
		if (MyApplication.isVipUser()) {
			buyVipLayout.setVisibility(View.GONE);
		} else {
			buyVipLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 设置 立即开通VIP 按钮 */
	private void initBuyVipButton() {
		buyVipButton.setOnClickListener(this);
	}

	/** 设置 列表头部视图 */
	private void initHeaderView() {
		headerView = getThisActivity().getLayoutInflater()
				.inflate(R.layout.yh_date_replylist_header, null);
		replyListView.addHeaderView(headerView);
	}

	/**
	 * 设置 约会列表
	 */
	private void initRefreshList() {
		replyListView.showRefreshing();// 设置刷新显示
		replyListView.setOnRefreshListener(refreshListener); // 设置下拉刷新监听
		replyListView.setCanRefresh(true);// 启动下拉刷新功能
		// Load-more stays off until a first-page response reports that another page exists.
		replyListView.setCanLoadMore(false);// 关闭上拉更多功能
		replyListView.setOnLoadListener(null); // 取消上拉更多监听

		// Handing messageHandler to the adapter is how row taps reach the switch above.
		replyAdapter = new ReplyAdapter(messageHandler, getThisActivity(),
				replyList);
		replyListView.setAdapter(replyAdapter);
	}

	/**
	 * 请求约会的一页数据
	 * 
	 * @param retryCount
	 *            请求的页码
	 * @param requestCode
	 *            发送请求的标识码
	 */
	private void loadReplyPage(int retryCount, int requestCode) {
		// The first argument is the page number sent to itemByIdRequest. The request code decides
		// whether onResponse replaces (111) or appends (115) the results.
		RequestFactory.itemByIdRequest(dateId, retryCount).send(getThisActivity(),
				requestCode);
	}

	/**
	 * 初始化顶栏
	 */
	private void initTopBar() {
		topBarView = new TitleBar2(getThisActivity(),
				findViewById(R.id.yh_reply_list_top));
		topBarView.leftLayout.setVisibility(View.VISIBLE);
		topBarView.titleText.setVisibility(View.VISIBLE);
		topBarView.rightView.setVisibility(View.GONE);
		topBarView.leftLayout.setOnClickListener(this);
		topBarView.titleText.setText(StringDecoder.decode(""));

	}

	/** 刷新加载更多后的数据 */
	private void refreshMoreData() {
		// Runs after new rows were appended to replyList. When no further page exists, load-more
		// is switched off.
		replyAdapter.notifyDataSetChanged();// 刷新数据

		replyListView.finishLoadMore();// 标记上拉加载完毕

		// 存在下一页
		if (hasNextPage) {
			replyListView.setOnLoadListener(loadMoreListener);// 设置上拉下载数据监听
			// 不存在下一页
		} else {
			replyListView.setCanLoadMore(false);// 标记上拉加载功能不可用
		}
	}

	/** 刷新回复页数据 */
	private void refreshReplyData() {
		// 更新适配器数据
		replyAdapter.setData(replyList);

		// 标记下拉刷新完毕
		replyListView.finishRefresh();
		// 存在下一页
		if (hasNextPage) {
			replyListView.setOnLoadListener(loadMoreListener);// 设置加载更多监听
			replyListView.setCanLoadMore(true);// 启动上拉加载功能
			// 只有1页
		} else {
			replyListView.setCanLoadMore(false);// 关闭上拉加载功能
		}

		// 启动下拉刷新功能
		replyListView.setCanRefresh(true);
	}

	/** 获取约会id */
	void loadDateId() {
		// The date id comes from preference storage, not from the launching intent, and every page
		// and pay request uses it.
		dateId = PrefStore.getLong2(StringDecoder.decode(""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置VIP栏
		updateVipBar();

		// Recomputes prices and the pay button when the screen returns while the detail dialog is
		// still open, so they match the current balance.
		if (replyDetailDialog != null && replyDetailDialog.isShowing()) {
			updateDetailDialog();
		}
	}

	/**
	 * Worked example: a reply price of 100.7 gives fullPrice 100 by truncation. If
	 * computeCappedAmount returns 5, the deductible text receives "50" and "5". The discount
	 * choice is then re-applied from the check box tag.
	 */
	private void updateDetailDialog() {
		// 设置单次优惠价格
		unitPrice = CommonUtils.computeCappedAmount(selectedReply.getPrice());
		// 设置全部价格
		fullPrice = (long) selectedReply
				.getPrice().doubleValue(); // 设置 对话框 中优惠数额提示
		replyDetailDialog.deductibleText.setText(CommonUtils
				.getFormattedString(getThisActivity(), new String[] { (unitPrice * 10) + "", unitPrice + "" },
						R.string.reply_date_deductible_desc));

		// 设置支付数额
		payAmount = fullPrice;
		replyDetailDialog.noVipNumText.setText(CommonUtils
				.getFormattedString(getThisActivity(), new String[] { fullPrice + "" },
						R.string.agree_date_novip_num));

		selectDeduction(replyDetailDialog.deductionCheck.getTag());
	}

	/**
	 * The tag is compared with two option strings. With the discount, 100 - 5 gives payAmount 95
	 * and deductionApplied 5; without it, payAmount is 100 and deductionApplied is 0. A tag
	 * matching neither string keeps the earlier payAmount.
	 */
	private void selectDeduction(Object object) {
		String option = (String) object;
		// 不选择优惠
		if (TextUtils.equals(option, StringDecoder.decode(""))) {
			payAmount = fullPrice;
			deductionApplied = 0L;
			replyDetailDialog.deductionCheck
					.setImageResource(R.drawable.deduction_box);
			replyDetailDialog.payAmountText.setText(payAmount + StringDecoder.decode(
					""));
			// 选择优惠
		} else if (TextUtils.equals(option, StringDecoder.decode(""))) {
			payAmount = fullPrice - unitPrice;
			deductionApplied = unitPrice;
			replyDetailDialog.deductionCheck
					.setImageResource(R.drawable.deduction_box_selct);
			replyDetailDialog.payAmountText.setText(payAmount + StringDecoder.decode(
					""));
		}

		// 支付金额
		replyDetailDialog.payAmountText.setText(payAmount + StringDecoder.decode(""));
		// 当前的金额足够支付本次付款
		if ((long) MyApplication.currentUser
				.getBalance().doubleValue() >= payAmount) {
			replyDetailDialog.rechargeTipView
					.setVisibility(View.GONE);
			replyDetailDialog.payButton.setText(StringDecoder.decode(""));
			replyDetailDialog.payButton.setTag(StringDecoder.decode(""));
			// 当前的金额不足支付本次付款
		} else {
			replyDetailDialog.rechargeTipView
					.setVisibility(View.VISIBLE);
			replyDetailDialog.payButton.setText(StringDecoder.decode(""));
			replyDetailDialog.payButton.setTag(StringDecoder.decode(""));
		}
	}

	@Override
	public void onResponse(HttpResponse response, int requestCode) {
		final JSONObject json = response.getJson();

		// Every branch reads an integer result field, where 0 means success, and shows the
		// server's message on failure.
		switch (requestCode) {
		case 111: // 获取回复列表
			int result = json.optInt(StringDecoder.decode(""));
			// 请求成功
			if (result == 0) {
				replyList.clear();
				replyList = JsonParser.parseReplyMessages(response
						.getJson());
				hasNextPage = json.optBoolean(StringDecoder.decode(""
						+ ""));
				// For example, a server page of 1 becomes nextPage 2 for the next load-more
				// request.
				nextPage = json.optInt(StringDecoder.decode(""));
				// 页码+1，也就是 下一页
				nextPage++;
				// 刷新列表
				refreshReplyData();
				// 如果请求失败，则取消刷新
			} else {
				showToast(json.optString(StringDecoder.decode(""))); // 显示错误提示信息
				replyListView.finishRefresh(); // 结束刷新
			}
			break;
		// A successful accept marks the row with status 1 and closes the detail dialog. The used
		// count rises only when the limit is not -1; for example, limit 5 and count 2 become count
		// 3. The location returned by the server is then stored.
		case 114:
			// 隐藏进度
			dismissProgressDialog();
			// 请求成功
			if (json.optInt(StringDecoder.decode("")) == 0) {
				EventTracker.trackInviteEvent();

				showToast(StringDecoder.decode(""));

				selectedReply.setStatus(1);
				replyList.set(selectedPosition, selectedReply);
				replyAdapter.setData(replyList);
				// 关闭回应邀约详情的dialog
				if (replyDetailDialog != null && replyDetailDialog.isShowing()) {
					replyDetailDialog.dismiss();
				}
				// -1为无限次,不需要更改usedcount
				if (MyApplication.userDataConfig.getReplyLimit() != -1) {
					MyApplication.userDataConfig.setReplyCount(MyApplication.userDataConfig
							.getReplyCount() + 1);
				}

				if (reportEnabled) {
					EventTracker.trackNoticeEvent();
				}

				MyApplication.updateLocation(json.optDouble(StringDecoder.decode("")),
						json.optDouble(
								StringDecoder.decode("")));
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("")
								+ MyApplication.userDataConfig.getReplyLimit()
								+ StringDecoder.decode(
										"") + MyApplication.userDataConfig.getReplyCount());

				// 加载用户会话的Tag
				userTagMap = RongMessageHelper
						.loadConversationState(selectedReply.getUser().getUserId().longValue()
								+ "");

				// 首次用户会话
				if (userTagMap == null) {
					userTagMap = new ConcurrentHashMap<String, Object>();
				}

				// When neither of the two stored entries equals its expected value, the flags are
				// saved with a label string; otherwise they are saved with null in that position.
				if (!TextUtils.equals(
						(String) userTagMap.get(StringDecoder.decode("")),
						StringDecoder.decode(""))
						&& !TextUtils.equals(
								(String) userTagMap
										.get(StringDecoder.decode("")),
								StringDecoder.decode(""))) {
					RongMessageHelper
							.saveConversationFlags(selectedReply.getUser().getUserId().longValue()
									+ "", StringDecoder.decode(""),
									false, true, dateId + "");
				} else {
					RongMessageHelper
							.saveConversationFlags(selectedReply.getUser().getUserId().longValue()
									+ "", null, false, true, dateId
									+ "");
				}

				// 发送私信
				sendReplyMessage(selectedReply);
				// 请求失败
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		// A successful hide closes any open confirm dialog and marks the selected row with status
		// 8.
		case 117:
			dismissProgressDialog();
			// 隐藏成功
			if (json.optInt(StringDecoder.decode("")) == 0) {
				// 关闭对话框
				if (confirmDialog != null && confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}

				selectedReply.setStatus(8);
				replyList.set(selectedPosition, selectedReply);
				replyAdapter.setData(replyList);
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;

		case 115:
			int status = json.optInt(StringDecoder.decode(""));// 获取状态
			// 请求成功
			if (status == 0) {
				// 解析回复结果
				final ArrayList<ReplyMessage> replys = JsonParser
						.parseReplyMessages(response.getJson());
				// New rows are appended to the existing list, and the paging state is updated the
				// same way as for the first page.
				replyList.addAll(replys);
				hasNextPage = json.optBoolean(StringDecoder.decode(""
						+ ""));
				nextPage = json.optInt(StringDecoder.decode(""));
				// 页码+1，也就是 下一页
				nextPage++;
				// 刷新加载更多后的列表
				refreshMoreData();
				// 请求失败
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	/**
	 * 给该用户发送消息
	 */
	protected void sendReplyMessage(ReplyMessage msg) {

		// The message body is a fixed text. Its extra field carries the JSON from buildExtraJson,
		// and both send callbacks are empty, so the delivery result is not acted on.
		TextMessage content = TextMessage.obtain(StringDecoder.decode(""));
		content.setExtra(buildExtraJson());
		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE,
				msg.getUser().getUserId().longValue() + "", content, null, null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onError(Integer messageId,
							RongIMClient.ErrorCode e) {
					}

					@Override
					public void onSuccess(Integer messageId) {
					}

				}, null);
	}

	private String buildExtraJson() {
		// Builds two string entries, the second holding the date id as text. A JSONException is
		// only printed, and the entries put so far are still returned.
		JSONObject obj = new JSONObject();
		try {
			obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
			obj.put(StringDecoder.decode(""), dateId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		try {
			// The static release is called from both onPause and onDestroy. Any exception it
			// throws is swallowed so the lifecycle call still reaches super.
			ReplyAdapter.release();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			ReplyAdapter.release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.top_main_left_ll:
			finish();
			break;
		// The confirm dialog's left button only dismisses the dialog.
		case R.id.yh_confirm_reply_vip_left_btn:
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			break;
		// Opens VipActivity with this class passed as the screen to come back to, the same call
		// used when the reply quota is reached.
		case R.id.yh_reply_list_buy_vip_btn:
			openActivityWithClass(VipActivity.class, StringDecoder.decode(""),
					ReplyListActivity.class);
			break;
		default:
			break;
		}
	}
}
