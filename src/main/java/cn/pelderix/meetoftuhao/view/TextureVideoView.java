/*
 * Plays a video from a path or URL with MediaPlayer on a TextureView surface and can center-crop
 * it to fill the view. Preparing needs both a player and a surface, so whichever of setDataSource
 * and onSurfaceTextureAvailable comes second calls prepareAsync. The prepared and playWhenPrepared
 * flags let play be called early: the prepared callback starts playback if play was requested.
 * Destroying the surface releases the player.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 在 TextureView 上用 MediaPlayer 播放视频文件或地址；可按 CENTER_CROP 裁满控件
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public enum ScaleType {
		CENTER_CROP
	}

	public interface VideoListener {
		public void onPrepared();

		public void onCompletion();
	}

	public interface OnVideoListener extends VideoListener {
	}

	private MediaPlayer player;
	private Surface surface;
	/**
	 * True only after the current player's onPrepared has run, and it guards every call that needs
	 * a prepared player.
	 */
	private boolean prepared;
	/**
	 * Set by play and cleared by pause, completion and release, so a play request made before
	 * preparation takes effect once the player is prepared.
	 */
	private boolean playWhenPrepared;
	private ScaleType scaleType;
	private VideoListener listener;

	public TextureVideoView(Context context) {
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setListener(VideoListener listener) {
		this.listener = listener;
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	/** 换一个视频（文件路径或地址）；准备好后 play 才开始播 */
	public void setDataSource(String path) {
		// Releasing first drops any previous player and resets both flags, so a new source never
		// inherits the old prepared state.
		release();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
		} catch (Exception e) {
			// A source that cannot be set leaves player null, so later calls do nothing.
			release();
			return;
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				scaleVideo(mp.getVideoWidth(), mp.getVideoHeight());
				if (listener != null) {
					listener.onPrepared();
				}
				if (playWhenPrepared) {
					mp.start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playWhenPrepared = false;
				if (listener != null) {
					listener.onCompletion();
				}
			}
		});
		// With no surface yet, preparation waits for onSurfaceTextureAvailable.
		if (surface != null) {
			prepare();
		}
	}

	public void play() {
		playWhenPrepared = true;
		if (player != null && prepared) {
			player.start();
		}
	}

	public void pause() {
		playWhenPrepared = false;
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
	}

	/** 停止播放并放下这个视频 */
	public void stop() {
		release();
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public void seekTo(int msec) {
		if (player != null && prepared) {
			player.seekTo(msec);
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		playWhenPrepared = false;
	}

	private void prepare() {
		player.setSurface(surface);
		try {
			player.prepareAsync();
		} catch (IllegalStateException e) {
			release();
		}
	}

	private void scaleVideo(int videoWidth, int videoHeight) {
		if (scaleType != ScaleType.CENTER_CROP || videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0
				|| getHeight() <= 0) {
			return;
		}
		// TextureView already stretches the video to the view. Example: a 1080x1920 view showing
		// 1920x1080 video gives sx 0.5625, sy 1.778 and scale 1.778, so the matrix scales x by
		// 3.16 and y by 1 about the centre, which crops the sides.
		float sx = getWidth() / (float) videoWidth;
		float sy = getHeight() / (float) videoHeight;
		float scale = Math.max(sx, sy);
		Matrix matrix = new Matrix();
		matrix.setScale(scale / sx, scale / sy, getWidth() / 2f, getHeight() / 2f);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		if (player != null && !prepared) {
			prepare();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
		if (player != null && prepared) {
			scaleVideo(player.getVideoWidth(), player.getVideoHeight());
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		// The player renders into this surface, so it is released before the surface is.
		release();
		surface.release();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
