/*
 * Checks the photo viewer's fit, tap, double-tap zoom and drag on one 200 x 200 view holding a 100
 * x 50 bitmap. Each step sends raw touch events through touch(), lets queued main-looper work run
 * with idle(), then reads where the bitmap's bounds land through the image matrix with shown().
 * The steps share the view, its matrix and the tap list, so each expected rectangle depends on the
 * one before it.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The photo viewer: the picture is fitted and centred, a tap reports where on the picture it fell, a double tap
 * zooms in about the finger, a drag moves the zoomed picture without leaving a gap at its edges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewTest {

    @Test
    public void fitsTapsZoomsAndDrags() {
        // setup() runs the activity through resume, so the view attached below gets a window and a
        // layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoView view = new PhotoView(activity);
        // Collects each reported tap as "x,y", so the order and count of taps can be checked as
        // one string.
        final List<String> taps = new ArrayList<>();
        view.setOnPhotoTapListener(new PhotoAttacher.PhotoTapListener() {
            @Override
            public void onPhotoTap(View v, float x, float y) {
                taps.add(x + "," + y);
            }
        });
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        // Runs layout before the bitmap is set, so the view already has its 200 x 200 size when it
        // fits the picture.
        idle();
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // Scaled by 2 to fill the width, the picture becomes 200 x 100; centred in 200 of height,
        // its top is (200 - 100) / 2 = 50.
        assertEquals(new RectF(0, 50, 200, 150), shown(view));

        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 50, 100);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, 50, 100);
        idle();
        // Tap (50,100) on the picture at (0,50,200,150): x = 50 / 200 = 0.25, y = (100 - 50) / 100
        // = 0.5, as fractions of the picture.
        assertEquals("[0.25,0.5]", taps.toString());

        t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, 100, 100);
        touch(view, t + 100, t + 100, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, t + 100, t + 150, MotionEvent.ACTION_UP, 100, 100);
        idle();
        // Doubling about the finger at (100,100): left = 100 + (0 - 100) * 2 = -100, top = 100 +
        // (50 - 100) * 2 = 0.
        assertEquals(new RectF(-100, 0, 300, 200), shown(view));

        // The new down time is put one second later, which keeps this press apart from the double
        // tap just sent.
        t = SystemClock.uptimeMillis() + 1000;
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, t, t + 500, MotionEvent.ACTION_MOVE, 130, 100);
        touch(view, t, t + 1000, MotionEvent.ACTION_MOVE, 300, 100);
        touch(view, t, t + 3000, MotionEvent.ACTION_MOVE, 300, 100);
        touch(view, t, t + 3100, MotionEvent.ACTION_UP, 300, 100);
        idle();
        // A 200 px drag right would move the left edge to 100; it is held at 0 so no gap shows,
        // giving (0,0,400,200).
        assertEquals(new RectF(0, 0, 400, 200), shown(view));
        // Neither the double tap nor the drag adds a tap; only the first single tap was reported.
        assertEquals(1, taps.size());
    }

    /** where the 100 x 50 picture is drawn */
    private static RectF shown(PhotoView view) {
        RectF rect = new RectF(0, 0, 100, 50);
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        // The event goes through dispatchTouchEvent, the path a real touch takes.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        // Advances the main looper by one second, so work posted with a delay (such as a tap
        // handled after a wait) runs before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
