/*
 * Drives an ImageView's image matrix from touch gestures. The drawn matrix is baseMatrix, which
 * fits and centers the drawable inside the padded view, followed by suppMatrix, which holds the
 * user's zoom and pan. apply combines the two after shifting suppMatrix so the image leaves no
 * gap. onTouch feeds each event to the scale, drag and tap detectors, and the drag detector calls
 * back onDrag and onFling through GestureCallback. A new drawable or a change in view size goes
 * through update, which also resets the zoom.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.GestureCallback;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.MoveGestureDetector;

/**
 * 给 ImageView 加上看图手势：图片居中适应控件，双指缩放、双击放大/还原、拖动、甩动，单击报告点在图上的相对位置
 */
public class PhotoAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, GestureCallback {

	/**
	 * Zoom limits are measured on suppMatrix alone, so 3 means three times the fitted size and 1
	 * means the fitted size itself.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * A scratch array that getScale reuses to read matrix entries without allocating.
	 */
	private final float[] values = new float[9];

	private final MoveGestureDetector dragDetector;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;
	private final OverScroller flingScroller;
	/**
	 * The last scroller position applied to the image, so that each fling step translates only by
	 * the difference.
	 */
	private int flingX, flingY;

	private PhotoTapListener photoTapListener;

	/** 单击图片，x、y 为点在图片上的位置（0~1） */
	public interface PhotoTapListener {
		public void onPhotoTap(View view, float x, float y);
	}

	public PhotoAttacher(ImageView view) {
		imageView = view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		flingScroller = new OverScroller(view.getContext());
		dragDetector = new MoveGestureDetector(view.getContext());
		dragDetector.setListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Zooming in is allowed only below the maximum, and zooming out only above the
				// fitted size. The factor is then clamped so the result stays between 1 and 3. For
				// example, at scale 2.5 a factor of 1.5 becomes min(3/2.5, 1.5) = 1.2, which lands
				// exactly on 3.
				if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
					factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					apply();
				}
				return true;
			}
		});
		// Turned off so that double-tap gestures reach only the onDoubleTap toggle below.
		scaleDetector.setQuickScaleEnabled(false);
		tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				// x and y are fractions of the displayed image's width and height. A tap 150 px
				// right of the left edge of a 600 px wide image reports x = 0.25, and a tap
				// outside the image reports nothing.
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above the fitted size resets to fit. Otherwise the image zooms to 2
				// about the tapped point.
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				apply();
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(PhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** 图片或控件大小变了：重新居中适应，缩放还原 */
	public void update() {
		Drawable d = imageView.getDrawable();
		// The size available inside the padding. If the drawable or the view has no positive size,
		// baseMatrix stays as the identity.
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// CENTER scales the image uniformly to fit inside the view and centers it, so one axis
			// fills the view and the other may leave equal bands.
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	public float getScale() {
		suppMatrix.getValues(values);
		// Only the x scale is read. All scaling here is uniform and nothing rotates, so it equals
		// the y scale.
		return values[Matrix.MSCALE_X];
	}

	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's own bounds through both matrices into view coordinates. As a side
		// effect, drawMatrix is overwritten here.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Only a change in width or height resets the image, so a pure move keeps the current
		// zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With no drawable the touch is not consumed, so it passes through.
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = imageView.getParent();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new finger stops any running fling and first claims the gesture from the parent,
			// such as a ViewPager, until onDrag gives it back.
			flingScroller.forceFinished(true);
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		scaleDetector.onTouchEvent(event);
		// Drag events are withheld during a pinch, so two-finger motion does not also pan.
		if (!scaleDetector.isInProgress()) {
			dragDetector.onTouchEvent(event);
		}
		tapDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scaleDetector.isInProgress()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		apply();
		// 拖到图片边上时让外层（ViewPager）接手翻页
		RectF rect = getDisplayRect();
		ViewParent parent = imageView.getParent();
		// If the image is already flush with the left edge and dragged right, or flush with the
		// right edge and dragged left, the parent may take the gesture to turn the page.
		if (parent != null && rect != null && (rect.left >= 0 && dx > 0 || rect.right <= imageView.getWidth() && dx < 0)) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int w = imageView.getWidth();
		int h = imageView.getHeight();
		// Scroll positions are the negated image offset. An image whose left edge is at -200
		// starts at x = 200, and the range runs from 0 to the overhang beyond the view, which is 0
		// when the image fits.
		int x = Math.round(-rect.left);
		int y = Math.round(-rect.top);
		flingX = x;
		flingY = y;
		flingScroller.fling(x, y, Math.round(velocityX), Math.round(velocityY), 0,
				Math.max(0, Math.round(rect.width() - w)), 0, Math.max(0, Math.round(rect.height() - h)));
		imageView.postOnAnimation(flingStep);
	}

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (flingScroller.computeScrollOffset()) {
				int x = flingScroller.getCurrX();
				int y = flingScroller.getCurrY();
				// The image moves opposite to the scroller: going from 100 to 130 translates it by
				// -30. The step reposts itself each frame until the scroller ends or a new touch
				// stops it.
				suppMatrix.postTranslate(flingX - x, flingY - y);
				apply();
				flingX = x;
				flingY = y;
				imageView.postOnAnimation(this);
			}
		}
	};

	/** 不留白边：图片比控件小的方向居中，大的方向贴边 */
	private void apply() {
		// The corrective shift goes into suppMatrix itself, so later pans and zooms start from the
		// corrected position.
		RectF rect = getDisplayRect();
		if (rect != null) {
			suppMatrix.postTranslate(shift(rect.left, rect.right, imageView.getWidth()),
					shift(rect.top, rect.bottom, imageView.getHeight()));
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private static float shift(float start, float end, int size) {
		// An image that fits within size is centered: a width of 600 starting at 100 in 1000
		// shifts by 100, so it starts at 200. A larger image has any edge that leaves a gap pulled
		// back: a start of 50 shifts by -50, and an end of 900 in 1000 shifts by +100.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
