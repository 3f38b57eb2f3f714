/*
 * Inflates the header of a dynamic's detail list and holds its views and a video player for the
 * detail fragments to fill. Names on one declaration line are assigned together in the
 * constructor, so they point to the same object and a change through one is seen through the
 * others. The bind methods write the user name, likes and comment count. bindVideo shows a play
 * button that starts VideoPlayer, which draws into the TextureView and restores the cover image
 * when playback ends, fails or is released.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.io.IOException;
import java.util.List;

/**
 * 动态详情列表的头部：发布者、内容、图片/视频、链接卡片、点赞和评论数。
 * DynamicDetailFragment 和 DynamicDetailFragment2 以不同的名字用同一些视图，两套名字指向同一个视图。
 */
public class DynamicHeaderView {

    public View headerRoot, view;
    public SimpleDraweeView avatarImage, avatarImg;
    public TextView nameText;
    public TextView timeTxt;
    public ImageView markImg;
    public View contentLayout;
    public TextView contentText, contentTxt;
    public TextView descriptionText;
    /** 图片/视频区 */
    public View mediaContainer, mediaLayout;
    public SimpleDraweeView singleImage, coverImg;
    public View videoLayout;
    public View playLayout;
    public ImageView playIcon, playImg;
    public View loadingLayout;
    public ImageView videoBadge;
    public HVListView multiPicList, pictureListView;
    /** 长文 */
    public View longContentLayout;
    public View longContentContainer;
    public SimpleDraweeView longContentImage;
    public TextView longContentText;
    public ImageView longContentFlag;
    /** 链接卡片 */
    public View placeholderLayout;
    public TextView placeholderText;
    /**
     * The link card's image, a different view from coverImg, which is singleImage and is what
     * VideoPlayer hides and restores.
     */
    public SimpleDraweeView coverImage;
    public View bottomLayout;
    public TextView likeCountText;
    public TextView likeUsersText;
    public TextView commentCountText, tipTxt;
    /** 视频播放，各名字同一个播放器 */
    public VideoPlayer videoPlayer, player, audioPlayer, mediaController;

    /**
     * Private because only VideoPlayer and the surface listener touch it; video frames are drawn
     * here.
     */
    private TextureView textureView;

    public DynamicHeaderView(Context context) {
        // Inflated with no parent, so the root's layout_ attributes are not applied here; the list
        // that takes the header gives it its params.
        headerRoot = view = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_header, null);
        avatarImage = avatarImg = (SimpleDraweeView) headerRoot.findViewById(R.id.dynamic_header_avatar_img);
        nameText = (TextView) headerRoot.findViewById(R.id.dynamic_header_name_tx);
        timeTxt = (TextView) headerRoot.findViewById(R.id.dynamic_header_time_tx);
        markImg = (ImageView) headerRoot.findViewById(R.id.dynamic_header_mark_img);
        contentLayout = headerRoot.findViewById(R.id.dynamic_header_content_ly);
        contentText = contentTxt = (TextView) headerRoot.findViewById(R.id.dynamic_header_content_tx);
        descriptionText = (TextView) headerRoot.findViewById(R.id.dynamic_header_description_tx);
        mediaContainer = mediaLayout = headerRoot.findViewById(R.id.dynamic_header_media_rl);
        singleImage = coverImg = (SimpleDraweeView) headerRoot.findViewById(R.id.dynamic_header_single_img);
        videoLayout = headerRoot.findViewById(R.id.dynamic_header_video_fl);
        textureView = (TextureView) headerRoot.findViewById(R.id.dynamic_header_video_tv);
        playLayout = headerRoot.findViewById(R.id.dynamic_header_play_ly);
        playIcon = playImg = (ImageView) headerRoot.findViewById(R.id.dynamic_header_play_img);
        loadingLayout = headerRoot.findViewById(R.id.dynamic_header_loading_ly);
        videoBadge = (ImageView) headerRoot.findViewById(R.id.dynamic_header_video_badge_img);
        multiPicList = pictureListView = (HVListView) headerRoot.findViewById(R.id.dynamic_header_pic_list);
        longContentLayout = headerRoot.findViewById(R.id.dynamic_header_long_ly);
        longContentContainer = headerRoot.findViewById(R.id.dynamic_header_long_rl);
        longContentImage = (SimpleDraweeView) headerRoot.findViewById(R.id.dynamic_header_long_img);
        longContentText = (TextView) headerRoot.findViewById(R.id.dynamic_header_long_tx);
        longContentFlag = (ImageView) headerRoot.findViewById(R.id.dynamic_header_long_flag_img);
        placeholderLayout = headerRoot.findViewById(R.id.dynamic_header_link_rl);
        placeholderText = (TextView) headerRoot.findViewById(R.id.dynamic_header_link_tx);
        coverImage = (SimpleDraweeView) headerRoot.findViewById(R.id.dynamic_header_link_img);
        bottomLayout = headerRoot.findViewById(R.id.dynamic_header_bottom_ly);
        likeCountText = (TextView) headerRoot.findViewById(R.id.dynamic_header_like_count_tx);
        likeUsersText = (TextView) headerRoot.findViewById(R.id.dynamic_header_like_users_tx);
        commentCountText = tipTxt = (TextView) headerRoot.findViewById(R.id.dynamic_header_comment_count_tx);
        // One VideoPlayer instance under four names, so flags such as stopped set through any name
        // are seen through all of them.
        videoPlayer = player = audioPlayer = mediaController = new VideoPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The texture can appear before or after play() runs. This handles the after case
                // by attaching it once a MediaPlayer exists, while play() handles the before case
                // through getSurfaceTexture.
                if (player.mediaPlayer != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture; the player's
                // Surface wrapper is freed separately in release().
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void bindUser(User user) {
        // A null user shows an empty name instead of failing.
        nameText.setText(user == null ? "" : user.getUserName());
    }

    public void bindLikes(List<User> likeUsers, Integer likeCount, Long dynamicId) {
        // A null count shows "0".
        likeCountText.setText(String.valueOf(likeCount == null ? 0 : likeCount));
        StringBuilder names = new StringBuilder();
        if (likeUsers != null) {
            for (User user : likeUsers) {
                // The separator goes only between names, so three users give name, separator,
                // name, separator, name.
                if (names.length() > 0) {
                    names.append(StringDecoder.decode(""));
                }
                names.append(user.getUserName());
            }
        }
        likeUsersText.setText(names);
        // A null or empty user list leaves no text, and the line is hidden.
        likeUsersText.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setCommentCount(int count) {
        commentCountText.setText(String.valueOf(count));
        // The text is written first, then hidden for 0 or less; a count of 3 shows "3".
        commentCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void bindCommentCount(int count) {
        setCommentCount(count);
    }

    /** 视频动态（DynamicDetailFragment 的名字） */
    public void bindImage(String videoUrl, int index) {
        // Delegates to bindVideo, so both names behave the same.
        bindVideo(videoUrl, index);
    }

    /** 视频动态：封面上显示播放键，点了在封面位置播放 */
    public void bindVideo(final String videoUrl, int position) {
        // A null or empty url leaves the play layout and icon as they were.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        playLayout.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is normalized at tap time, and each tap starts over because play()
                // releases any earlier player first.
                player.play(CommonUtils.normalizeUrl(videoUrl));
            }
        });
    }

    /** 头部的视频播放器：MediaPlayer 画在 TextureView 上 */
    public class VideoPlayer {
        /** 页面已停止，准备好的视频不再开始（DynamicDetailFragment 设置） */
        public boolean stopped;
        /** 同上（DynamicDetailFragment2 设置） */
        public boolean pageViews;
        /**
         * Non-null only between play() and release(); the surface listener checks it before
         * attaching a texture.
         */
        private MediaPlayer mediaPlayer;
        private Surface videoSurface;

        void play(String url) {
            // Frees any earlier player and Surface so that a repeat tap never leaves two players
            // running.
            release();
            // Both stop flags are cleared so an earlier stop does not block this start.
            stopped = pageViews = false;
            playIcon.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();
            try {
                // A url the player cannot open lands in the catch, where release() brings back the
                // cover and play icon.
                mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                release();
                return;
            }
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // When the texture already exists it is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later.
            if (texture != null) {
                setSurface(texture);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    loadingLayout.setVisibility(View.GONE);
                    // A page stopped while the video was preparing gets no playback, and the cover
                    // hides only when playback really starts.
                    if (!stopped && !pageViews) {
                        coverImg.setVisibility(View.INVISIBLE);
                        mp.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing on completion brings back the cover and play icon, ready for
                    // another tap.
                    release();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion.
                    return true;
                }
            });
            // prepareAsync returns at once and onPrepared fires later, which is why the loading
            // view was shown above.
            mediaPlayer.prepareAsync();
        }

        /** 视频画到 texture 上；换下的 Surface 随即释放 */
        void setSurface(SurfaceTexture texture) {
            Surface oldSurface = videoSurface;
            videoSurface = new Surface(texture);
            // The new Surface is given to the player before the old one is released, so the player
            // never holds a released surface.
            mediaPlayer.setSurface(videoSurface);
            if (oldSurface != null) {
                oldSurface.release();
            }
        }

        public void stop() {
            // Only a playing player is stopped, and release() then frees it in every case.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            release();
        }

        public void release() {
            // Repeat calls do nothing, so a completion followed by stop() or another play() is
            // harmless.
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.release();
            // Cleared so the surface listener and later release calls see no player.
            mediaPlayer = null;
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
            // Restores the idle look, with loading and video hidden and the cover and play icon
            // back.
            loadingLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            coverImg.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
        }
    }
}
