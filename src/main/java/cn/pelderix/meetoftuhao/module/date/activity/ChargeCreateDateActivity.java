/*
 * Shows what creating a paid date costs and lets the user offset part of it with discount coins,
 * then either pay or go to recharge. onCreate builds the title bar and views, then loads a cached
 * draft file and CreateDate from CacheManager. refreshView runs again on every resume:
 * computeAmounts runs first, then updateDeductionState keeps payAmount and the pay button's tag in
 * step with the deduction toggle's tag. Submitting uploads the draft file first when there is one
 * (request 333) and chains into the create request (112) from onResponse, so createDate must
 * already be loaded when submitOrder runs.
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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar2;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheManager;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 约付费约会
 */
public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar2 topBar;

    private TextView balanceRemindText;// 余额提示

    /**
     * updateDeductionState sets this button's tag, and payOrCharge reads it to choose between two
     * actions: submit when the coin balance covers payAmount, recharge otherwise.
     */
    private Button payOrChargeBtn;

    /** 支付金额 */
    private long payAmount;

    /** 总金额 */
    private long totalAmount;

    private TextView actualPayNumText;

    private TextView balanceLowText;// 余额不足

    private TextView deductibleCoinText;

    private TextView freeNumText; // 剩余免费次数

    private TextView payPromptNumText; // 付费提示数

    private TextView deductibleDescText; // 可抵扣文字描述

    /**
     * Serves as the deduction toggle. Its tag string alone records whether deduction is on, and
     * refreshView, onClick and submitOrder all read it.
     */
    private ImageView deductibleRadioImg;

    private String[] limitLabels = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };

    /**
     * 最大可抵扣金额
     */
    private long maxDeductible = 0;

    /**
     * 可抵扣露币数量
     */
    private long deductibleCoins = 0;

    /**
     * Reloaded from PrefStore on every resume.
     */
    private long savedId;

    private TextView openVipText; // 开通vip获取免费次数

    private RelativeLayout openVipLayout;

    /**
     * Loaded from cache in checkDate. submitOrder writes payCoins and deductCoins into it, and
     * onResponse adds the uploaded file path before it is sent.
     */
    private CreateDate createDate;

    /**
     * When non-null, submitOrder uploads this file before creating the date; when null, the create
     * request is sent directly.
     */
    private File draftFile;

    /**
     * Holds the path returned by a successful upload response (request 333), which is then copied
     * into createDate.filePath.
     */
    private String uploadedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_date_charge_createdate);
        initTopBar();
        // initViews ends with refreshView, which needs the views and the toggle tag set up first.
        // checkDate runs last, because its cached objects are needed only at submit time.
        initViews();
        checkDate();
    }

    /**
     * A missing cache entry leaves the field null. For draftFile, null selects the path in
     * submitOrder that skips the upload.
     */
    private void checkDate() {
        draftFile = (File) new CacheManager<>().get(StringDecoder.decode(""));

        createDate = (CreateDate) new CacheManager<>().get(StringDecoder.decode(""));
    }

    private void initViews() {
        openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);

        openVipText = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);

        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);

        actualPayNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);// 实付露币数

        balanceLowText = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);// 余额不足

        deductibleCoinText = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx); // 抵扣露币

        freeNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx); // 剩余免费次数

        payPromptNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx); // 付费提示数

        deductibleDescText = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx); // 可抵扣文字描述

        balanceRemindText = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx); // 余额

        deductibleRadioImg = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);

        // The initial tag sets the deduction state that the first refreshView call, a few lines
        // below, will read.
        deductibleRadioImg.setTag(StringDecoder.decode(""));
        deductibleRadioImg.setOnClickListener(this);

        payOrChargeBtn.setOnClickListener(this);
        openVipText.setOnClickListener(this);

        // 开通vip显示文字
        if (MyApplication.isVipUser()) {
            openVipLayout.setVisibility(View.GONE);
        } else {
            openVipLayout.setVisibility(View.VISIBLE);
        }
        refreshView();
    }

    @Override
    protected void onResume() {
        savedId = PrefStore.getLong2(StringDecoder.decode(""));
        // Refreshing on every resume picks up balance and config changes made while another screen
        // was in front.
        refreshView();
        super.onResume();
    }

    private void refreshView() {

        // Must run first, because updateDeductionState at the end uses the totalAmount and
        // deductibleCoins computed here.
        computeAmounts();

        // The charge limit from userDataConfig is formatted into one of two string resources,
        // chosen by whether the user is VIP.
        freeNumText.setText(CommonUtils.getFormattedString(getActivity2(), new String[] { MyApplication.userDataConfig.getChargeLimit() + "" }, MyApplication.isVipUser() ? R.string.free_create_date_num_vip : R.string.free_create_date_num_novip));

        payPromptNumText.setText(CommonUtils.formatNumber(MyApplication.userDataConfig.getCreatePrice().doubleValue()) + StringDecoder.decode(""));

        balanceRemindText.setText(CommonUtils.getFormattedString(getActivity2(), new String[] { CommonUtils.formatNumber(MyApplication.currentUser.getCoinFrees().doubleValue()) + "" }, R.string.reply_date_balance_remind));

        // Reapplies the current toggle state so payAmount and the button reflect the newly
        // computed amounts.
        updateDeductionState(deductibleRadioImg.getTag());
    }

    /**
     * totalAmount is stored at ten times the price, so payAmount is expressed in whole coins. One
     * tag value pays totalAmount / 10, and the other subtracts deductibleCoins. For example, a
     * price of 5 with 2 deductible coins gives 5 or 3. A tag matching neither value leaves
     * payAmount unchanged.
     */
    private void updateDeductionState(Object object) {
        String select = (String) object;
        if (TextUtils.equals(select, StringDecoder.decode(""))) {
            payAmount = totalAmount / 10;
        } else if (TextUtils.equals(select, StringDecoder.decode(""))) {
            payAmount = totalAmount / 10 - deductibleCoins;
        }
        actualPayNumText.setText(payAmount + StringDecoder.decode(""));

        // The coin balance is formatted, parsed back as a long and compared with payAmount to
        // choose the button's text and tag. A balance equal to payAmount counts as enough.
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
        // Scales the price by ten, and the cast truncates toward zero: 5.0 gives 50, and 4.99
        // gives 49.
        totalAmount = (long) (MyApplication.userDataConfig.getCreatePrice().doubleValue() * 10); // 需支付露币

        // The discount coin balance, parsed as a long and compared directly against the scaled
        // totalAmount.
        long dBalanace = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getCoinFrees().doubleValue())); // 优惠露币

        // When the discount balance covers the whole scaled price, all of it is deductible. A
        // price of 5 gives maxDeductible 50 and deductibleCoins 5, so paying with deduction costs
        // 0.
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
        // Only the left area and the title are shown. The left area's clicks go to this activity's
        // onClick.
        topBar = new TitleBar2(getActivity2(), findViewById(R.id.yh_charge_create_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.titleText.setVisibility(View.VISIBLE);
        topBar.rightView.setVisibility(View.GONE);
        topBar.leftLayout.setOnClickListener(this);
        topBar.titleText.setText(StringDecoder.decode(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yh_date_charge_createdate_payorcharge_btn:
            payOrCharge();
            break;
        case R.id.top_main_left_ll:
            finish();
            break;
        case R.id.yh_date_charge_createdate_deductible_radio_img:
            // 抵扣selected/enabled
            String select = (String) deductibleRadioImg.getTag();
            // Switches the tag to the other state and swaps the checkbox image. The deduction text
            // is shown with the selected image and hidden with the plain one, and then payAmount
            // and the button are recomputed for the new state.
            if (TextUtils.equals(select, StringDecoder.decode(""))) {
                deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
                deductibleRadioImg.setTag(StringDecoder.decode(""));
                deductibleCoinText.setVisibility(View.VISIBLE);
                updateDeductionState(StringDecoder.decode(""));
            } else if (TextUtils.equals(select, StringDecoder.decode(""))) {
                deductibleRadioImg.setImageResource(R.drawable.deduction_box);
                deductibleRadioImg.setTag(StringDecoder.decode(""));
                deductibleCoinText.setVisibility(View.GONE);
                updateDeductionState(StringDecoder.decode(""));
            }
            break;
        case R.id.yh_date_charge_createdate_open_vip_tx:
            openActivityWithClass(VipActivity.class, StringDecoder.decode(""), CreateDateActivity.class);
            break;
        default:
            break;
        }
    }

    /**
     * Acts on the button's tag rather than its text. One value submits the order; the other logs
     * an event and opens recharge with this activity's class passed along. Any other tag does
     * nothing.
     */
    private void payOrCharge() {
        String text = (String) payOrChargeBtn.getTag();

        if (TextUtils.equals(text, StringDecoder.decode(""))) {
            submitOrder(1);
        } else if (TextUtils.equals(text, StringDecoder.decode(""))) {
            EventTracker.trackFilterEvent();
            openActivityWithClass(RechargeVoiceActivity.class, StringDecoder.decode(""), ChargeCreateDateActivity.class);
        }
    }

    /**
     * The deduction sent is maxDeductible, in the scaled units, only when the toggle tag matches
     * the deduction-on value, and 0 otherwise. payCoins carries payAmount in whole coins.
     */
    private void submitOrder(int type) {

        String select = (String) deductibleRadioImg.getTag();
        long deductionAmount = 0;

        if (TextUtils.equals(select, StringDecoder.decode(""))) {
            deductionAmount = maxDeductible;
        }

        // The progress dialog cannot be cancelled; it stays up until a response or an upload
        // failure dismisses it.
        showProgressWithoutCancel(StringDecoder.decode(""));

        createDate.payCoins = Double.parseDouble(payAmount + "");
        createDate.deductCoins = Double.parseDouble(deductionAmount + "");

        // With a draft file, the upload goes first as request 333. Its response fills
        // createDate.filePath and only then sends request 112, so the date is created only after
        // the file path is known.
        if (draftFile != null) {

            try {
                RequestFactory.fileOnlyRequest(draftFile).send(getActivity2(), 333, StringDecoder.decode(""));
            } catch (FileNotFoundException e) {
                // Nothing was sent, so no response will arrive to close the progress dialog; it is
                // dismissed here.
                e.printStackTrace();
                dismissProgress();
            }
        } else {
            RequestFactory.createDateRequest(createDate).send(getActivity2(), 112, StringDecoder.decode(""));
        }
    }

    /**
     * Dispatches on the code passed to send: 333 is the upload, 112 the date creation and 901 a
     * paid reply. A nonzero value in the JSON status field counts as failure, and the JSON message
     * is shown.
     */
    @Override
    public void onResponse(HttpResponse response, int what) {
        JSONObject jsonObj = response.getJson();
        switch (what) {
        case 333: // 获取上传文件路径
            if (jsonObj.optInt(StringDecoder.decode("")) == 0) {
                uploadedPath = response.getJson().optString(StringDecoder.decode(""));
                createDate.filePath = uploadedPath;
                RequestFactory.createDateRequest(createDate).send(getActivity2(), 112, StringDecoder.decode(""));
            } else {
                // A failed upload stops the chain before request 112, so progress is closed here.
                dismissProgress();
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }
            break;
        case 112: // 创建约会
            // Progress is dismissed before the result is checked, so both outcomes close it.
            dismissProgress();
            if (jsonObj.optInt(StringDecoder.decode("")) == 0) {
                showToast2(StringDecoder.decode(""));
                // On success, the date content, the returned id and the current user id are
                // stored, and then several stored strings are cleared to null.
                PrefStore.saveString(StringDecoder.decode(""), "" + createDate.content);
                PrefStore.saveLong(StringDecoder.decode(""), response.getJson().optLong(StringDecoder.decode("")));
                PrefStore.saveLong(StringDecoder.decode(""), MyApplication.getCurrentUserId().longValue());
                PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));

                PrefStore.saveString(StringDecoder.decode(""), null);
                PrefStore.saveString(StringDecoder.decode(""), null);
                PrefStore.saveString(StringDecoder.decode(""), null);
                PrefStore.saveString(StringDecoder.decode(""), null);
                PrefStore.saveString(StringDecoder.decode(""), null);

                // CLEAR_TOP combined with SINGLE_TOP reuses a CreateDateActivity already in the
                // task. It closes the screens above that instance and delivers this intent to its
                // onNewIntent instead of starting a new copy.
                Intent intent = new Intent(getActivity2(), CreateDateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                getActivity2().startActivity(intent);
                // The local date count is incremented to match the date just created, and the
                // location is updated from two doubles in the response.
                MyApplication.userDataConfig.setDateCount(MyApplication.userDataConfig.getDateCount() + 1);
                MyApplication.updateLocation(Double.valueOf(jsonObj.optDouble(StringDecoder.decode(""))), Double.valueOf(jsonObj.optDouble(StringDecoder.decode(""))));

                EventTracker.trackCommentEvent();

                AnalyticsEvents.logEvent45();

                finish();
            } else {
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }
            break;
        case 901: // 支付回复成功
            dismissProgress();
            if (jsonObj.optInt(StringDecoder.decode("")) == 0) {
                MyApplication.updateLocation(Double.valueOf(jsonObj.optDouble(StringDecoder.decode(""))), Double.valueOf(jsonObj.optDouble(StringDecoder.decode(""))));
                openActivity(FreeReplyDateActivity.class);
                // Takes one from the stored free reply count and persists the change through
                // saveUserData.
                MyApplication.userDataConfig.setFreeReplyNum(MyApplication.userDataConfig.getFreeReplyNum() - 1);
                MyApplication.saveUserData();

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
