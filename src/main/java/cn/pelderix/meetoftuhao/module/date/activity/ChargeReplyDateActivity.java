/*
 * Shows what replying to a date costs and lets a non-VIP user offset part of it with discount
 * coins, then either pay or go to recharge. VIP users are sent to FreeReplyDateActivity both in
 * onCreate and when a new intent arrives. checkDate binds the views and runs refreshView, as
 * onResume also does; refreshView recomputes amounts in computeAmounts and then lets
 * updateDeductionState set payAmount, the toggle image and the pay button's tag. Submitting sends
 * a single request (901) carrying savedId, payAmount and the deduction, and a successful response
 * stores the outcome under keys suffixed with savedId.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar2;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import org.json.JSONObject;

/**
 * 回复约会
 */
public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar2 topBar;

    private TextView balanceRemindText;// 余额提示

    /**
     * updateDeductionState sets this button's tag, and payOrCharge reads it to choose between
     * submitting and opening recharge.
     */
    private Button payOrChargeBtn;

    /** 支付金额 */
    private long payAmount;

    /** 实付露币 */
    private TextView actualPayNumText;

    /** 余额不足 */
    private TextView balanceLowText;

    private TextView deductibleCoinText;

    private TextView freeNumText; // 剩余免费次数

    private TextView payPromptNumText; // 付费提示数

    private TextView deductibleDescText; // 可抵扣文字描述

    /**
     * Serves as the deduction toggle. Its tag string decides the pay amount, the checkbox image
     * and what submitOrder sends.
     */
    private ImageView deductibleRadioImg;

    private TextView openVipText; // 开通vip获取免费次数

    private RelativeLayout openVipLayout;

    /**
     * refreshView indexes this array with the reply limit level minus one, so levels 1 to 9 are
     * valid. Any other level throws ArrayIndexOutOfBoundsException.
     */
    private String[] limitLabels = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };

    /** 总金额 */
    private long totalAmount;

    /**
     * 最大可抵扣金额
     */
    private long maxDeductible = 0;

    /**
     * 可抵扣露币数量
     */
    private long deductibleCoins = 0;

    /**
     * Reloaded on each resume. It is sent with the reply request and appended to the pref keys
     * written on success.
     */
    private long savedId;

    /** 抵扣金额 */
    private long deductionAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not end onCreate, so the layout and views below are still set up before
        // the activity closes.
        if (MyApplication.isVipUser()) {
            openActivity(FreeReplyDateActivity.class);
            finish();
        }

        setContentView(R.layout.yh_date_charge_replydate);

        initTopBar();
        // checkDate binds views and calls refreshView, so it has to come after setContentView.
        checkDate();
    }

    private void checkDate() {
        openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);

        openVipText = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);

        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);

        actualPayNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);// 实付露币数

        balanceLowText = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);// 余额不足

        deductibleCoinText = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx); // 抵扣露币

        freeNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx); // 剩余免费次数

        payPromptNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx); // 付费提示数

        deductibleDescText = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx); // 可抵扣文字描述

        balanceRemindText = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx); // 余额

        deductibleRadioImg = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);
        // The initial tag is chosen before the first refreshView call reads it.
        deductibleRadioImg.setTag(StringDecoder.decode(""));
        deductibleRadioImg.setOnClickListener(this);

        payOrChargeBtn.setOnClickListener(this);
        openVipText.setOnClickListener(this);

        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // savedId is re-read on every resume so a submit uses the latest stored value, and
        // refreshView picks up any balance changes.
        savedId = PrefStore.getLong2(StringDecoder.decode(""));
        refreshView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance does not pass through onCreate again, so the VIP redirect is repeated
        // here.
        if (MyApplication.isVipUser()) {
            openActivity(FreeReplyDateActivity.class);
            finish();
        }
    }

    private void refreshView() {

        // 开通vip显示文字
        if (MyApplication.isVipUser()) {
            openVipLayout.setVisibility(View.GONE);
        } else {
            openVipLayout.setVisibility(View.VISIBLE);
        }

        // Must come before updateDeductionState, which reads the totalAmount and deductibleCoins
        // computed here.
        computeAmounts();

        // Level 1 selects limitLabels[0], and the chosen label is formatted into the reply limit
        // message.
        freeNumText.setText(CommonUtils.getFormattedString(getActivity2(), new String[] { limitLabels[MyApplication.userDataConfig.getReplyLimitLevel() - 1] }, R.string.charge_reply_date_limit_num));

        payPromptNumText.setText(CommonUtils.formatNumber(MyApplication.userDataConfig.getReplyPrice().doubleValue()) + StringDecoder.decode(""));

        balanceRemindText.setText(CommonUtils.getFormattedString(getActivity2(), new String[] { CommonUtils.formatNumber(MyApplication.currentUser.getCoinFrees().doubleValue()) + "" }, R.string.reply_date_balance_remind));

        updateDeductionState(deductibleRadioImg.getTag());
    }

    /**
     * Besides setting payAmount, this also sets the checkbox image and the visibility of the
     * deduction text, so every refresh rebuilds a consistent look from the tag. Pay is totalAmount
     * / 10, less deductibleCoins in the selected state: a price of 3 with 1 deductible coin gives
     * 3 or 2.
     */
    private void updateDeductionState(Object object) {
        String select = (String) object;
        if (TextUtils.equals(select, StringDecoder.decode(""))) {
            deductibleRadioImg.setImageResource(R.drawable.deduction_box);
            payAmount = totalAmount / 10;
            deductibleCoinText.setVisibility(View.GONE);
        } else if (TextUtils.equals(select, StringDecoder.decode(""))) {
            deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
            payAmount = totalAmount / 10 - deductibleCoins;
            deductibleCoinText.setVisibility(View.VISIBLE);
        }

        actualPayNumText.setText(payAmount + StringDecoder.decode(""));

        // The formatted coin balance is parsed as a long. A balance equal to payAmount is enough
        // to show the submit state.
        long myBalance = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getCoins().doubleValue())); // 我的露币余额

        if (myBalance >= payAmount) {
            balanceLowText.setVisibility(View.GONE);
            payOrChargeBtn.setText(StringDecoder.decode(""));
            payOrChargeBtn.setTag(StringDecoder.decode(""));
        } else {
            balanceLowText.setVisibility(View.VISIBLE);
            payOrChargeBtn.setText(StringDecoder.decode(""));
            payOrChargeBtn.setTag(StringDecoder.decode(""));
        }
    }

    /**
     * 计算可抵扣露币
     */
    private void computeAmounts() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.currentUser.getCoinFrees());
        // Scales the price by ten, and the cast truncates it: 3.0 gives 30.
        totalAmount = (long) (MyApplication.userDataConfig.getReplyPrice().doubleValue() * 10); // 需支付露币

        long dBalanace = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getCoinFrees().doubleValue())); // 优惠露币

        // A discount balance of at least 30 makes all 3 coins deductible, with maxDeductible 30.
        if (dBalanace >= totalAmount) {
            // 抵扣露币够付
            maxDeductible = totalAmount;
            deductibleCoins = totalAmount / 10;
        } else {
            // 抵扣露币不够付
            deductibleCoins = Long.parseLong(CommonUtils.formatNumber(Math.floor(Double.parseDouble(dBalanace / 10 + ""))));
            maxDeductible = deductibleCoins * 10;
        }

        deductibleDescText.setText(CommonUtils.getFormattedString(getActivity2(), new String[] { maxDeductible + "", deductibleCoins + "" }, R.string.reply_date_deductible_desc));

        deductibleCoinText.setText(StringDecoder.decode("") + deductibleCoins + StringDecoder.decode(""));
    }

    private void initTopBar() {
        // Only the left area and the title are shown. The left area's clicks are routed to this
        // activity's onClick.
        topBar = new TitleBar2(getActivity2(), findViewById(R.id.yh_charge_reply_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.titleText.setVisibility(View.VISIBLE);
        topBar.rightView.setVisibility(View.GONE);
        topBar.leftLayout.setOnClickListener(this);
        topBar.titleText.setText(StringDecoder.decode(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yh_date_charge_replydate_payorcharge_btn:
            payOrCharge();
            break;
        case R.id.top_main_left_ll:
            finish();
            break;
        case R.id.yh_date_charge_replydate_deductible_radio_img:
            // 抵扣selected/enabled
            String select = (String) deductibleRadioImg.getTag();
            // Swaps only the tag and the text visibility; updateDeductionState then sets the image
            // that matches the new tag.
            if (TextUtils.equals(select, StringDecoder.decode(""))) {
                deductibleRadioImg.setTag(StringDecoder.decode(""));
                deductibleCoinText.setVisibility(View.VISIBLE);
                updateDeductionState(StringDecoder.decode(""));
            } else if (TextUtils.equals(select, StringDecoder.decode(""))) {
                deductibleRadioImg.setTag(StringDecoder.decode(""));
                deductibleCoinText.setVisibility(View.GONE);
                updateDeductionState(StringDecoder.decode(""));
            }
            break;
        case R.id.yh_date_charge_replydate_open_vip_tx:
            openActivityWithClass(VipActivity.class, StringDecoder.decode(""), FreeReplyDateActivity.class);
            break;

        default:
            break;
        }
    }

    /**
     * One tag value submits the order; the other logs an event and opens recharge with this class
     * passed along. Any other tag does nothing.
     */
    private void payOrCharge() {
        String text = (String) payOrChargeBtn.getTag();

        if (TextUtils.equals(text, StringDecoder.decode(""))) {
            submitOrder(1);
        } else if (TextUtils.equals(text, StringDecoder.decode(""))) {
            EventTracker.trackGuideEvent();
            openActivityWithClass(RechargeVoiceActivity.class, StringDecoder.decode(""), ChargeReplyDateActivity.class);
        }
    }

    private void submitOrder(int type) {
        String select = (String) deductibleRadioImg.getTag();

        // deductionAmount is a field so that onResponse can later record whether a deduction was
        // sent. It is reset to 0 and set to maxDeductible only in the selected state.
        deductionAmount = 0;
        if (TextUtils.equals(select, StringDecoder.decode(""))) {
            deductionAmount = maxDeductible;
        }

        showLoading(StringDecoder.decode(""));
        // Sends type, savedId, the pay amount in whole coins and the deduction in scaled units as
        // one request, answered under code 901.
        RequestFactory.locationIntRequest(type, savedId, Double.parseDouble(payAmount + ""), Double.parseDouble(deductionAmount + "")).send(getActivity2(), 901, StringDecoder.decode(""));
    }

    @Override
    public void onResponse(HttpResponse response, int what) {
        JSONObject jsonObj = response.getJson();
        switch (what) {
        case 901: // 支付回复成功
            // Progress is closed before the status check, so both success and failure dismiss it.
            dismissProgress();
            if (jsonObj.optInt(StringDecoder.decode("")) == 0) {
                showToast2(StringDecoder.decode(""));
                MyApplication.updateLocation(Double.valueOf(jsonObj.optDouble(StringDecoder.decode(""))), Double.valueOf(jsonObj.optDouble(StringDecoder.decode(""))));
                PrefStore.saveString(StringDecoder.decode("") + savedId, StringDecoder.decode(""));
                // Stores "1" when no deduction was sent and "2" otherwise, under a key ending in
                // savedId.
                PrefStore.saveString(StringDecoder.decode("") + savedId, deductionAmount == 0 ? "1" : "2");
                openActivity(FreeReplyDateActivity.class);
                finish();
            } else {
                showToast2(jsonObj.optString(StringDecoder.decode("")));
            }
            break;
        default:
            break;
        }
    }
}
