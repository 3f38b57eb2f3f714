/*
 * Shows a user's head photo full screen in a swipeable pager, then fetches more of their photos
 * and offers voice-call and say-hello actions for that user. onCreate reads the User from the
 * intent, binds the views, seeds the picture list with one Pic built from that user, attaches the
 * pager adapter and sends request tag 111 for more pictures. Network results return through
 * handleResponse and handleFailure, keyed by the integer tags 110, 111, 118 and 331. The pics
 * list, the pageViews list and currentIndex are shared by the adapter and the page counter. Each
 * page loads through Fresco, and a postprocessor rescales the bitmap and posts it to the main
 * thread through a Handler.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.BitmapUtils;
import frame.listener.ThrottledClickListener;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Description:查看头像大图
 */
public class HeadImageDetailActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    private RelativeLayout progressLayout;
    private View progressView;
    private Button homeButton;
    private LinearLayout cancelLayout;
    private TextView pageCounter;
    private HackyViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * One inflated page per entry in pics, at the same index. The adapter keeps this same list
     * instance, so initPageViews clears and refills it in place instead of assigning a new list.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Created in initPics with a single seed entry; later results from tag 111 are appended after
     * it.
     */
    private List<Pic> pics;
    /**
     * Zero-based index of the visible page, kept current by onPageSelected and read by
     * updatePageCounter.
     */
    private int currentIndex;

    /**
     * Read from the intent in onCreate; almost every method dereferences it, so it must be
     * present.
     */
    private User user;
    /**
     * Filled only from a successful tag 331 response and passed on to the call screen.
     */
    private Agora agora;

    private LinearLayout voiceCallLayout, sayHelloLayout;
    private ImageView voiceCallIcon, sayHelloIcon;
    private TextView sayHelloText;

    /**
     * The order of steps matters: checkDate must bind pageCounter before initPics updates it, and
     * initPics must fill pageViews before setupViewPager hands that list to the adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_head_photo_detail);
        Window window = getWindow();
        // The window fills the screen width but only wraps its content in height, so the screen
        // appears as a dialog-like panel.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.photo_detail_dialog_style);

        // If this extra is missing, user stays null and the next call, checkDate, fails in
        // refreshButtons.
        user = (User) getIntent().getSerializableExtra(StringDecoder.decode(""));
        checkDate();
        initPics();
        setupViewPager();
        startLoading();
    }

    /**
     * Binds every view and attaches the click and page listeners before refreshButtons reads the
     * user's fields.
     */
    private void checkDate() {
        viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        pageCounter = (TextView) findViewById(R.id.photo_detail_top_tx);
        homeButton = (Button) findViewById(R.id.photo_detail_home);
        progressLayout = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
        progressView = findViewById(R.id.photo_detail_progress);
        voiceCallLayout = (LinearLayout) findViewById(R.id.photo_detail_voice_call_ll);
        voiceCallIcon = (ImageView) findViewById(R.id.photo_detail_voice_call_iv);
        sayHelloLayout = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
        sayHelloIcon = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
        sayHelloText = (TextView) findViewById(R.id.photo_detail_sayhello_tv);

        viewPager.setOnPageChangeListener(this);
        cancelLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sayHelloLayout.setOnClickListener(this);

        // Only the voice-call button goes through ThrottledClickListener with this activity and
        // 1000, so its clicks reach onClick through that wrapper, not directly.
        voiceCallLayout.setOnClickListener(new ThrottledClickListener(this, 1000));

        refreshButtons();
    }

    /**
     * The voice-call button shows only when calls are enabled and the balance is positive.
     * Say-hello is disabled when rank is above 0, or when rank is 0 and charm is 1. For example,
     * rank 0 with charm 0 stays enabled, and rank -1 is enabled whatever the charm is. After a
     * successful greeting, charm is set to 1 and this method runs again, so a rank 0 user's button
     * turns grey.
     */
    private void refreshButtons() {
        if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
            voiceCallLayout.setVisibility(View.VISIBLE);
            voiceCallIcon.setVisibility(View.VISIBLE);
        } else {
            voiceCallLayout.setVisibility(View.GONE);
            voiceCallIcon.setVisibility(View.GONE);
        }
        // 不可打招呼时置灰
        if (user.getRank() > 0 || (user.getRank() == 0 && user.getCharm() == 1)) {
            sayHelloIcon.setVisibility(View.GONE);
            sayHelloText.setText(StringDecoder.decode(""));
            sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
            sayHelloLayout.setEnabled(false);
        } else {
            sayHelloIcon.setVisibility(View.VISIBLE);
            sayHelloText.setText(StringDecoder.decode(""));
            sayHelloLayout.setEnabled(true);
        }
    }

    /**
     * The seed Pic takes its small URL from user.getJob() and its big URL from user.getHobby().
     * The counter therefore starts at page 1 of a size of 1 until tag 111 answers.
     */
    private void initPics() {
        pics = new ArrayList<>();
        Pic pic = new Pic();
        pic.setSmallUrl(user.getJob());
        pic.setBigUrl(user.getHobby());
        pics.add(pic);
        initPageViews();
        updatePageCounter();
    }

    /**
     * Inflates with a null parent, so no parent layout params are applied. Every call rebuilds the
     * whole list, including pages that were already shown.
     */
    private void initPageViews() {
        pageViews.clear();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < pics.size(); i++) {
            View view = inflater.inflate(
                    R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(view);
        }
    }

    /**
     * Joins the one-based page number, a decoded separator and the total. For example,
     * currentIndex 0 with 3 pics gives "1", the separator, then "3".
     */
    private void updatePageCounter() {
        pageCounter.setText((currentIndex + 1) + StringDecoder.decode("") + pics.size());
    }

    private void setupViewPager() {
        // Keeps one page alive on each side of the current one, so swiping between neighbours does
        // not re-run instantiateItem.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);
        pagerAdapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Sends the user id with 0 under tag 111. The loading animation then runs until handleResponse
     * or handleFailure clears it for that tag.
     */
    private void startLoading() {
        RequestFactory.longIntRequest(user.getUserId(), 0)
                .execute(this, 111, StringDecoder.decode(""));
        progressView.startAnimation(createLoadingAnimation());
    }

    /**
     * Slides the progress view from x offset 0 to the full parent width while scaling its width
     * from 0 to 1. Both parts repeat forever, take 2000 ms per cycle and share one accelerating
     * interpolator.
     */
    private Animation createLoadingAnimation() {
        AnimationSet mAnimationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f,
                1.0f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        mAnimationSet.addAnimation(translateAnimation);
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.setInterpolator(new AccelerateInterpolator());
        mAnimationSet.setDuration(2000);
        return mAnimationSet;
    }

    /**
     * Voice-call and say-hello both lead to network requests, whose results arrive in
     * handleResponse under tags 331 and 118.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_detail_cancel:
                finish();
                break;
            case R.id.photo_detail_home:
                openUserHome(user.getUserId());
                finish();
                break;
            case R.id.photo_detail_voice_call_ll:
                if (CallUtils.isCallAvailable()) {
                    // Compares the value from currentUser.getLongitude() with the configured
                    // minimum call balance. At or above it, the dialog opens as type 1, which
                    // offers the call; below it, an analytics event fires and the dialog opens as
                    // type 2, which offers recharge.
                    if (MyApplication.currentUser.getLongitude() >= MyApplication.userDataConfig.getMinCallBalance()) {
                        showPayDialog(1, 1);
                    } else {
                        AnalyticsEvents.voiceCallBalanceLow();
                        showPayDialog(2, 1);
                    }
                } else {
                    showToast(StringDecoder.decode(""));
                }
                break;
            case R.id.photo_detail_sayhello_ll:
                // Sends the user id and gender as strings, plus 1, under tag 118. Both boxed
                // values are unboxed here, so neither may be null.
                showLoading(null);
                RequestFactory
                        .stringStringIntRequest(
                                "" + user.getUserId().longValue(),
                                "" + user.getGender().intValue(), 1)
                        .execute(getActivity(), 118, StringDecoder.decode(""));
                break;
        }
    }

    /**
     * Only the stay action depends on dialogType. Type 1 requests a call for the given minutes
     * with recall count 0, type 2 opens RechargeVoiceActivity with extra value 1, and any other
     * type does nothing but dismiss.
     */
    private void showPayDialog(final int dialogType, final int minutes) {
        final FcoinPromptDialog dialog = new FcoinPromptDialog(getActivity(), dialogType);
        dialog.setListener(new FcoinPromptDialog.PromptListener() {
            @Override
            public void onExitClick() {
                dialog.dismiss();
            }

            @Override
            public void onStayClick() {
                switch (dialogType) {
                    case 1:
                        requestVoiceCall(minutes, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), 1);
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
     * Does nothing when CallUtils.canRequestCall() is false. Otherwise it shows a loading state
     * and sends tag 331, whose handler dismisses it again.
     */
    private void requestVoiceCall(int minutes, int recallNum) {
        if (CallUtils.canRequestCall()) {
            showLoading(StringDecoder.decode(""));
            RequestFactory.longIntIntRequest(user.getUserId(), minutes, recallNum)
                    .execute(getActivity(), 331, StringDecoder.decode(""));
        }
    }


    /**
     * The user's own id opens MeHomeActivity. Any other id is first stored in PrefStore and then
     * OthersHomeActivity opens. With no logged-in user, ActivityNavigator is asked to start this
     * same activity with a true extra. The slide transition is applied in every branch.
     */
    private void openUserHome(long userId) {
        if (MyApplication.currentUser != null) {
            if (userId == MyApplication.getCurrentUserId()) {
                openActivity(MeHomeActivity.class);
            } else {
                PrefStore.saveLong(StringDecoder.decode(""),
                        userId);
                openActivity(OthersHomeActivity.class);
            }
        } else {
            ActivityNavigator.startActivityWithExtraIfLoggedIn(
                    HeadImageDetailActivity.this,
                    HeadImageDetailActivity.class, StringDecoder.decode(""), true);
        }
        overridePendingTransition(R.anim.push_left_in_no_alpha,
                R.anim.push_left_out_no_alpha);
    }

    @Override
    public void handleFailure(int tag) {
        super.handleFailure(tag);
        switch (tag) {
            case 111:
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void handleResponse(HttpResponse response, int tag) {
        super.handleResponse(response, tag);
        JSONObject jo = response.getJson();
        switch (tag) {
            // Tag 110 is only sent from the failure branch of tag 331. On a zero result it only
            // logs the id parsed from the reply.
            case 110:
                if (jo.optInt(StringDecoder.decode("")) == 0) {
                    int positionId = JsonParser.parseAgoraWithId(response.getJson()).getId();
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + positionId);
                }
                break;
            case 111:
                // The loading bar is hidden before the result is checked, so it also disappears
                // when the result is non-zero.
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);

                int picListResult = jo.optInt(StringDecoder.decode(""));
                // New pictures are appended after the seed entry. For example, 3 parsed pics give
                // 4 in total, all 4 page views are re-inflated, and the counter shows the total 4.
                // An empty result leaves the pager unchanged.
                if (picListResult == 0) {
                    List<Pic> partPics = JsonParser.parsePics(jo);
                    if (!partPics.isEmpty()) {
                        pics.addAll(partPics);
                        initPageViews();
                        pagerAdapter.notifyDataSetChanged();
                        updatePageCounter();
                    }
                }
                break;

            case 118:
                // Ends the loading state that onClick started for the greeting.
                dismissProgress();
                int ret = jo.optInt(StringDecoder.decode(""));
                if (ret == 0) {
                    showToast(StringDecoder.decode(""));
                    // Setting charm to 1 makes refreshButtons disable the say-hello button for a
                    // rank 0 user, so the same user cannot be greeted twice from this screen.
                    user.setCharm(1);
                    refreshButtons();

                    Greet greet = JsonParser.parseGreet(response.getJson());
                    sendGreetMessage(greet);
                    AnalyticsEvents.sayHelloSuccess();
                } else {
                    showToast(jo.optString(StringDecoder.decode("")));
                }
                break;
            case 331: {
                dismissProgress();
                int requestResult = jo.optInt(StringDecoder.decode(""));
                if (requestResult == 0) {
                    // A second field equal to 1 means the call can go ahead. When the caller and
                    // callee ids are equal, the break leaves the switch at once, which also skips
                    // the location update below.
                    if (jo.optInt(StringDecoder.decode("")) == 1) {
                        AnalyticsEvents.voiceCallAccepted();

                        agora = JsonParser.parseAgora(response.getJson());
                        if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
                            showToast(StringDecoder.decode(""));
                            break;
                        } else {
                            user.setLevel(1);
                            // Opens the call screen with the user, the parsed Agora data, false
                            // and 1002. The user's level is set to 1 beforehand.
                            openActivityWithFourExtras(ChatSingleCallActivity.class, StringDecoder.decode(""), user, StringDecoder.decode(""), agora,
                                    StringDecoder.decode(""), false, StringDecoder.decode(""), 1002);
                        }
                    } else {
                        AnalyticsEvents.voiceCallRejected();

                        String msg = jo.optString(StringDecoder.decode(""));
                        showToast(TextUtils.isEmpty(msg) ? StringDecoder.decode("") : msg);
                    }
                    // Runs in both the accepted and rejected branches. It updates only when the
                    // field is present and not JSON null, and it passes null as the first
                    // argument.
                    if (!jo.isNull(StringDecoder.decode(""))) {
                        MyApplication.updateLocation(null, jo.optDouble(StringDecoder.decode("")));
                    }
                } else {
                    showToast(StringDecoder.decode(""));
                    // A non-zero call result shows a toast and sends tag 110 with 2, 4, the
                    // current time in milliseconds, 0 and 0.
                    RequestFactory
                            .conditionalRequest(
                                    2,
                                    4,
                                    System.currentTimeMillis(), 0, 0)
                            .execute(getActivity(), 110, StringDecoder.decode(""));
                }
                break;
            }
        }
    }

    /**
     * Sends the greeting text, with its extra, to the user's private conversation, but only while
     * the Rong connection is CONNECTED; otherwise it just shows a toast. A failed send is ignored.
     */
    protected void sendGreetMessage(final Greet greet) {
        final Integer typeId = greet.getTypeId();
        TextMessage textMessage = TextMessage.obtain(greet.getContent());
        textMessage.setExtra(greet.getExtra());

        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                    "" + user.getUserId().longValue(),
                    textMessage, null, null,
                    new RongIMClient.SendMessageCallback() {

                        @Override
                        public void onSuccess(Integer messageId) {
                            // After a successful send, a flag is saved, and the conversation's
                            // stored state is then created or updated with the greeting type,
                            // education and gender.
                            PrefStore.saveBoolean(StringDecoder.decode(""), true);
                            Object conversationState = RongMessageHelper.loadConversationState("" + user.getUserId().longValue());
                            if (conversationState == null) {
                                // ConcurrentHashMap rejects null values. That is why each nullable
                                // field, such as education, typeId or gender, is replaced by a
                                // decoded default string before it is put.
                                ConcurrentHashMap<String, Object> stateMap = new ConcurrentHashMap<>();
                                stateMap.put(StringDecoder.decode(""), user.getEducation() == null ? StringDecoder.decode("")
                                        : "" + user.getEducation().intValue());
                                stateMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                                stateMap.put(StringDecoder.decode(""),
                                        typeId == null ? StringDecoder.decode("")
                                                : "" + typeId.intValue());
                                stateMap.put(StringDecoder.decode(""), true);
                                stateMap.put(StringDecoder.decode(""),
                                        user.getGender() == null ? StringDecoder.decode("")
                                                : "" + user.getGender().intValue());
                                RongMessageHelper
                                        .saveConversationMap(
                                                "" + user.getUserId().longValue(),
                                                stateMap);
                            } else {
                                // An existing state is updated in place. The nulls passed here go
                                // to saveConversationState, not into a ConcurrentHashMap.
                                RongMessageHelper.saveConversationState("" + user.getUserId().longValue(), null,
                                        typeId == null ? StringDecoder.decode("") : "" + typeId.intValue(), true,
                                        user.getEducation() == null ? StringDecoder.decode("") : "" + user.getEducation().intValue(),
                                        user.getGender() == null ? StringDecoder.decode("") : "" + user.getGender().intValue(), null, null, null);
                            }
                            RongMessageHelper
                                    .saveDefaultCount("" + user.getUserId().longValue(), 1);
                            // Fetches the latest 2 messages. If the result is null or holds at
                            // most 1 message, meaning only this greeting, the conversation is
                            // removed on the UI thread. Errors from this lookup are ignored.
                            RongIM.getInstance()
                                    .getLatestMessages(
                                            Conversation.ConversationType.PRIVATE,
                                            "" + user.getUserId().longValue(),
                                            2,
                                            new RongIMClient.ResultCallback<List<Message>>() {

                                                @Override
                                                public void onSuccess(
                                                        List<Message> messages) {
                                                    if (messages == null
                                                            || messages.size() <= 1) {
                                                        runOnUiThread(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                RongIM.getInstance()
                                                                        .removeConversation(
                                                                                Conversation.ConversationType.PRIVATE,
                                                                                "" + user.getUserId().longValue(),
                                                                                null);
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onError(
                                                        RongIMClient.ErrorCode e) {
                                                }
                                            });
                        }

                        @Override
                        public void onError(Integer messageId,
                                            RongIMClient.ErrorCode e) {
                        }
                    }, null);
        } else {
            showToast(StringDecoder.decode(""));
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (viewPager != null) {
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int index) {
        currentIndex = index;
        updatePageCounter();
    }

    /**
     * Does not inflate pages itself; it hands out the views already built in the activity's
     * pageViews list, by position.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<View> pageViews;
        /**
         * The adapter is built from onCreate, so this no-argument Handler binds to the main
         * looper. Message 100 carries a map built by PhotoBitmapSubscriber, which lets the view
         * updates run on the UI thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 100: {
                        @SuppressWarnings("unchecked")
                        ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
                        if (map != null) {
                            PhotoView pv = (PhotoView) map
                                    .get(StringDecoder.decode(""));
                            Bitmap bitmap = (Bitmap) map
                                    .get(StringDecoder.decode(""));
                            // The drawee is cleared and hidden only when both the PhotoView and
                            // the bitmap are present, so a missing bitmap leaves the Fresco image
                            // on screen.
                            if (pv != null && bitmap != null) {
                                pv.setImageBitmap(bitmap);
                                SimpleDraweeView draweeView = (SimpleDraweeView) map
                                        .get(StringDecoder.decode(""));
                                if (draweeView != null) {
                                    draweeView.setImageBitmap(null);
                                    draweeView.setVisibility(View.GONE);
                                }
                            }
                            ImageView loading = (ImageView) map
                                    .get(StringDecoder.decode(""));
                            if (loading != null) {
                                // The loading view's drawable must be an AnimationDrawable, or
                                // this cast throws.
                                AnimationDrawable anim = (AnimationDrawable) loading
                                        .getDrawable();
                                anim.stop();
                                loading.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                }
            }
        };

        public PhotoPagerAdapter(List<View> pageViews) {
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.pageViews = pageViews == null ? new ArrayList<View>() : pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page View itself is the key object, because instantiateItem returns the page.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; pageViews still holds it, so the same page
            // can be added again later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            System.out.println(StringDecoder.decode("")
                    + position);
            View page = HeadImageDetailActivity.this.pageViews.get(position);
            ImageView loading = (ImageView) page
                    .findViewById(R.id.yh_user_photo_detail_item_loading);
            PhotoView photoView = (PhotoView) page
                    .findViewById(R.id.yh_user_photo_detail_item_img);
            final SimpleDraweeView draweeView = (SimpleDraweeView) page.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            draweeView.setVisibility(View.VISIBLE);

            // Both URLs go through CommonUtils.normalizeUrl before parsing. The small URL is the
            // low-res request, and the big URL is the main request.
            Uri uri = Uri.parse(CommonUtils.normalizeUrl(pics.get(position).getSmallUrl()));
            final Uri bmpUri = Uri.parse(CommonUtils.normalizeUrl(pics.get(position).getBigUrl()));
            // The full-size image is decoded at no more than half the screen size; for example, a
            // 1080x1920 screen gives a 540x960 resize.
            final ImageRequest bmpRequest = ImageRequestBuilder.newBuilderWithSource(bmpUri)
                    .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                    .setPostprocessor(new PhotoBitmapSubscriber(photoView, draweeView, loading)).build();
            final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            final AbstractDraweeController controller = controllerBuilder
                    .setControllerListener(new PhotoControllerListener(loading, draweeView, uri, photoView))
                    .setLowResImageRequest(ImageRequest.fromUri(uri))
                    .setImageRequest(bmpRequest)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
            container.addView(page);
            return page;
        }

        /**
         * Runs as a Fresco postprocessor on the decoded full-size bitmap. It produces a scaled
         * copy for the zoomable PhotoView, not for the drawee.
         */
        class PhotoBitmapSubscriber extends BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView draweeView;
            private ImageView loadingView;

            public PhotoBitmapSubscriber(PhotoView pv, SimpleDraweeView sv, ImageView iv) {
                photoView = pv;
                draweeView = sv;
                loadingView = iv;
            }

            @Override
            public String getName() {
                // Returns a decoded fixed name.
                return StringDecoder.decode("");
            }

            @Override
            public void process(Bitmap bitmap) {
                int maxWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
                int maxHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
                if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        maxWidth = MyApplication.deviceInfo.maxImageSize;
                    } else {
                        maxHeight = MyApplication.deviceInfo.maxImageSize;
                    }
                }
                Bitmap clipped = BitmapUtils.scaleBitmap(bitmap, maxWidth, maxHeight);

                // 交给主线程显示处理后的图片
                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
                // The map holds 4 entries under decoded keys, and the handler reads each one back
                // by the same keys.
                map.put(StringDecoder.decode(""), photoView);
                map.put(StringDecoder.decode(""), clipped);
                map.put(StringDecoder.decode(""), draweeView);
                map.put(StringDecoder.decode(""), loadingView);
                handler.obtainMessage(100, map).sendToTarget();
            }
        }

        /**
         * Drives the loading spinner for one page. When the load fails, it retries once with the
         * small URL as the only request.
         */
        class PhotoControllerListener extends BaseControllerListener<ImageInfo> {
            private ImageView loadingView;
            private SimpleDraweeView draweeView;
            private Uri imageUri;
            private PhotoView photoView;
            private AnimationDrawable draweeAnim;

            /**
             * The spinner is started only if the loading view is already visible, and its drawable
             * must be an AnimationDrawable.
             */
            public PhotoControllerListener(ImageView iv, SimpleDraweeView sv, Uri uri, PhotoView pv) {
                loadingView = iv;
                draweeView = sv;
                imageUri = uri;
                photoView = pv;
                draweeAnim = (AnimationDrawable) loadingView.getDrawable();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    draweeAnim.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // Runs when the final image is set and stops the spinner.
                draweeAnim.stop();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                draweeAnim.stop();
                loadingView.setVisibility(View.GONE);

                ImageRequest bmpRequest = ImageRequestBuilder
                        .newBuilderWithSource(imageUri)
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                        .setPostprocessor(new PhotoBitmapSubscriber(photoView, draweeView, loadingView)).build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                AbstractDraweeController controller = controllerBuilder
                        .setImageRequest(bmpRequest).setOldController(draweeView.getController()).build();
                draweeView.setController(controller);
            }
        }
    }
}
