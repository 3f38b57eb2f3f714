/*
 * Device screen metrics and identifiers held in public mutable fields. A dp-to-pixel conversion is
 * offered under five method names, all of which call dpToPx.
 */
package cn.pelderix.meetoftuhao.bean;

/**
 * 设备信息: 屏幕尺寸与密度, 设备标识, 可解码的最大图片边长.
 */
public class ScreenInfo {
	public String id;
	public float density;
	public int width;
	public int height;
	public int screenWidth;
	public int screenHeight;
	public String deviceId;
	public String subscriberId;
	public int bitmapInfo;
	public int maxImageSize;
	public int maxSize;
	public int maxBitmapSize;
	public int imageSizeLimit;

	/** dp 转像素. */
	public int dpToPx(int dp) {
		// Adding 0.5 before the int cast rounds the result: dp 3 at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5. With density still at its default of 0, every dp maps to 0.
		return (int) (dp * density + 0.5f);
	}

	public int dip2px(int dp) {
		return dpToPx(dp);
	}

	public int dipToPx(int dp) {
		return dpToPx(dp);
	}

	public int dp2px(int dp) {
		return dpToPx(dp);
	}

	public int toPx(int dp) {
		return dpToPx(dp);
	}
}
