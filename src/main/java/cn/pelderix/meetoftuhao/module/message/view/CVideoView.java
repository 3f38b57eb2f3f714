/*
 * A VideoView that ignores the video's aspect ratio when measuring and takes the full size its
 * layout spec allows.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView：视频来电页用它作背景，不按视频宽高比缩小。
 */
public class CVideoView extends VideoView {

    public CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a suggested size of 0, getDefaultSize returns the spec size for AT_MOST and
        // EXACTLY, so the view fills its parent.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
