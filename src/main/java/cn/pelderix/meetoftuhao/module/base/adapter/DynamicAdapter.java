/*
 * Binds each Dynamic in the list to a recycled feed row. A row shows the author, a greeting
 * button, a media image sized from the stored dimensions, the text, like and comment counts, an
 * inline comment list and a comment input. The adapter changes no data and sends no network calls;
 * each user action becomes a Handler message (701, 703, 705, 510, 511, 512, 513, 603) that the
 * owning screen must handle. getView writes the indentText and imageController fields as scratch
 * state for one bind, so their values only hold for the row being bound.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserClickableSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页动态列表adapter
 */
public class DynamicAdapter extends BaseAdapter {

    /**
     * Used to inflate comment rows, build UserClickableSpans, show toasts and start activities
     * from the click listeners.
     */
    private Context context;
    /**
     * getCount, getItem, getItemId and the click handlers all read this list directly, so a caller
     * who changes it must call notifyDataSetChanged or use setDynamics.
     */
    public List<Dynamic> dynamics;
    private Handler handler;

    /**
     * Holds the controller built for the most recently bound row; each media case overwrites it
     * before it is attached.
     */
    private com.facebook.drawee.interfaces.DraweeController imageController;
    /**
     * Both are fixed in the constructor: maxImageHeight caps an image's computed height, and
     * imageWidth is the width each image is scaled to.
     */
    private int maxImageHeight, imageWidth;
    /**
     * Set true only for type -2 rows, where the text gets a leading indent in step with the topic
     * icon shown for that type; it is reset at the start of each bind.
     */
    private boolean indentText;
    private ScreenInfo screen;

    /**
     * The handler receives every action message from the rows, and the caller owns the list.
     */
    public DynamicAdapter(Context context, Handler handler, List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        this.handler = handler;
        this.context = context;

        screen = MyApplication.deviceInfo;
        // Sizes come from the device info once. For example, a 1920 px screen where 104 dp is 312
        // px gives a 1608 px cap, and a 1080 px width less 24 dp (72 px) gives a 1008 px image
        // width.
        maxImageHeight = screen.screenHeight - screen.dpToPx(104);
        imageWidth = screen.screenWidth - screen.dpToPx(24);
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the dynamic's own id, not its position.
        return dynamics.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder vh;
        // Views are looked up only when a row is first inflated. A recycled row reuses the holder
        // stored in its tag, so every view below must be fully reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);

            vh = new DynamicViewHolder();
            vh.dynamicImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_img); // 动态图
            vh.contentText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_tx); // 动态描述
            vh.topicIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_img); // 话题图标
            vh.likeCountText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_zan_num_tx); // 点赞数
            vh.commentCountText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_num_tx); // 评论数
            vh.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_head_img); // 用户头像
            vh.nameText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_name_tx); // 用户名称
            vh.cityText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_city_tx); // 用户所在位置
            vh.videoIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_video_img); // 视频播放图标
            vh.imageLayout = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_img_rl); // 动态照片类型布局
            vh.multiImageLayout = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_rl); // 多图类型布局
            vh.multiImageCountText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_tx); // 多图数量
            vh.vipImage = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_vipLevel_img); // vip等级
            vh.greetButton = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn); // 打招呼按钮
            vh.greetText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv); // 打招呼文字
            vh.greetIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_img); // 打招呼图标
            vh.womanLayout = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_woman_ly); // 女性布局
            vh.womanAgeText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_woman_age_tx); // 女性年龄
            vh.manLayout = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_man_ly); // 男性布局
            vh.manAgeText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_man_age_tx); // 男性年龄
            vh.temperamentText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_temperament_tx); // 性格
            vh.likeNoText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_zan_no_tx); // 点赞数
            vh.commentNoText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_no_tx); // 评论数
            vh.allCommentsText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_tx); // 查看全部评价数
            vh.likeLayout = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_zan_ly); // 点赞布局
            vh.allCommentsLayout = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_comment_qubu_ly); // 查看全部评价
            vh.commentEdit = (EditText) convertView.findViewById(R.id.yh_home_dynamics_item_editText); // 评论输入框
            // Runs once per inflated row and puts the cursor after any text already in the input.
            vh.commentEdit.setSelection(vh.commentEdit.getText().length()); // 光标移至末尾
            vh.actionLayout = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_comment_btn_ly); // 功能按钮布局
            vh.likeButton = (Button) convertView.findViewById(R.id.yh_home_dynamics_item_zan_btn); // 点赞按钮
            vh.commentListLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_comment_ly); // 评论列表
            convertView.setTag(vh);
        } else {
            vh = (DynamicViewHolder) convertView.getTag();
        }

        // Both the dynamic and its user are captured as finals, because the click listeners
        // created below read them later.
        final Dynamic dynamic = dynamics.get(position);
        final User user = dynamic.getUser();

        // 打招呼状态
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + user.getGreetStatus());
        // A body type of exactly 0 shows a disabled, plain greeting button. Any other value,
        // including null, shows the active style and sends message 703 with the row position when
        // the button is tapped.
        if (user.getBodyType() != null && user.getBodyType() == 0) {
            vh.greetIcon.setVisibility(View.GONE);
            vh.greetText.setText(StringDecoder.decode(""));
            vh.greetText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            vh.greetButton.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
            vh.greetButton.setEnabled(false);
        } else {
            vh.greetIcon.setVisibility(View.VISIBLE);
            vh.greetText.setText(StringDecoder.decode(""));
            vh.greetText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            vh.greetButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
            vh.greetButton.setEnabled(true);

            // The listener is set again on each bind, so a recycled row posts the position it was
            // last bound to.
            vh.greetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(703, position).sendToTarget();
                }
            });
        }

        // 动态类型：0：视频，1：图片，2：信息
        String imageUrl = "";
        // Both stay 0 when neither an image URL nor a thumbnail URL is present; scaledHeight then
        // treats the image as square.
        int originalImageWidth = 0, originalImageHeight = 0;
        // Reset here because only the type -2 case turns it on, and the value left over from the
        // previous row must not leak into this one.
        indentText = false;
        // Hidden by default; only a picture dynamic with more than one image shows it again.
        vh.multiImageLayout.setVisibility(View.GONE);
        if (dynamic.getType() != null) {
            switch (dynamic.getType()) {
                case 0:
                    vh.imageLayout.setVisibility(View.VISIBLE);
                    vh.videoIcon.setVisibility(View.VISIBLE);
                    vh.topicIcon.setVisibility(View.GONE);
                    // The full image and its stored size take priority. The thumbnail is used only
                    // when there is no image URL, and its double-valued size is cut down to int.
                    if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
                        originalImageWidth = dynamic.getImageWidth();
                        originalImageHeight = dynamic.getImageHeight();
                        imageUrl = dynamic.getImageUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
                        originalImageWidth = Double.valueOf(dynamic.getThumbWidth()).intValue();
                        originalImageHeight = Double.valueOf(dynamic.getThumbHeight()).intValue();
                        imageUrl = dynamic.getThumbUrl();
                    }

                    // For example, a 500×800 image at an imageWidth of 1008 gives 800*1008/500 =
                    // 1612. That is above a 1608 cap, so targetHeight becomes 1608.
                    int heightMatchWidth = scaledHeight(originalImageWidth, originalImageHeight, imageWidth);
                    int targetHeight = heightMatchWidth > maxImageHeight ? maxImageHeight : heightMatchWidth;

                    // The view is laid out as a screenWidth square whatever targetHeight is; the
                    // computed height only sets the decode size passed to the loader.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MyApplication.deviceInfo.screenWidth, MyApplication.deviceInfo.screenWidth);
                    vh.dynamicImage.setLayoutParams(params);
                    // The image is requested at the row width and half the target height, so the
                    // 1608 px example above loads at 1008×804.
                    imageController = ImageLoader.loadImage(vh.dynamicImage,
                            Uri.parse(CommonUtils.normalizeUrl(imageUrl)),
                            imageWidth, targetHeight / 2);
                    vh.dynamicImage.setController(imageController);
                    break;
                case 1:
                    vh.imageLayout.setVisibility(View.VISIBLE);
                    vh.videoIcon.setVisibility(View.GONE);
                    vh.topicIcon.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(dynamic.getImageUrl())) { // 原图地址存在
                        originalImageWidth = dynamic.getImageWidth();
                        originalImageHeight = dynamic.getImageHeight();
                        imageUrl = dynamic.getImageUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getThumbUrl())) { // 缩略图地址存在
                        originalImageWidth = Double.valueOf(dynamic.getThumbWidth()).intValue();
                        originalImageHeight = Double.valueOf(dynamic.getThumbHeight()).intValue();
                        imageUrl = dynamic.getThumbUrl();
                    }

                    heightMatchWidth = scaledHeight(originalImageWidth, originalImageHeight, imageWidth);
                    targetHeight = heightMatchWidth > maxImageHeight ? maxImageHeight : heightMatchWidth;

                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + originalImageWidth + StringDecoder.decode("") + originalImageHeight + StringDecoder.decode("") + targetHeight + StringDecoder.decode("") + imageWidth);
                    params = new RelativeLayout.LayoutParams(MyApplication.deviceInfo.screenWidth, MyApplication.deviceInfo.screenWidth);
                    vh.dynamicImage.setLayoutParams(params);
                    imageController = ImageLoader.loadImage(vh.dynamicImage,
                            Uri.parse(CommonUtils.normalizeUrl(imageUrl)),
                            imageWidth, targetHeight / 2);
                    vh.dynamicImage.setController(imageController);
                    Logger.log(StringDecoder.decode(""), "" + imageUrl);
                    // 多图时
                    if (dynamic.getImageCount() > 1) {
                        vh.multiImageLayout.setVisibility(View.VISIBLE);
                        vh.multiImageCountText.setText("" + dynamic.getImageCount());
                    }
                    break;
                case -2:
                    // Type -2 works like a picture dynamic, but it shows the topic icon and
                    // indents the text.
                    indentText = true;
                    vh.imageLayout.setVisibility(View.VISIBLE);
                    vh.videoIcon.setVisibility(View.GONE);
                    vh.topicIcon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
                        originalImageWidth = dynamic.getImageWidth();
                        originalImageHeight = dynamic.getImageHeight();
                        imageUrl = dynamic.getImageUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
                        originalImageWidth = Double.valueOf(dynamic.getThumbWidth()).intValue();
                        originalImageHeight = Double.valueOf(dynamic.getThumbHeight()).intValue();
                        imageUrl = dynamic.getThumbUrl();
                    }

                    heightMatchWidth = scaledHeight(originalImageWidth, originalImageHeight, imageWidth);
                    targetHeight = heightMatchWidth > maxImageHeight ? maxImageHeight : heightMatchWidth;

                    params = new RelativeLayout.LayoutParams(MyApplication.deviceInfo.screenWidth, MyApplication.deviceInfo.screenWidth);
                    vh.dynamicImage.setLayoutParams(params);
                    imageController = ImageLoader.loadImage(vh.dynamicImage,
                            Uri.parse(CommonUtils.normalizeUrl(imageUrl)),
                            imageWidth, targetHeight / 2);
                    vh.dynamicImage.setController(imageController);
                    break;
                case 2:
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    // A text-only dynamic hides the whole image area. The image loader is not
                    // called, and imageController keeps its previous value.
                    vh.imageLayout.setVisibility(View.GONE);
                    vh.topicIcon.setVisibility(View.GONE);
                    break;
            }
        }

        String textContent = dynamic.getContent(); // 动态正文内容
        // 动态文字描述
        if (TextUtils.isEmpty(textContent)) { // 为空时，隐藏控件
            vh.contentText.setVisibility(View.GONE);
        } else {
            vh.contentText.setVisibility(View.VISIBLE);
            // Substitution is tried only when the dynamic has a non-empty placeholder value.
            // Otherwise the content is shown as is, with the same indent rule.
            if (dynamic.getPlaceholderValue() != null && !dynamic.getPlaceholderValue().equals("")) {
                List<Integer> index = new ArrayList<>();
                Pattern pattern2 = Pattern.compile(StringDecoder.decode(""));
                Matcher matcher2 = pattern2.matcher(textContent);
                // Match start positions are collected only to learn whether the pattern occurs at
                // all; the positions themselves are not used afterwards.
                while (matcher2.find()) {
                    index.add(matcher2.start());
                }
                if (index.size() > 0) {
                    // This is a literal replacement of every occurrence of a fixed token, separate
                    // from the regex used to detect a match.
                    textContent = textContent.replace(StringDecoder.decode(""), dynamic.getPlaceholderValue());
                    if (indentText) {
                        // Seven leading spaces are the indent used for type -2 rows in all three
                        // branches.
                        vh.contentText.setText("       " + textContent);
                    } else {
                        vh.contentText.setText(textContent);
                    }
                } else {
                    if (indentText) {
                        vh.contentText.setText("       " + textContent);
                    } else {
                        vh.contentText.setText(textContent);
                    }
                }
            } else {
                if (indentText) {
                    vh.contentText.setText("       " + textContent);
                } else {
                    vh.contentText.setText(textContent);
                }
            }
        }

        vh.likeCountText.setText("" + dynamic.getLikeCount()); // 点赞数
        vh.commentCountText.setText("" + dynamic.getCommentCount()); // 评论数
        vh.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(user.getAvatar()))); // 用户头像
        vh.nameText.setText(user.getNickname()); // 用户名称

        // 动态用户年龄
        if (dynamic.getUser().getSex() == 0) { // 女：0
            vh.womanLayout.setVisibility(View.VISIBLE);
            vh.manLayout.setVisibility(View.GONE);
            vh.womanAgeText.setText("" + dynamic.getUser().getAge());
        } else { // 男
            vh.womanLayout.setVisibility(View.GONE);
            vh.manLayout.setVisibility(View.VISIBLE);
            vh.manAgeText.setText("" + dynamic.getUser().getAge());
        }

        // 设置脾气
        if (user.getTemperament() == null || user.getTemperament() == 0) {
            vh.temperamentText.setText("");
        } else {
            vh.temperamentText.setText(MyApplication.titlesB[user.getTemperament()]);
        }

        vh.likeNoText.setText("" + dynamic.getLikeCount()); // 点赞数
        // The "all comments" entry is shown only when there is at least one comment, with the
        // count prefixed to a fixed suffix.
        if (dynamic.getCommentCount() > 0) {
            vh.allCommentsText.setText(dynamic.getCommentCount() + StringDecoder.decode(""));
            vh.allCommentsLayout.setVisibility(View.VISIBLE);
        } else {
            vh.allCommentsLayout.setVisibility(View.GONE);
        }
        vh.commentNoText.setText("" + dynamic.getCommentCount());
        // 设置VIP等级
        Integer vipLeve = user.getVipLevel();
        // A null or non-positive VIP level hides the badge; any positive level shows the same
        // badge image.
        if (vipLeve != null && vipLeve > 0) {
            vh.vipImage.setVisibility(View.VISIBLE);
            vh.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            vh.vipImage.setVisibility(View.GONE);
        }

        // 设置位置
        String userProv = user.getProvince();
        String userCity = user.getCity();
        // When both province and city equal fixed values, they are replaced with the sign and
        // location saved in MyApplication.
        if (TextUtils.equals(userProv, StringDecoder.decode("")) && TextUtils.equals(userCity, StringDecoder.decode(""))) {
            userProv = MyApplication.getSavedSign();
            userCity = MyApplication.getSavedLocation();
        }
        // The location is formatted only when both parts are non-null; otherwise the label is
        // cleared so text from a recycled row does not remain.
        if (userProv != null && userCity != null) {
            vh.cityText.setText(CommonUtils.formatCityName(userCity, userProv));
        } else {
            vh.cityText.setText("");
        }

        // Tapping anywhere else on the row sends message 701 with the position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(701, position).sendToTarget();
            }
        });

        // The like button background reflects the dynamic's liked flag; the adapter itself never
        // toggles that flag.
        if (dynamic.isLiked()) {// 点赞
            vh.likeButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            vh.likeButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }

        // 动态点赞按钮
        vh.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is routed through ActivityNavigator. A logged-in user's tap sends 705,
                // carrying the position and the Dynamic object, and only if a handler is present.
                if (MyApplication.currentUser == null) { // 用户未登录
                    ActivityNavigator.startActivityWithExtraIfLoggedIn(context, DynamicTopicActivity.class, StringDecoder.decode(""), true);
                } else { // 用户已登录
                    if (handler != null) {
                        handler.obtainMessage(705, position, 0, dynamic).sendToTarget();
                    }
                }
            }
        });

        // 评论按钮
        final View itemView = convertView;
        // The row view is captured so its measured height can be sent with message 510.
        vh.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser == null) { // 用户未登录
                    ActivityNavigator.startActivityWithExtraIfLoggedIn(context, DynamicTopicActivity.class, StringDecoder.decode(""), true);
                } else { // 用户已登录
                    if (handler != null) {
                        // Commenting on another user's dynamic needs a positive balance; otherwise
                        // 513 is sent. Users can always comment on their own dynamics.
                        if (dynamic.getUser().getId().longValue() != MyApplication.currentUser.getId().longValue() && !MyApplication.hasPositiveBalance()) {
                            handler.obtainMessage(513).sendToTarget();
                        } else {
                            // arg1 is the position, arg2 is the row's measured height at tap time,
                            // and obj is the whole dynamics list.
                            handler.obtainMessage(510, position, itemView.getMeasuredHeight(), dynamics).sendToTarget();
                        }
                    }
                }
            }
        });

        // 评论内容列表
        vh.commentListLayout.removeAllViewsInLayout();
        // The list was emptied just before this point, because a recycled row still holds the
        // previous dynamic's comment views. The layout is shown only when comments exist.
        if (dynamic.getComments() != null && dynamic.getComments().size() > 0) {
            vh.commentListLayout.setVisibility(View.VISIBLE);

            // Each comment gets a newly inflated view on every bind; comment views are not
            // recycled.
            for (int i = 0; i < dynamic.getComments().size(); i++) {
                final DynamicComment comment = dynamic.getComments().get(i);
                // LinkMovementMethod lets the UserClickableSpans on the names receive taps.
                final View convertEvaluateView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_commently, null);
                TextView commentContentTx = (TextView) convertEvaluateView.findViewById(R.id.circle_item_commentContentTx);
                commentContentTx.setMovementMethod(LinkMovementMethod.getInstance());
                String commentContent;
                // A null content is treated as empty so the span string can be built.
                if (comment.getContent() == null) {
                    commentContent = "";
                } else {
                    commentContent = comment.getContent();
                }

                // The real text is shown only to a logged-in user who owns the dynamic, wrote the
                // comment, or is its reply target. Guests and everyone else see a fixed
                // replacement text. Because && binds tighter than ||, the three checks apply only
                // when someone is logged in.
                if (MyApplication.currentUser == null || MyApplication.currentUser.getId().longValue() != dynamic.getUser().getId() && !TextUtils.equals("" + MyApplication.currentUser.getId().longValue(), comment.getUserId()) && !TextUtils.equals("" + MyApplication.currentUser.getId().longValue(), comment.getReplyUserId())) {
                    commentContent = StringDecoder.decode("");
                }

                // A reply user id equal to a fixed value marks a top-level comment, which gets one
                // name span. Any other value is a reply, which gets two spans.
                if (StringDecoder.decode("").equals(comment.getReplyUserId())) {
                    int curPos = 0;
                    String userName = comment.getUserName();
                    // The span covers exactly the user name at the start. getUserName must not be
                    // null, or length() throws.
                    curPos = curPos + userName.length();
                    SpannableString spanUserName = new SpannableString(comment.getUserName() + StringDecoder.decode("") + commentContent);
                    spanUserName.setSpan(new UserClickableSpan(context, comment.getUserId(), comment.getUserName()), 0,
                            curPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentContentTx.setText(spanUserName);
                    vh.commentListLayout.addView(convertEvaluateView);
                } else {
                    int curPos = 0;

                    String userName = comment.getUserName();
                    curPos = curPos + userName.length();
                    String replyName = comment.getReplyUserName();
                    // The reply name's span starts two characters after the user name, so the text
                    // placed between the two names must be two characters long for the span to
                    // line up. For "Ann" replying to "Bob", the spans are 0–3 and 5–8.
                    curPos = curPos + 2;
                    int replyStartPos = curPos;
                    curPos = curPos + replyName.length();
                    int replyEndPos = curPos;
                    SpannableString spanUserName = new SpannableString(
                            comment.getUserName() + StringDecoder.decode("") + comment.getReplyUserName() + StringDecoder.decode("") + commentContent);
                    // Each name span opens that user's own id and name; neither span covers the
                    // comment body.
                    spanUserName.setSpan(new UserClickableSpan(context, comment.getUserId(), comment.getUserName()), 0, 0 + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanUserName.setSpan(new UserClickableSpan(context, comment.getReplyUserId(), comment.getReplyUserName()), replyStartPos, replyEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentContentTx.setText(spanUserName);
                    vh.commentListLayout.addView(convertEvaluateView);
                }
                // The row is captured so the click handler can measure positions relative to the
                // row top.
                final View rootView = convertView;
                commentContentTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vvvv) {
                        if (MyApplication.currentUser == null) { // 用户未登录

                        } else { // 用户已登录
                            long clickTime = System.currentTimeMillis();
                            // A tap within 500 ms of the time stored in
                            // UserClickableSpan.lastClickTime is ignored. This keeps a tap on a
                            // name span from also counting as a tap on the comment.
                            long duration = Math.abs(UserClickableSpan.lastClickTime - clickTime);
                            if (duration < 500) { // 校验防抖点击
                                return;
                            }
                            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                            // The screen positions of the row and the tapped comment give the
                            // comment's offset inside the row.
                            int[] pos = new int[2];
                            rootView.getLocationOnScreen(pos);
                            int viewHeight = rootView.getMeasuredHeight();

                            int[] posClick = new int[2];
                            vvvv.getLocationOnScreen(posClick);

                            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + pos[0] + "  " + pos[1] + " ");
                            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + posClick[0] + "  " + posClick[1] + "  " + vvvv.getMeasuredHeight());

                            if (handler != null) {
                                // A tap on the user's own comment sends 512 with the row height,
                                // and only when the comment has an id. A tap on anyone else's
                                // comment sends 511 instead.
                                if (comment.getUserId().equals("" + MyApplication.getCurrentUserId())) {
                                    if (comment.getCommentId() == null) {

                                    } else {
                                        handler.obtainMessage(512, position, viewHeight, comment).sendToTarget();
                                    }
                                } else {
                                    // arg2 is the comment's bottom edge measured from the row top,
                                    // plus 10 px. For example, a row at y=300 and a 40 px comment
                                    // at y=520 give 220+40+10 = 270. Note that arg1 is position +
                                    // 1 here.
                                    handler.obtainMessage(511, position + 1, posClick[1] - pos[1] + vvvv.getMeasuredHeight() + 10, comment).sendToTarget();
                                }
                            }
                        }
                    }
                });
            }
        } else {
            vh.commentListLayout.setVisibility(View.GONE);
        }

        // 评论
        vh.commentEdit.setTag(StringDecoder.decode(""));
        // The tag is set on every bind and acts as a guard: Enter is handled only while it equals
        // the expected value, and it is rewritten once handling is done.
        final DynamicViewHolder keyHolder = vh;
        vh.commentEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked, so this runs for every Enter key event the input
                // delivers.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {

                    // The same balance rule as the comment button applies: commenting on another
                    // user's dynamic with no positive balance sends 513.
                    if (handler != null && keyHolder.commentEdit.getTag().equals(StringDecoder.decode(""))) {
                        if (dynamic.getUser().getId().longValue() != MyApplication.currentUser.getId().longValue() && !MyApplication.hasPositiveBalance()) {
                            handler.obtainMessage(513).sendToTarget();
                        } else {
                            // The cleaned, trimmed text is used only to reject blank input with a
                            // toast; the raw text is what gets stored on the dynamic.
                            String inputStr = cleanContent(keyHolder.commentEdit.getText().toString().trim());
                            if (inputStr.equals("")) {
                                Toast.makeText(context,
                                        StringDecoder.decode(""),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // The text is put on the dynamic and the input is cleared before
                                // 603 is sent with the position and the dynamic.
                                dynamic.setCommentText(keyHolder.commentEdit.getText().toString());
                                keyHolder.commentEdit.setText("");
                                handler.obtainMessage(603, position, 0, dynamic).sendToTarget();
                            }
                        }
                        // The tag is rewritten whether the input was rejected or sent.
                        keyHolder.commentEdit.setTag(StringDecoder.decode(""));
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still processes
                // it as well.
                return false;
            }
        });

        return convertView;
    }

    /**
     * 将换行及匹配的字符替换为空格
     */
    protected String cleanContent(String regex) {
        // Newlines are first turned into spaces with a literal replace; then every match of the
        // fixed regex also becomes a space. The parameter is the text to clean, not a pattern.
        String pattern = StringDecoder.decode("");
        return regex.replace('\n', ' ').replaceAll(pattern, " ");
    }

    /**
     * Holds the row's views, found once at inflation and stored in the row tag.
     */
    class DynamicViewHolder {
        SimpleDraweeView dynamicImage; // 动态图
        TextView contentText; // 动态描述信息
        TextView likeCountText; // 点赞数
        TextView commentCountText; // 评论数
        SimpleDraweeView avatarImage; // 用户头像
        TextView nameText; // 用户名称
        TextView cityText; // 用户所在位置
        ImageView videoIcon; // 视频播放图标
        RelativeLayout imageLayout; // 动态照片类型布局
        ImageView topicIcon; // 话题图标
        RelativeLayout multiImageLayout; // 多图布局
        TextView multiImageCountText; // 多图数量
        ImageView vipImage; // VIP等级图
        TextView greetText; // 打招呼文字
        ImageView greetIcon; // 打招呼图标
        LinearLayout greetButton; // 打招呼按钮
        LinearLayout womanLayout; // 女性用户布局
        TextView womanAgeText; // 女性年龄
        LinearLayout manLayout; // 男性用户布局
        TextView manAgeText; // 男性年龄
        TextView temperamentText; // 性格
        TextView likeNoText; // 点赞数
        TextView commentNoText; // 评论数
        TextView allCommentsText; // 查看全部评论数
        EditText commentEdit; // 评论输入框
        LinearLayout likeLayout; // 点赞布局
        LinearLayout allCommentsLayout; // 查看全部评论布局
        LinearLayout actionLayout; // 功能按钮布局
        Button likeButton; // 点赞按钮
        LinearLayout commentListLayout; // 评论列表
    }

    /**
     * Replaces the list reference, without copying it, and redraws the list.
     */
    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        notifyDataSetChanged();
    }

    /** The image's height at the row's width; an image with no size is shown square, as the detail pages show it */
    private static int scaledHeight(int originalImageWidth, int originalImageHeight, int imageWidth) {
        // Integer math truncates. For example, 1000×333 at a width of 1008 gives 333*1008/1000 =
        // 335. A width or height of 0 or less returns the width itself, so the image is square.
        return originalImageWidth > 0 && originalImageHeight > 0 ? originalImageHeight * imageWidth / originalImageWidth : imageWidth;
    }

}
