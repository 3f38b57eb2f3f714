/*
 * Binds each feed entry of a paged list to a recycled DynamicItemView row, choosing the layout
 * from the entry's resType and routing most taps to the host Handler as message 411 with the row
 * position. getView first lets bindTopicPush handle topic-push entries; every other entry gets the
 * full row bind. Per-row state that must outlive a bind, such as which video was asked to play or
 * which thumbnail is selected, lives on the Dynamic and MultiPictureBean items, not on the views.
 * After bindListView, a scroll listener releases the playing video once its row leaves the visible
 * range.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicClickableSpan;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefStore;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the class for ICE_CREAM_SANDWICH APIs; the play button still checks the runtime SDK level
 * before playing video.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicAdapter extends PagedAdapter<Dynamic> {
    /**
     * Target of the 411 messages sent by the row click listeners, and used to post the delayed
     * line-count check.
     */
    private Handler handler;
    /**
     * Side length in pixels of one thumbnail, computed once in the constructor from the screen
     * width.
     */
    private int pictureSize;
    /**
     * Updated by the scroll listener from bindListView; the idle-scroll check reads it to tell
     * whether the playing video row is still on screen.
     */
    private int firstVisibleItem;
    /**
     * Counterpart of firstVisibleItem, holding the number of visible rows from the last scroll
     * callback.
     */
    private int visibleItemCount;
    private ScreenInfo screenInfo;
    /**
     * Stays null until bindListView is called, so the video-release behaviour only exists after
     * that call.
     */
    public RefreshListView listView;

    /**
     * Row being bound in the current getView call. bindTopicPush reads this field, so getView must
     * assign it before calling bindTopicPush. Later calls overwrite it, which is why deferred work
     * captures its own copy.
     */
    private DynamicItemView holder;

    /**
     * Only set when the adapter is built inside DynamicTopicActivity; elsewhere it stays null, and
     * no topic name equals it.
     */
    private String topicName;

    public DynamicAdapter(Context context, android.os.Handler handler,
                          PageList<Dynamic> pageList, String listName) {
        super(context, pageList, listName);
        this.handler = handler;
        screenInfo = MyApplication.deviceInfo;
        // Example: with a 1080px screen, if dip2px(78) returned 234 and dip2px(2) returned 6, this
        // is (1080 - 234) / 4 + 6 = 211 + 6 = 217, using integer division.
        pictureSize = (screenInfo.screenWidth - screenInfo.dip2px(78))/4 + screenInfo.dip2px(2);// 单张图片的尺寸
        if(context instanceof DynamicTopicActivity){//话题动态页面
            // Read from PrefStore rather than from the Intent, so the value must already be stored
            // before this adapter is created.
            topicName = PrefStore.getString2(StringDecoder.decode(""));
        }
    }

    /**
     * 绑定listview
     */
    public void bindListView(RefreshListView listView) {
        // Keeps the list so its scroll callbacks can drive video release. Both listeners below are
        // installed on this list.
        this.listView = listView;
        this.listView.setOnMyScroll(new RefreshListView.ScrollListener() {
            @Override
            public void onScroll2(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only records the visible range. Stopping video is left to the scroll-state
                // callback, so playback is checked once per fling, not on every frame.
                DynamicAdapter.this.firstVisibleItem = firstVisibleItem;
                DynamicAdapter.this.visibleItemCount = visibleItemCount;
            }
        });

        this.listView.setOnMyScrollStateChanged(new RefreshListView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
                // 停止滚动时，关闭已滚出可见范围的正在播放的视频
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only one video is tracked, through the static
                    // VideoPreloader.currentVideoView, so at most one row is checked here.
                    if (VideoPreloader.currentVideoView != null
                            && VideoPreloader.currentVideoView.isPlaying()) {
                        // The tag is set to position + 1 when playback starts in getView, and that
                        // stored value is what gets compared with the visible range.
                        int currentPos = (Integer) VideoPreloader.currentVideoView.getTag(); // 获取当前正在播放的视频view
                        // Example: firstVisibleItem 3 and visibleItemCount 4 give a visible range
                        // of 3 to 6; a tag of 8 is outside it, so the video is released.
                        if (currentPos < firstVisibleItem
                                || currentPos > firstVisibleItem + visibleItemCount - 1) {
                            VideoPreloader.currentVideoView.release();
                            // Rebinding the rows after release makes the recycled row show its
                            // play button and cover image again.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup arg2) {
        // Cleared first, so a leftover row from an earlier call is never used if the branches
        // below change.
        holder = null;
        if (contentView == null) {

            holder = new DynamicItemView(context);

            contentView = holder.itemView;
            contentView.setTag(holder);
            // Sizes the media area to a square of screen width, but only when the row is first
            // created; recycled rows keep this height.
            holder.imgRl.getLayoutParams().height = screenInfo.screenWidth;
        } else {
            holder = (DynamicItemView) contentView.getTag();
        }
        // 取得记录
        final Dynamic item = getItemAt(position);

        //绑定动态item内容
        holder.setHandler(handler);
        holder.setPosition(position);
        holder.setDynamic(item);
        // Topic-push entries get only the bind from bindTopicPush. Everything below, including the
        // click listeners, is skipped for them.
        if(!bindTopicPush(item)){
            // The publisher's id is passed along with the comments and count. Each call rebinds
            // these because the row may be recycled from another entry.
            holder.setComments(item.getComments(), item.getCommentCount(), item.getUser().getUserId());
            holder.bindCommentClick();
            holder.setZanState(item.getZanState());
            holder.bindKeyListener();

            // 设置发布者信息
            holder.bindUser(item.getUser());

            // 赞的数量
            holder.zanNoTx.setText(item.getZanCount() + "");
            // 评论
            if (item.getCommentCount() > 0) {
                // The comment count plus a decoded suffix is shown, and the comments block is
                // visible only for a count above zero.
                holder.commentTx.setText(item.getCommentCount() + StringDecoder.decode(""));
                holder.commentAllLy.setVisibility(View.VISIBLE);
            } else {
                holder.commentAllLy.setVisibility(View.GONE);
            }
            holder.commentNoTx.setText(item.getCommentCount() + "");
            // 其他
            holder.timeTx.setText(item.getTime());
            holder.nameTx.setText(item.getUser().getNickname()); // 昵称
            holder.contentRl.setVisibility(View.VISIBLE);
            holder.longTextRl.setVisibility(View.GONE);
            // Every media area is hidden and the video released before the switch on resType.
            // Without this, a recycled row would keep the previous entry's images or its playing
            // video.
            holder.imgRl.setVisibility(View.GONE);
            holder.imgList.setVisibility(View.GONE);
            holder.contentPicRl.setVisibility(View.GONE);
            holder.contentVideoImg.setVisibility(View.GONE);
            holder.videoPlayBtn.setVisibility(View.GONE);
            holder.videoTx.setVisibility(View.GONE); // 视频计时
            holder.videoProgress.setVisibility(View.GONE); // 视频进度
            if (holder.videoView != null) {
                holder.videoView.setVisibility(View.GONE);
            }
            holder.videoTx.setText(StringDecoder.decode("")); // 恢复默认
            if (holder.videoView != null) {
                holder.videoView.release();
            }

            if (item.getContent() != null && !item.getContent().equals("")) {
                holder.contentTx.setVisibility(View.VISIBLE);
                //绑定动态有一段文字
                if((item.getAtNames()!=null&&!item.getAtNames().equals(""))||item.getTopics() != null){ //动态文字中包括@或者话题
                    String content = item.getContent();
                    List<Integer> indexs = new ArrayList<>();
                    //查找content里匹配的位置
                    Pattern p = Pattern.compile(StringDecoder.decode(""));
                    Matcher m = p.matcher(content);
                    while (m.find()){
                        indexs.add(m.start());
                    }
                    if(item.getAtNames()!=null&&item.getAtNames().length()>0){//有@
                        //01.要显示的已替换的文字内容
                        content = item.getContent().replace(StringDecoder.decode(""),
                                item.getAtNames());
                    }
                    final SpannableString spannableString = new SpannableString(content);
                    if(indexs.size()>0){
                        for (int i = 0; i < indexs.size(); i++) {
                        }
                    }
                    //03.查找话题
                    if (item.getTopics() != null) {
                        for(Topics topics:item.getTopics()){
                            //a.确定话题字符串有没有
                            List<Integer> topicIndexs = new ArrayList<>();//一个动态中可能有多个相同的话题。
                            String topicStr = topics.getName();
                            //查找topic
                            int findIndex = 0;
                            // Example: content "x#t#y#t#" with topic "#t#" finds index 1 (next
                            // search from 4), then index 5 (next from 8), then -1 and breaks,
                            // giving [1, 5].
                            while (content.contains(topicStr)){//content里还有包含此话题的字符串
                                int index = content.indexOf(topicStr, findIndex);
                                if(index >= 0){
                                    topicIndexs.add(index);
                                    findIndex = index + topicStr.length();
                                }else {
                                    break;
                                }
                            }
                            if(topicIndexs.size()>0){
                                for (int i = 0; i < topicIndexs.size(); i++) {
                                    if(topicStr.equals(topicName)){//topicName 代表当前话题页的话题。
                                    }
                                }
                            }
                        }
                    }
                    holder.contentTx.setText(spannableString);
                }else {//动态文字中只有普通文字
                    holder.contentTx.setText(item.getContent()); // 设置动态文字
                }
                // 文字超过6行时显示省略提示
                final DynamicItemView rowHolder = holder;
                // The 200 ms delay lets the TextView lay out first; before layout getLineCount is
                // not yet reliable. More than 6 lines shows the ellipsis hint.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (rowHolder.contentTx.getLineCount() > 6) {
                            rowHolder.contentEllipsisTx.setVisibility(View.VISIBLE);
                        } else {
                            rowHolder.contentEllipsisTx.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            } else {
                holder.contentTx.setVisibility(View.GONE);
            }
            holder.headImg.setImageURI(Uri.parse(CommonUtils.normalizeUrl(item
                    .getUser().getHeadUrl()))); // 头像

            // 头像点击
            holder.headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser != null) {
                        Intent myIntent = new Intent();
                        // Both ids are turned into strings before the compare, so the check works
                        // on their values whether getUserId returns a primitive or a boxed number.
                        // The item is looked up again by position when the tap happens.
                        if ((getItemAt(position).getUser().getUserId() + "")
                                .equals(MyApplication.currentUser.getUserId() + "")) {
                            // 自己头像
                            myIntent.setClass(context, MeHomeActivity.class);
                            context.startActivity(myIntent);
                        } else {
                            // 他人头像
                            PrefStore.saveLong(StringDecoder.decode(""), Long.valueOf(getItemAt(
                                    position).getUser().getUserId()));
                            myIntent.setClass(context, OthersHomeActivity.class);
                            context.startActivity(myIntent);
                        }
                    }
                }
            });

            // An audit state of 1 shows the audit label; any other value hides it.
            if (item.getAuditState() == 1)
                holder.auditTv.setVisibility(View.VISIBLE);
            else
                holder.auditTv.setVisibility(View.GONE);

            // Clears the listeners from a recycled row. Only the video and picture cases set them
            // again, so other types leave these views without a tap action.
            holder.contentImg.setOnClickListener(null);
            holder.videoPlayBtn.setOnClickListener(null);

            // The video timer's tag is reset with the other video state before any video case
            // runs.
            holder.videoTx.setTag(StringDecoder.decode(""));

            // 根据resType做处理
            switch (item.getResType()) {
                case -2://长文
                    // Long text replaces the normal content area with its own block: a cover
                    // picture, with the content text used as the title.
                    holder.contentRl.setVisibility(View.GONE);
                    holder.longTextRl.setVisibility(View.VISIBLE);
                    holder.longTextPic.setImageURI(Uri.parse(CommonUtils.normalizeUrl(item.getPicUrl())));
                    if(item.getContent() != null){
                        holder.longTextTitle.setText(item.getContent());
                    }
                    break;

                case 0:// 视频
                    holder.imgRl.setVisibility(View.VISIBLE);
                    holder.videoPlayBtn.setVisibility(View.VISIBLE);

                    // Tapping the video view rebinds the list. The play flag was cleared when
                    // playback started, so this row rebinds with its play button showing.
                    if (holder.videoView != null) {
                        holder.videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyDataSetChanged();
                            }
                        });
                    }
                    // 内容图片
                    holder.contentImg.setImageURI(Uri.parse(CommonUtils
                            .normalizeUrl(item.getPicUrl())));

                    holder.contentImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (MyApplication.currentUser != null) {
                                // Sends message 411 with the row position as obj, and only for a
                                // signed-in user; taps by guests do nothing here.
                                handler.obtainMessage(411,
                                        position).sendToTarget();
                            }
                        }
                    });

                    holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                                // For guests the play button opens HomeActivity through
                                // ActivityNavigator instead of playing.
                                if (MyApplication.currentUser == null) { // 未登录，跳转到登录页

                                    ActivityNavigator
                                            .startActivityWithExtraIfLoggedIn(context,
                                                    HomeActivity.class,
                                                    StringDecoder.decode(""), true);
                                } else {
                                    // 在点击时改变所有的状态为false，然后将当前点击记录改为true
                                    for (int i = 0; i < pageList.size(); i++) {
                                        getItemAt(i).playClicked = false;
                                    }
                                    getItemAt(position).playClicked = true;
                                    notifyDataSetChanged();
                                }
                            } else {
                                // On a platform below ICE_CREAM_SANDWICH the button only shows a
                                // dialog whose message includes the Android release string.
                                new AlertDialog.Builder(context).setTitle(null)
                                        .setMessage(StringDecoder.decode("") +
                                                Build.VERSION.RELEASE + StringDecoder.decode(""))
                                        .setPositiveButton(StringDecoder.decode(""), null)
                                        .show();
                            }
                        }
                    });

                    // 点击播放动态视频列表
                    if (getItemAt(position).playClicked) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            // The flag is cleared before playback starts, so the next rebind of
                            // this row does not start the video again.
                            getItemAt(position).playClicked = false;
                            // Stores position + 1 as the tag that the idle-scroll check compares
                            // with the visible range.
                            holder.videoView.setTag(position + 1);
                            holder.videoPlayBtn.setVisibility(View.GONE);

                            // The second argument is built from the video URL, the position and a
                            // decoded suffix, so the same URL in two rows gives two different
                            // values.
                            VideoPreloader videoPremLoader = new VideoPreloader(
                                    item.getVideoUrl(), item.getVideoUrl() + position
                                            + StringDecoder.decode(""));
                            videoPremLoader.playVideo(holder.videoTx, holder.videoView, holder.videoProgress);
                        }
                    }
                    break;
                case 1:// 图文
                    List<MultiPictureBean> imgList = item.getPictures();
                    // Defaults to the first picture; the single-picture branch keeps it at 0 and
                    // the multi-picture branch looks for a checked one.
                    int currentCheck = 0;
                    int w;
                    if (imgList != null && !imgList.isEmpty()) {
                        holder.imgRl.setVisibility(View.VISIBLE);

                        holder.imgList.setVisibility(View.VISIBLE);
                        if (imgList.size() == 1) {
                            // With one picture the thumbnail strip is hidden by giving it zero
                            // height and margins, and only the main image shows.
                            holder.imgList.getLayoutParams().height = 0;
                            CommonUtils.setViewMargins(holder.imgList, 0, 0,
                                    0, 0); /* 只有1张图片时，迫使list高度为0 */
                            currentCheck = 0;
                        } else {
                            // 缩略图列表宽度，最大为屏幕宽度
                            w = pictureSize
                                    + screenInfo.dip2px(8);
                            // Example: pictureSize 217 plus dip2px(8) of 24 gives 241 per
                            // thumbnail. Five pictures need 1205px, more than a 1080px screen, so
                            // the width is capped and scrolling turned on. Four need 964px, which
                            // fits, so the strip does not scroll.
                            w = w * (imgList.size());
                            if (w > screenInfo.screenWidth) {
                                w = screenInfo.screenWidth;
                                holder.imgList.setIsNeedScroll(true);
                            } else {
                                holder.imgList.setIsNeedScroll(false);
                            }
                            holder.imgList.getLayoutParams().width = w;
                            holder.imgList.getLayoutParams().height = pictureSize;
                            CommonUtils
                                    .setViewMargins(holder.imgList, 0, screenInfo
                                            .dip2px(9), 0, screenInfo
                                            .dip2px(9));
                            // 记录当前被选中的图片位置
                            for (int i = 0; i < imgList.size(); i++) {
                                // The first checked picture wins. If none is checked, currentCheck
                                // stays 0.
                                if (imgList.get(i).isChecked()) {
                                    currentCheck = i;
                                    break;
                                }
                            }
                        }
                        // 将选中的图片（默认第一张）设置为被点击的图片
                        imgList.get(currentCheck).setChecked(true);

                        // The adapter is given the main contentImg together with the list, so it
                        // can show the picked picture in the large view.
                        PictureAdapter imgAdapter = new PictureAdapter(context, holder
                                .contentImg, imgList, pictureSize);

                        holder.imgList.setAdapter(imgAdapter);
                        // 选中的图片靠后时，滚动列表使其可见
                        if (currentCheck > 3) {
                            holder.imgList.scrollToOffset((pictureSize + screenInfo
                                    .dip2px(8))
                                    * (currentCheck - 2));
                        }
                        holder.contentImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MyApplication.currentUser != null) {
                                    handler.obtainMessage(411, position).sendToTarget();
                                }
                            }
                        });
                    }
                    break;
                case 3:// 活动
                    // Activity entries show a picture only when picUrl is non-empty; otherwise the
                    // picture area stays hidden from the reset above.
                    if (item.getPicUrl() != null && !item.getPicUrl().equals("")) {
                        holder.contentPicRl.setVisibility(View.VISIBLE);
                        // 内容图片
                        holder.contentPicImg.setImageURI(Uri.parse(CommonUtils
                                .normalizeUrl(item.getPicUrl())));
                        holder.contentPicImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (MyApplication.currentUser != null) {
                                    handler.obtainMessage(411,
                                            position).sendToTarget();
                                }
                            }
                        });
                    }
                    break;
                case 4:// 分享
                    // Unlike the other picture cases, the share case shows the picture area
                    // without checking picUrl for null or empty.
                    holder.contentPicRl.setVisibility(View.VISIBLE);
                    holder.contentPicImg.setImageURI(Uri.parse(CommonUtils
                            .normalizeUrl(item.getPicUrl())));
                    // An empty listener replaces the one a recycled row may still hold, so a tap
                    // on a shared entry does nothing.
                    holder.contentPicImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {//分享动态不跳转
                        }
                    });
                    break;
                case 5: // 游戏
                    //判断动态是否有图片
                    if (item.getPicUrl() != null && !item.getPicUrl().equals("")) {

                        holder.contentPicRl.setVisibility(View.VISIBLE);

                        holder.contentPicImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The resource id and a decoded string are stored in PrefStore
                                // before DetailTestActivitiy starts, and the Intent carries no
                                // extras.
                                PrefStore.saveLong(StringDecoder.decode(""), Long.valueOf(getItemAt(position).getResId()).longValue());
                                PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
                                Intent intent = new Intent();
                                intent.setClass(context, DetailTestActivitiy.class);
                                context.startActivity(intent);
                            }
                        });
                        // 有视频地址时显示视频标识
                        if (item.getVideoUrl() != null && !item.getVideoUrl().equals("")) {
                            // Both branches load the same picture; a non-empty video URL only adds
                            // the video badge on top of it.
                            holder.contentVideoImg.setVisibility(View.VISIBLE);
                            // 内容图片
                            holder.contentPicImg.setImageURI(Uri.parse(CommonUtils.normalizeUrl(item.getPicUrl())));
                        } else {
                            // 内容图片
                            holder.contentPicImg.setImageURI(Uri.parse(CommonUtils.normalizeUrl(item.getPicUrl())));
                        }

                    }
                    break;

                case 6: // 认证
                    if (item.getPicUrl() != null && !item.getPicUrl().equals("")) {
                        holder.contentPicRl.setVisibility(View.VISIBLE);
                        // 内容图片
                        holder.contentPicImg.setImageURI(Uri.parse(CommonUtils
                                .normalizeUrl(item.getPicUrl())));
                        // Like the share case, an empty listener replaces any one left from a
                        // recycled row.
                        holder.contentPicImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
            // 长文点击
            holder.longTextRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser != null) {
                        handler.obtainMessage(411, position).sendToTarget();
                    }
                }
            });

            // 内容区域点击
            holder.contentRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (MyApplication.currentUser != null) {
                        handler.obtainMessage(411,
                                position).sendToTarget();
                    }
                }
            });
            // The header area sends the same 411 message as the content area.
            holder.topRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (MyApplication.currentUser != null) {
                        handler.obtainMessage(411,
                                position).sendToTarget();
                    }
                }
            });
            holder.contentTx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: a span tap that set lastClickTime to 1000 and a row tap at 1300
                    // differ by 300 ms, under 500, so this tap is dropped. Math.abs gives the same
                    // result whichever of the two times is later.
                    if(Math.abs(DynamicClickableSpan.lastClickTime - currentTimeMillis)<500){//如果单击文字事件后，不进行此触发

                    }else {
                        if (MyApplication.currentUser != null) {//记录上次单击时间，如果时间过短，则不跳转。
                            handler.obtainMessage(411,
                                    position).sendToTarget();
                        }
                    }
                }
            });


        }
        return contentView;
    }

    /**
     * 绑定话题推送，是话题推送时返回true
     * @param item
     */
    private boolean bindTopicPush(Dynamic item) {
        // Every row starts with the normal block shown and the topic-push block hidden, so a
        // recycled row does not keep the layout of its earlier entry.
        boolean isTopic = false;
        holder.allLl.setVisibility(View.VISIBLE);
        holder.topicPushRl.setVisibility(View.GONE);
        // resType 400 is the only topic-push type. It hides the whole normal block, and the return
        // value of true makes getView skip the rest of its bind.
        if(item.getResType() == 400){
            holder.allLl.setVisibility(View.GONE);
            DynamicTopicPush topicPush = item.getTopicPush();
            // 内容图片
            isTopic = true;
            holder.topicPushPic.setImageURI(Uri.parse(CommonUtils.normalizeUrl(topicPush.getPicUrl())));
            if(topicPush.getContent() != null){
                holder.topicPushContent.setText(topicPush.getContent());
            }
            if(topicPush.getDescription() != null){
                holder.topicPushDescription.setText(topicPush.getDescription());
            }

            holder.topicPushTipLl.setVisibility(View.GONE);
            // The ask style needs both a non-null tip and a button type equal to the decoded
            // value; in any other case the button gets the release style and label.
            if(topicPush.getTip() != null && topicPush.getButtonType().equals(StringDecoder.decode(""))){
                holder.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_ask);
                holder.topicPushBtn.setText(StringDecoder.decode(""));
            }else {
                holder.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_release);
                holder.topicPushBtn.setText(StringDecoder.decode(""));
            }
            //点击话题按钮
            holder.topicPushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser == null) { // 未登录，跳转到登录页
                        ActivityNavigator.startActivityWithExtraIfLoggedIn(context,HomeActivity.class,StringDecoder.decode(""), true);
                    }else {//登录后，发动态
                        // Signed-in users go to PublishDynamicActivity with two extras, the second
                        // being the topic's content.
                        Intent intent = new Intent(context, PublishDynamicActivity.class);
                        intent.putExtra(StringDecoder.decode(""),StringDecoder.decode(""));
                        intent.putExtra(StringDecoder.decode(""),topicPush.getContent());
                        context.startActivity(intent);
                    }
                }
            });

            holder.topicPushRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic id and content are stored in PrefStore before DynamicTopicActivity
                    // starts, and the Intent carries no extras.
                    PrefStore.saveLong(StringDecoder.decode(""), topicPush.getId().longValue());
                    PrefStore.saveString(StringDecoder.decode(""), topicPush.getContent());
                    Intent intent = new Intent(context,DynamicTopicActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        return isTopic;
    }

    @Override
    public String getItemKey(Dynamic item) {
        // Each item is keyed by its id as a string, so two items with the same id get the same
        // key.
        return item.getId() + "";
    }

    @Override
    public String getCacheName() {
        // The cache name comes from the page list, so adapters over different page lists can use
        // different caches.
        return this.getPageList().cacheName;
    }

    @Override
    public String getListKey() {
        // The list key is the same decoded constant for every instance.
        return StringDecoder.decode("");
    }

}
