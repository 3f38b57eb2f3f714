/*
 * Builds one feed-post list item from an inflated layout and keeps its subviews in public fields
 * for the caller to fill. The caller sets the post, the list position and a Handler; the listeners
 * installed by the bind methods read those fields only when they fire, not when they are
 * installed. Taps and the Enter key become Handler messages with numeric codes (510, 511, 512,
 * 513, 600, 603, 411), whose arguments carry the item position, pixel offsets or the related
 * object. When no user is logged in, the tap paths call ActivityNavigator instead of the handler.
 * Comment rows replace the comment text with a fixed decoded string for viewers who are not the
 * post owner, the comment's author or its recipient.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserClickableSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;

/**
 * Not a View subclass: it holds the inflated root in itemView, and the caller adds itemView to its
 * own container or list row.
 */
public class DynamicItemView {

    public ImageView vipImg;
    public SimpleDraweeView headImg;
    public TextView timeTx;
    public TextView nameTx;
    public RelativeLayout sexRl;
    public ImageView sexImg;
    public TextView ageTx;
    public TextView temperamentTx;
    public TextView locCityTx;
    public TextView contentTx;
    public TextView contentEllipsisTx;
    public Button zanBtn;
    public Button commentBtn;
    public TextView zanNoTx;
    public TextView commentNoTx;
    public LinearLayout zanLy;
    public LinearLayout commentBtnLy;
    public TextView auditTv;
    public RelativeLayout longTextRl;
    public RelativeLayout topicPushRl;
    public LinearLayout allLl;
    public LinearLayout topicPushTipLl;
    public SimpleDraweeView longTextPic;
    public SimpleDraweeView topicPushPic;
    public TextView longTextTitle;
    public TextView topicPushContent;
    public TextView topicPushDescription;
    public TextView topicPushCoin;
    public Button topicPushBtn;
    /**
     * Post read by the comment and key listeners when they fire; setDynamic must be called before
     * those listeners run, because they call dynamic.getUser() without a null check.
     */
    private Dynamic dynamic;
    /**
     * Item index sent as arg1 of handler messages: messages 510 and 511 send position + 1, while
     * 512, 600, 603 and 411 send it unchanged.
     */
    private int position;
    /**
     * Receives every action message; the comment-button, key, like and comment-row listeners do
     * nothing when it is null.
     */
    private Handler handler;

    public LinearLayout commentLy;//评论容器

    public LinearLayout commentAllLy;//查看全部

    public SimpleDraweeView contentImg;//dynamic_item_img 内容里面的图片
    public Context context;
    public RelativeLayout imgRl;
    public HVListView imgList;
    public RelativeLayout contentRl;
    public ImageView charmImg;
    public RelativeLayout topRl;
    public View itemView;
    public TextView commentTx;

    public RelativeLayout contentPicRl;
    public SimpleDraweeView contentPicImg;
    public ImageView contentVideoImg;

    public RelativeLayout videoRl;
    /**
     * Stays null when the SDK check or the class load in initViews fails, so callers must
     * null-check it before use.
     */
    public TextureVideoView videoView = null;
    public Button videoPlayBtn;//dynamic_detail_videoplay_btn 播放按钮
    public ProgressBar videoProgress;//dynamic_detail_video_pb 加载进度

    public TextView videoTx;
    public EditText editText;

    /**
     * Inflating with a null parent means the layout's root layout params are not applied until the
     * caller attaches itemView to a parent.
     */
    public DynamicItemView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        itemView = layoutInflater.inflate(R.layout.yh_dynamic_item, null);

        this.context = context;
        initViews();

    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * Every id lookup assumes the view exists in yh_dynamic_item; calls such as setMovementMethod
     * and setVisibility that follow would throw on a missing one.
     */
    private void initViews() {
        ageTx = (TextView) itemView.findViewById(R.id.dynamic_item_age_tx);
        temperamentTx = (TextView) itemView.findViewById(R.id.dynamic_item_temperament_tx);
        sexRl = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_sex_rl);
        sexImg = (ImageView) itemView.findViewById(R.id.dynamic_item_sex_img);
        contentTx = (TextView) itemView.findViewById(R.id.dynamic_item_content_tx);
        contentEllipsisTx = (TextView) itemView.findViewById(R.id.dynamic_item_content_ellipsis_tx);
        // LinkMovementMethod lets ClickableSpans in the text react to taps; without it the spans
        // would render but not respond.
        contentTx.setMovementMethod(LinkMovementMethod.getInstance());
        zanNoTx = (TextView) itemView.findViewById(R.id.dynamic_item_zan_no_tx);
        commentNoTx = (TextView) itemView.findViewById(R.id.dynamic_item_comment_no_tx);
        commentTx = (TextView) itemView.findViewById(R.id.dynamic_item_comment_tx);
        headImg = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_head_img);
        auditTv = (TextView) itemView.findViewById(R.id.dynamic_item_audit_tv);
        zanBtn = (Button) itemView.findViewById(R.id.dynamic_item_zan_btn);
        commentBtn = (Button) itemView.findViewById(R.id.dynamic_item_comment_btn);
        zanLy = (LinearLayout) itemView.findViewById(R.id.dynamic_item_zan_ly);
        commentBtnLy = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comment_btn_ly);
        longTextRl = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_longtext_rl);
        longTextPic = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_longtext_pic);
        longTextTitle = (TextView) itemView.findViewById(R.id.dynamic_item_longtext_title);
        allLl = (LinearLayout) itemView.findViewById(R.id.dynamic_item_all_ll);
        topicPushRl = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_topicpush_rl);
        topicPushTipLl = (LinearLayout) itemView.findViewById(R.id.dynamic_item_topicpush_tip_ll);
        topicPushPic = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_topicpush_pic);
        topicPushContent = (TextView) itemView.findViewById(R.id.dynamic_item_topicpush_content);
        topicPushDescription = (TextView) itemView.findViewById(R.id.dynamic_item_topicpush_description);
        topicPushCoin = (TextView) itemView.findViewById(R.id.dynamic_item_topicpush_coin);
        topicPushBtn = (Button) itemView.findViewById(R.id.dynamic_item_topicpush_btn);
        contentPicRl = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_content_pic_rl);
        contentImg = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_img);
        imgRl = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_img_rl);
        imgList = (HVListView) itemView.findViewById(R.id.dynamic_item_img_hlistview);
        charmImg = (ImageView) itemView.findViewById(R.id.dynamic_item_charm_img);
        contentRl = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_content_rl);
        topRl = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_top_rl);
        commentLy = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comment_ly);
        commentAllLy = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comment_qubu_ly);
        vipImg = (ImageView) itemView.findViewById(R.id.dynamic_item_vip_img);
        contentPicImg = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_content_pic_img);
        contentVideoImg = (ImageView) itemView.findViewById(R.id.dynamic_item_content_video_img);
        commentTx.setMovementMethod(LinkMovementMethod.getInstance());
        locCityTx = (TextView) itemView.findViewById(R.id.dynamic_item_locCity_tx);
        timeTx = (TextView) itemView.findViewById(R.id.dynamic_item_time_tx);
        nameTx = (TextView) itemView.findViewById(R.id.dynamic_item_name_tx);
        videoPlayBtn = (Button) itemView.findViewById(R.id.dynamic_detail_videoplay_btn);
        videoTx = (TextView) itemView.findViewById(R.id.dynamic_detail_video_tx);
        videoProgress = (ProgressBar) itemView.findViewById(R.id.dynamic_detail_video_pb);
        videoRl = (RelativeLayout) itemView.findViewById(R.id.dynamic_detail_video_sv_rl);
        // Hidden by default; it is made visible only on the path that tries to create the
        // TextureVideoView below.
        videoRl.setVisibility(View.GONE);
        editText = (EditText) itemView.findViewById(R.id.editText);
        editText.setSelection(editText.getText().length());//光标定位到最后
        editText.requestFocus();
        editText.setFocusable(true);

        // TextureView, which the video view is built on, exists from API 14, so on older devices
        // the container stays GONE and videoView stays null.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            try {
                videoRl.setVisibility(View.VISIBLE);
                videoView = new TextureVideoView(context);
                videoRl.addView(videoView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.setListener(new TextureVideoView.VideoListener() {
                    @Override
                    public void onPrepared() {
                    }

                    @Override
                    public void onCompletion() {
                        // After playback ends, the play button comes back and the video rewinds,
                        // so the next play starts from the beginning.
                        videoPlayBtn.setVisibility(View.VISIBLE);
                        videoView.seekTo(0);
                    }
                });
                videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
            } catch (NoClassDefFoundError ex) {
                // video view unavailable, the item is shown without it
            }
        }
    }

    /**
     * Logged-out users go to a login-gated navigation. Logged-in users send 510, with position + 1
     * and the item's measured height, when they own the post or have a positive balance; otherwise
     * they send 513.
     */
    public void bindCommentClick() {
        commentBtnLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityWithExtraIfLoggedIn(context, DynamicTopicActivity.class, StringDecoder.decode(""), true);
                } else {
                    if (handler != null) {
                        // longValue() is compared because == on two Long objects would compare
                        // references rather than numbers.
                        if (dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue() || MyApplication.hasPositiveBalance()) {
                            handler.obtainMessage(510, position + 1, itemView.getMeasuredHeight()).sendToTarget();
                        } else {
                            handler.obtainMessage(513).sendToTarget();
                        }
                    }
                }
            }
        });
    }

    /**
     * The tag works as a state flag: onKey acts only when the tag equals the decoded value written
     * here, and it rewrites the tag after each handled Enter.
     */
    public void bindKeyListener() {
        editText.setTag(StringDecoder.decode(""));
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key sends the comment
                if ((keyCode ==  KeyEvent.KEYCODE_ENTER) && handler != null && MyApplication.currentUser != null && editText.getTag().equals(StringDecoder.decode(""))) {
                    // The same owner-or-balance rule as the comment button; failing it sends 513
                    // instead of the comment.
                    if (dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue() || MyApplication.hasPositiveBalance()) {
                        // The cleaned, trimmed text is used only to test for emptiness. For
                        // example, "  \n " trims to "" and shows the toast, while "hi\n" passes
                        // and is stored untrimmed at the next step.
                        String trimedText = cleanText(editText.getText().toString().trim());
                        if (trimedText.equals("")) {
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else {
                            dynamic.setCommentContent(editText.getText().toString());
                            // 603 carries the unchanged position, 0 as arg2 and the post itself,
                            // whose commentContent now holds the typed text.
                            handler.obtainMessage(603, position, 0, dynamic).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(513).sendToTarget();
                    }
                    editText.setTag(StringDecoder.decode(""));
                }
                // Returning false lets the EditText also process the key. onKey is called for both
                // key down and key up without an action check, so whether a press sends twice
                // depends on the tag comparison.
                return false;
            }
        });
    }

    /**
     * Newlines become spaces first; then replaceAll treats the decoded string as a regular
     * expression and turns each match into a space.
     */
    protected String cleanText(String text) {
        return text.replace('\n', ' ').replaceAll(StringDecoder.decode(""), " ");
    }

    /**
     * A sex value of 0 selects the woman drawables and any other value selects the man drawables;
     * charmImg is hidden in both branches.
     */
    public void bindUser(User user) {
        if (user.getSex() == 0) {
            charmImg.setVisibility(View.GONE);
            sexRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            sexImg.setImageResource(R.drawable.icon_sex_woman);
        } else {
            charmImg.setVisibility(View.GONE);
            sexRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            sexImg.setImageResource(R.drawable.icon_sex_man);
        }
        // The null check comes before the > 0 comparison because unboxing a null vipLevel would
        // throw.
        if (user.getVipLevel() != null && user.getVipLevel() > 0) {
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            vipImg.setVisibility(View.GONE);
        }
        String userLoc = user.getLocation();
        String userSign = user.getSign();
        // When both location and sign equal the decoded placeholder, the values saved in
        // MyApplication are used instead.
        if(TextUtils.equals(userLoc, StringDecoder.decode("")) && TextUtils.equals(userSign, StringDecoder.decode(""))) {
            userLoc = MyApplication.getSavedSign();
            userSign = MyApplication.getSavedLocation();
        }
        // Both values must be non-null for the formatted city to show; otherwise the field is
        // cleared.
        if (userLoc != null && userSign != null) {
            locCityTx.setText(CommonUtils.formatCityName(userSign, userLoc));
        } else {
            locCityTx.setText("");
        }

        // Concatenating with "" yields a String; setText(int) would treat the age as a string
        // resource id.
        ageTx.setText(user.getAge() + "");
        if (user.getTemperament() == null || user.getTemperament() == 0) {
            temperamentTx.setText("");
        } else {
            // The temperament indexes titlesB directly, so any non-zero value must be below
            // titlesB.length; null and 0 show an empty text.
            temperamentTx.setText(MyApplication.titlesB[user.getTemperament()]);
        }
    }

    /**
     * The Boolean is unboxed, so a null state throws. Each call installs a new like listener that
     * replaces the previous one.
     */
    public void setZanState(Boolean state) {
        if (state) {
            zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }
        zanLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityWithExtraIfLoggedIn(context, DynamicTopicActivity.class, StringDecoder.decode(""), true);
                } else {
                    if (handler != null) {
                        // 600 carries only the position; toggling the like and redrawing the state
                        // are left to the handler's owner.
                        handler.obtainMessage(600, position).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * A null dynamicUid becomes 0, so the owner test in renderComments matches only a current user
     * whose id is 0.
     */
    public void setComments(ArrayList<DynamicComment> comments, int commentCount, Long dynamicUid) {
        /**以前查看全部的设置**/
        String s = StringDecoder.decode("");
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        int width = s.length();
        long duid = dynamicUid == null ? 0 : dynamicUid;
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityWithExtraIfLoggedIn(context, DynamicTopicActivity.class, StringDecoder.decode(""), true);
                } else {
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(StringDecoder.decode("")));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan1, 0, width, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the comment list and the post owner id are passed on.
        renderComments( comments, duid);
        /**以前查看全部设置over**/
    }

    private void renderComments( ArrayList<DynamicComment> comments, long duid) {
        // Clears the rows from the previous binding so that a reused item does not pile up
        // comments.
        commentLy.removeAllViewsInLayout();
        if (comments != null && comments.size() > 0) {
            //加载评论布局
            commentLy.setVisibility(View.VISIBLE);
            for (int i = 0; i < comments.size();i++) {
                final DynamicComment dynamiccomment = comments.get(i);
                // Each comment gets its own inflated row; the row keeps its own TextView with link
                // movement so the name spans are clickable.
                View view = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_commently, null);
                final TextView commentContent = (TextView) view.findViewById(R.id.circle_item_commentContentTx);
                commentContent.setMovementMethod(LinkMovementMethod.getInstance());
                String content = dynamiccomment.getContent() == null ? "" : dynamiccomment.getContent();
                // The text stays visible when the viewer is the post owner, the comment's sender
                // or its recipient. For example, viewer 7 with duid 3 and fromUserId "7" sees it,
                // while viewer 9 gets the replacement string. The ids are compared as Strings
                // because the comment stores them as text.
                if(MyApplication.currentUser == null
                        || (MyApplication.currentUser.getUserId() != duid && !TextUtils.equals(""+ MyApplication.currentUser.getUserId(),dynamiccomment.getFromUserId()) &&
                        !TextUtils.equals(""+ MyApplication.currentUser.getUserId(),dynamiccomment.getToUserId()))) {
                    content = StringDecoder.decode("");//关闭显示的评论内容
                }
                // One-name form: only the sender's name gets a span, covering characters 0 to its
                // length; for "Amy" that is 0..3.
                if (StringDecoder.decode("").equals(dynamiccomment.getToUserId())) {//此评论特指评论作者
                    int start = 0;
                    int end = start + dynamiccomment.getFromUserName().length();
                    String commentString = dynamiccomment.getFromUserName() + StringDecoder.decode("") + content;
                    SpannableString colorSpan = new SpannableString(commentString);
                    colorSpan.setSpan(new UserClickableSpan(context, dynamiccomment.getFromUserId(), dynamiccomment.getFromUserName()),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentContent.setText(colorSpan);
                    commentLy.addView(view);
                } else {
                    int start = 0;
                    int end = start + dynamiccomment.getFromUserName().length();
                    // The recipient span begins two characters after the sender's name, so the
                    // separator concatenated between the names must be exactly two characters
                    // long. For "Amy" to "Bo" the spans are 0..3 and 5..7.
                    int start2 = end + 2, end2 = start2 + dynamiccomment.getToUserName().length();
                    String commentString = dynamiccomment.getFromUserName() + StringDecoder.decode("") + dynamiccomment.getToUserName() + StringDecoder.decode("") + content;
                    SpannableString colorSpan = new SpannableString(commentString);
                    colorSpan.setSpan(new UserClickableSpan(context, dynamiccomment.getFromUserId(), dynamiccomment.getFromUserName()),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    colorSpan.setSpan(new UserClickableSpan(context, dynamiccomment.getToUserId(), dynamiccomment.getToUserName()),
                            start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentContent.setText(colorSpan);
                    commentLy.addView(view);
                }
                // The row-level click competes with the name spans, which is why the time check
                // below uses the span's last click time.
                commentContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MyApplication.currentUser != null) {
                            long currentClickTime = System.currentTimeMillis();
                            long lastClickTime = UserClickableSpan.lastClickTime;
                            // ignore the click if a user name span was clicked within the last 500 ms
                            if(Math.abs((lastClickTime-currentClickTime))>=500) {
                                Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));
                                int locations1[] = new int[2];
                                itemView.getLocationOnScreen(locations1);
                                int locations[] = new int[2];
                                v.getLocationOnScreen(locations);
                                Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+locations1[0]+"  "+locations1[1]+" ");
                                Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+locations[0]+"  "+locations[1]+"  "+v.getMeasuredHeight());
                                if (handler != null) {
                                    // The sender id is compared as text against the current user
                                    // id turned into a String.
                                    if(dynamiccomment.getFromUserId().equals("" + MyApplication.getCurrentUserId())) {
                                        //自己点中自己的评论
                                        if(dynamiccomment.getCommentId() != null) {
                                            // 512 is sent only for comments that have an id, with
                                            // the unchanged position and the item's measured
                                            // height.
                                            handler.obtainMessage(512, position, itemView.getMeasuredHeight(),dynamiccomment).sendToTarget();
                                        }
                                    } else {
                                        //自己点中别人的评论
                                        handler.obtainMessage(511, position + 1, locations[1]-locations1[1]+v.getMeasuredHeight()+10, dynamiccomment).sendToTarget();

                                    }
                                }
                            }
                        }

                    }
                });
            }
        } else {
            // A null or empty list hides the whole comment container.
            commentLy.setVisibility(View.GONE);
        }
    }
}
