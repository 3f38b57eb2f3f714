/*
 * Builds the signed-in user's own hub screen: avatar, district text, a capped balance taken from
 * getLongitude, badges driven by the MyApplication.appConfig counters, and rows that each open
 * another screen through one shared click listener. onCreate either redirects and finishes when
 * MyApplication.currentUser is null, or inflates the layout and binds every view in
 * registerMessageReceiver. onResume then fills those views from currentUser, refreshes the badges
 * in checkDate and sends request 111, whose reply in onRequestResult stores and shows a new
 * balance. Purchase, exchange-code and cloakroom rows are hidden according to
 * MyApplication.userDataConfig and isDefaultConfig, and a guidance overlay appears from onStart
 * while a preference flag reads true.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.ImageLoadRequest;
import frame.upload.HttpResponse;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * headerViews, the openActivity helpers, getActivity2 and the request callbacks overridden below
 * all come from BaseWithRedActivity.
 */
public class MineActivity extends BaseWithRedActivity {


    private ImageView avatarImg, vipIcon;// 用戶头像
    private TextView userIdTx,//用戶id
            fcoinTx,//粉币
            fansNewsTx;
    private TextView giftNewsTx;//禮物
    private TextView gainFcoinNewsTx;//赚取粉币
    private RelativeLayout personalLayout;//個人資料
    private RelativeLayout dateManageLayout;// 約會列表
    private RelativeLayout gainFcoinLayout;// 赚取粉币

    /**
     * Pattern comes from a decoded string; the same instance formats the balance in onResume and
     * in onRequestResult, so both paths render alike.
     */
    Format moneyFormat = new DecimalFormat(StringDecoder.decode(""));

    /**
     * Set to 1 when onCreate redirected away for lack of a user and to 0 once the layout is built;
     * onDestroy writes its preference flag only when this is 0.
     */
    private int redirected;
    private RelativeLayout settingLayout;// 设置
    private RelativeLayout cloakroomLayout;// 衣帽间
    private RelativeLayout myFriendLayout;// 我的觅好
    private RelativeLayout bookstoreLayout;
    private RelativeLayout vipLayout;// 冲VIP
    private RelativeLayout exchangeCodeLayout;//兑换碼
    private RelativeLayout prepaidLayout;// 點擊咨詢客服

    private RelativeLayout guidanceLayout;//引導


    private TextView signBtn;//簽到
    private TextView signBtnTwo;//簽到

    /**
     * Filled in registerMessageReceiver from a stored preference string and read by the phone row
     * click, so a number bound after this screen was created is seen only on the next creation.
     */
    private Boolean phoneBound = false;
    private String phoneNumber;

    private RelativeLayout phoneLayout;//點擊進入提現記錄要是未綁定則跳到綁定界面
    private TextView phoneTx;



    /**
     * One listener serves every clickable row; it dispatches on the view id, so a new row needs
     * both a setOnClickListener call in registerMessageReceiver and a case here.
     */
    View.OnClickListener clickListener = new View.OnClickListener()

    {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_mine_personal_rl:
                    openActivityClearTop(MeHomeActivity.class);
                    break;
                // Both sign buttons open the same screen; onResume keeps only one of them visible
                // at a time.
                case R.id.user_mine_sign_btn:// 签到
                    openActivity(SignActivity.class);


                    break;
                case R.id.user_mine_sign_btn2:// 签到

                    openActivity(SignActivity.class);
                    break;
                case R.id.user_mine_prepaid_rl:

                    openActivity(PrepaidActivity.class);
                    break;
                case R.id.user_mine_vip_rl:
                    // When the two decoded strings match, VipActivity gets two extras with
                    // MineActivity passed as one of them; otherwise
                    // MyApplication.fallbackTargetClass is cleared first and a single extra is
                    // passed.
                    if(StringDecoder.decode("").equals(StringDecoder.decode(""))){
                        openActivityWithTwoExtras(VipActivity.class, StringDecoder.decode(""),
                                MineActivity.class, StringDecoder.decode(""),StringDecoder.decode(""));

                    }else{
                        MyApplication.fallbackTargetClass = null;
                        openActivityWithExtra(VipActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));

                    }
                    break;
                case R.id.user_mine_gain_fcion_rl:
                    // The analytics event is sent before navigation, so it is counted even if the
                    // next screen fails to open.
                    MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                    openActivityClearTopWithExtra(GainFcionActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                case R.id.user_mine_datemanage_rl:
                    // Clearing the news counter here means checkDate hides fansNewsTx when this
                    // screen resumes, since that badge shows getNewsCount.
                    MyApplication.appConfig.setNewsCount(0);
                    openActivityClearTop(CreateDateListActivity.class);
                    break;
                case R.id.user_mine_phone_rl:
                    // With a stored number the cash screen receives it as an extra; with none the
                    // user goes to phone binding instead. Each branch ends with its own break.
                    if (phoneBound) {
                        openActivityWithExtra(CashSetActivity.class, StringDecoder.decode(""), phoneNumber);
                        break;

                    } else {
                        openActivity(PhoneBoundActivity.class);
                        break;
                    }
                case R.id.user_mine_setting_rl:
                    openActivityClearTop(SettingMainActivity.class);
                    break;
                case R.id.user_mine_exchange_code_rl:
                    openActivity(ExchangeCodeActivity.class);
                    break;

                case R.id.user_mine_cloakroom_rl:
                    // Outside the default config, the shared otherUser is cleared and goodsList
                    // reset to an empty Vector before PackageActivity opens, so it starts with no
                    // leftover data; in the default config only a toast appears.
                    if (!MyApplication.isDefaultConfig()) {
                        MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                        MyApplication.otherUser = null;
                        MyApplication.goodsList = new Vector<>();
                        openActivityClearTop(PackageActivity.class);
                    } else {
                        showToast2(StringDecoder.decode(""));
                    }
                    break;
                case R.id.user_mine_myfriment_rl:
                    // Resets the friend counter before opening the follows list, the same way the
                    // date row resets the news counter.
                    MyApplication.appConfig.setFriendCount(0);

                    openActivityClearTop(MyFollowsActivity.class);
                    break;
                case R.id.user_mine_bookstore_rl:
                    openActivityWithTwoExtras(EmbedHtmlActivity.class,
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    break;
            }
        }
    };


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The date counter is zeroed on every creation, even when the user check below then
        // redirects.
        MyApplication.appConfig.setDateCount(0);

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Without a user, startActivityIfLoggedIn is handed this class and the screen finishes at
        // once.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivity2(), MineActivity.class);
            redirected = 1;
            // Calling finish inside onCreate skips onStart and onResume, so the views that were
            // never bound are not touched.
            finish();
            return;
        }
        setContentView(R.layout.yh_user_mine);

        redirected = 0;
        // Must run after setContentView, because every findViewById inside it needs the inflated
        // layout.
        registerMessageReceiver();


    }

    /**
     * Appends the user id to today's date formatted with a decoded pattern, so user 42 yields the
     * date text followed by "42"; returns false only when that exact string equals the stored
     * preference, true otherwise, and false when there is no user.
     */
    private Boolean isBirthdayToday() {

        if (MyApplication.currentUser != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
            String date_str = sdf.format(new Date()) + MyApplication.currentUser.getUserId();
            if (date_str.equals(PrefStore.getString2(StringDecoder.decode(""))))
                return false;
            else
                return true;

        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        super.onResume();

        MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
        // headerViews is created in registerMessageReceiver, which onCreate always runs before
        // onResume is reached.
        headerViews.selectTab(headerViews.mineTab);

        if (MyApplication.currentUser != null) {

            Logger.log(StringDecoder.decode(""), MyApplication.currentUser.getJob());
            // The avatar address is read from getJob; the default drawable is shown when loading
            // fails, and 200 is passed as the size argument.
            new ImageLoadRequest(MyApplication.currentUser.getJob(), StringDecoder.decode("")).load(avatarImg, R.drawable.login_avatar_default, 200);
            userIdTx.setText(MyApplication.currentUser.getDistrict());

            // Balances above 1000000 are capped for display: 2500000 shows the formatted 1000000
            // followed by a decoded suffix, while 999 shows just the formatted 999.
            if (MyApplication.currentUser.getLongitude() > 1000000) {
                fcoinTx.setText(moneyFormat.format(1000000) + StringDecoder.decode(""));
            } else {
                fcoinTx.setText("" + moneyFormat.format(MyApplication.currentUser.getLongitude()));
            }
            // The VIP icon is hidden when getAge is null or 0 and shown for any other value.
            if (MyApplication.currentUser.getAge() == null || MyApplication.currentUser.getAge() == 0) {
                vipIcon.setVisibility(View.GONE);

            } else {
                vipIcon.setVisibility(View.VISIBLE);
            }
            // The null check guards against missing layout views; otherwise isBirthdayToday picks
            // which of the two sign buttons is visible.
            if ((signBtn != null) && (signBtnTwo != null)) {
                if (isBirthdayToday()) {
                    signBtn.setVisibility(View.VISIBLE);
                    signBtnTwo.setVisibility(View.GONE);

                } else {
                    signBtn.setVisibility(View.GONE);
                    signBtnTwo.setVisibility(View.VISIBLE);

                }
            }

        }
        // Badges are refreshed from local counters first; request 111 then fetches the balance,
        // handled in onRequestResult.
        checkDate();
        RequestFactory.noArgRequest().send(getActivity2(), 111, StringDecoder.decode(""));

    }

    @Override
    protected void onStart() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // The preference default is true, so the overlay appears on the first start when nothing
        // has been stored yet.
        if (PrefStore.readBoolean(StringDecoder.decode(""), true)) {
            showRateDialog();
        }
        super.onStart();
    }

    /**
     * Shows the guidance overlay; the first touch hides it, stores false under a preference key
     * and returns true so the touch goes no further.
     */
    private void showRateDialog() {
        guidanceLayout = (RelativeLayout) findViewById(R.id.mine_guidance_rl);
        guidanceLayout.setVisibility(View.VISIBLE);
        guidanceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guidanceLayout.setVisibility(View.GONE);
                PrefStore.saveBoolean(StringDecoder.decode(""), false);

                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        // Skipped for a redirected instance, so a screen that was never shown does not change this
        // preference.
        if (PrefStore.readBoolean(StringDecoder.decode(""), true) && redirected == 0) {

            PrefStore.saveBoolean(StringDecoder.decode(""), false);
        }

        super.onDestroy();
    }

    /**
     * Despite the name, it only binds views, attaches clickListener and applies the config-based
     * visibility; no receiver is registered here.
     */
    void registerMessageReceiver() {

        // 礼物
        giftNewsTx = (TextView) findViewById(R.id.user_mine_gift_news_tx);
        fansNewsTx = (TextView) findViewById(R.id.user_mine_fans_news_tx);
        // 赚取粉币
        gainFcoinNewsTx = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
        // 粉币
        fcoinTx = (TextView) findViewById(R.id.user_mine_fcoin_tx);

        // Creates the bottom bar that onResume selects the mine tab on.
        headerViews = new MainBottomBar(getActivity2(), findViewById(R.id.yh_bottom));

        // 赚取粉币
        gainFcoinLayout = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
        gainFcoinLayout.setOnClickListener(clickListener);

        // 约会列表
        dateManageLayout = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
        dateManageLayout.setOnClickListener(clickListener);
        // 個人資料
        personalLayout = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
        personalLayout.setOnClickListener(clickListener);
        // 设置
        settingLayout = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
        settingLayout.setOnClickListener(clickListener);
        // 頭像
        userIdTx = (TextView) findViewById(R.id.user_mine_userid_tx);
        avatarImg = (ImageView) findViewById(R.id.user_mine_head_img);
        // 衣帽间
        cloakroomLayout = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
        cloakroomLayout.setOnClickListener(clickListener);
        // 我的觅好
        myFriendLayout = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
        myFriendLayout.setOnClickListener(clickListener);
        // 粉币小店
        bookstoreLayout = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
        bookstoreLayout.setOnClickListener(clickListener);
        // 会员特权
        vipLayout = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
        vipLayout.setOnClickListener(clickListener);
        // 点击咨询客服
        prepaidLayout = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
        prepaidLayout.setOnClickListener(clickListener);

        // 簽到
        signBtn = (TextView) findViewById(R.id.user_mine_sign_btn);
        signBtnTwo = (TextView) findViewById(R.id.user_mine_sign_btn2);
        signBtn.setOnClickListener(clickListener);
        signBtnTwo.setOnClickListener(clickListener);
        vipIcon = (ImageView) findViewById(R.id.user_mine_userid_iv_vip);
        // 兑换码
        exchangeCodeLayout = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
        exchangeCodeLayout.setOnClickListener(clickListener);

        //默认配置和审核的时候显示和隐藏购买项

        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isReviewing()) {
            // While userDataConfig reports reviewing, the service, VIP, shop and earning rows are
            // hidden.
            prepaidLayout.setVisibility(View.GONE);//咨询客服
            vipLayout.setVisibility(View.GONE);
            bookstoreLayout.setVisibility(View.GONE);//粉币小店
            gainFcoinLayout.setVisibility(View.GONE);//赚取粉币入口
        }
        // The shop row is hidden on every path, whatever the review state.
        bookstoreLayout.setVisibility(View.GONE);

        // The exchange-code row stays visible only when userDataConfig exists and its exchange
        // status is exactly 1; a null config hides it.
        if (MyApplication.userDataConfig != null) {
            if (MyApplication.userDataConfig.getExchangeStatus() != 1) {
                exchangeCodeLayout.setVisibility(View.GONE);//充值码
            }
        } else {
            exchangeCodeLayout.setVisibility(View.GONE);//充值码
        }

        // The cloakroom row follows isDefaultConfig, matching the toast branch in the click
        // handler.
        cloakroomLayout.setVisibility(MyApplication.isDefaultConfig() ? View.GONE : View.VISIBLE);

        phoneTx = (TextView) findViewById(R.id.user_mine_phone_rl_tv);
        phoneLayout = (RelativeLayout) findViewById(R.id.user_mine_phone_rl);
        phoneLayout.setOnClickListener(clickListener);
        // A non-empty stored string marks the phone as bound and becomes phoneNumber; the label
        // text differs between the two cases.
        if (!TextUtils.isEmpty(PrefStore.getString2(StringDecoder.decode("")))) {
            phoneBound = true;
            phoneNumber = PrefStore.getString2(StringDecoder.decode(""));
            phoneTx.setText(StringDecoder.decode(""));
        } else {
            phoneTx.setText(StringDecoder.decode(""));
            phoneBound = false;
        }

    }



    /**
     * Every key code, not only back, goes to handleBackPress, and returning true consumes the
     * event.
     */
    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {

        handleBackPress();
        return true;

    }

    @Override
    public void onRequestResult(HttpResponse response, int what) {
        // The superclass sees the response before the status check below.
        super.onRequestResult(response, what);
        JSONObject json = response.getJson();
        switch (what) {
            case 111:

                // Only a status of 0 updates anything; any other status leaves the balance
                // untouched.
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    Double dateCount = json.optDouble(StringDecoder.decode(""));


                    Double newCount = json.optDouble(StringDecoder.decode(""));


                    // The fetched value replaces getLongitude on the shared user object and is
                    // saved, so later screens and the next onResume read the new balance; the
                    // display cap is the same as in onResume.
                    if (newCount != null && MyApplication.currentUser != null) {
                        MyApplication.currentUser.setLongitude(newCount);
                        MyApplication.saveUserData();
                        if (MyApplication.currentUser.getLongitude() > 1000000) {
                            fcoinTx.setText(moneyFormat.format(1000000) + StringDecoder.decode(""));
                        } else {
                            fcoinTx.setText("" + moneyFormat.format(MyApplication.currentUser.getLongitude()));
                        }
                    }
                }

                break;

            case 222:
                if (json.optInt(StringDecoder.decode("")) == 0) {


                }
                break;

            default:
                break;
        }

    }

    /**
     * A failed request leaves the balance label as onResume set it.
     */
    @Override
    public void onRequestError(int what) {

    }


    /**
     * Recomputes badge visibility from MyApplication.appConfig; called from onResume, so it
     * reflects counters cleared by the row clicks.
     */
    @Override
    public void checkDate() {

        // The fans badge shows the raw news count, e.g. 3 shows "3", and is hidden at zero or
        // below.
        if (MyApplication.appConfig.getNewsCount() > 0) {
            fansNewsTx.setVisibility(View.VISIBLE);
            fansNewsTx.setText(MyApplication.appConfig.getNewsCount() + "");
        } else {
            fansNewsTx.setVisibility(View.GONE);
        }

        if (MyApplication.appConfig.getDateCount() + MyApplication.appConfig.getFriendCount() > 0) {

        }

        // The gift badge mirrors hasGiftNews directly.
        if (MyApplication.appConfig.hasGiftNews()) {
            giftNewsTx.setVisibility(View.VISIBLE);
        } else {
            giftNewsTx.setVisibility(View.GONE);
        }

        if (MyApplication.appConfig.hasGainNews()) {
            gainFcoinNewsTx.setVisibility(View.GONE);
        } else {
            gainFcoinNewsTx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {

    }
}
