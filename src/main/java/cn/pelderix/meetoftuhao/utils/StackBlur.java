/*
 * Blurs a bitmap by repeated box averaging of its ARGB pixels: blur reads all pixels into one int
 * array, runs boxBlur over rows and then columns twice, and writes the array back. boxBlur handles
 * one row or column at a time, keeping running channel sums for a sliding window, so each pass
 * costs time proportional to the pixel count whatever the radius.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

/**
 * 模糊一张图（背景虚化）：每个方向两遍半径为 radius/2 的均值模糊，叠起来是 radius 宽的三角权重，即 stack blur 的权重
 */
public class StackBlur {

    /**
     * reuse 为 true 且图可改时就地模糊，否则模糊一份拷贝；返回模糊后的图
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        if (source == null || radius < 1) {
            return source;
        }
        // A copy is ARGB_8888 and mutable, so setPixels below can write to it; the caller's bitmap
        // is changed only when it is mutable and reuse is true.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass uses half the requested radius, at least 1; radius 10 gives r = 5, an 11-pixel
        // window.
        int r = Math.max(1, radius / 2);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, r, true);
            boxBlur(pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一遍均值模糊：horizontal 时逐行，否则逐列；窗口在边上截短
     */
    static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // Channels are unpacked into separate arrays before the line is rewritten, so averages
        // written back into pixels never feed later windows of the same line.
        int[] a = new int[len], red = new int[len], g = new int[len], b = new int[len];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int p = pixels[horizontal ? line * w + i : i * w + line];
                a[i] = p >>> 24;
                red[i] = (p >> 16) & 0xff;
                g[i] = (p >> 8) & 0xff;
                b[i] = p & 0xff;
            }
            int sa = 0, sr = 0, sg = 0, sb = 0, count = 0;
            // Preloads indices 0 to r-1; the loop then adds index i+r before averaging, so pixel i
            // covers indices i-r to i+r clipped to the line. With r = 2 and len = 5, count runs 3,
            // 4, 5, 4, 3, and when r is not smaller than len every pixel gets the line's mean.
            for (int i = 0; i < Math.min(r, len); i++) {
                sa += a[i];
                sr += red[i];
                sg += g[i];
                sb += b[i];
                count++;
            }
            for (int i = 0; i < len; i++) {
                int in = i + r;
                if (in < len) {
                    sa += a[in];
                    sr += red[in];
                    sg += g[in];
                    sb += b[in];
                    count++;
                }
                int out = i - r - 1;
                if (out >= 0) {
                    sa -= a[out];
                    sr -= red[out];
                    sg -= g[out];
                    sb -= b[out];
                    count--;
                }
                // count shrinks only near the edges, so edge pixels average fewer neighbours
                // instead of padding with black; integer division truncates each channel.
                pixels[horizontal ? line * w + i : i * w + line] = ((sa / count) << 24) | ((sr / count) << 16)
                        | ((sg / count) << 8) | (sb / count);
            }
        }
    }
}
