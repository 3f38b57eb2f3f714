/*
 * A wheel picker drawn on a plain View: it shows rows centred on currentItem, and offset holds the
 * pixel shift of those rows. scrollBy steps currentItem one item each time offset passes a full
 * row height and keeps the remainder in offset. Flings and taps drive a Scroller on animation
 * frames and feed its position deltas into scrollBy. When the Scroller ends, or a drag ends with
 * no fling or tap, justify snaps the remainder to zero, and finish then notifies listeners once
 * for each user move.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚轮选择器：适配器的各项竖排在滚轮上，中间一项是当前项；拖动、甩动、点击一项都会滚动，停下时对齐到一项
 */
public class WheelView extends View {

	/**
	 * Row height is the view height divided by this number.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;

	private int itemColor = 0xFF999999;
	private int valueColor = 0xFF222222;
	private float itemSize;
	private float valueSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// 滚轮离当前项的偏移（像素，向下为正）
	private int offset;
	/**
	 * The Scroller position already applied. It is reset to 0 before each new scroll because every
	 * scroll starts from 0.
	 */
	private int lastScrollY;
	// 用户滚动过，停下时要通知
	private boolean moved;
	private Scroller scroller;
	private final GestureDetector gestures;

	private WheelChangedListener changedListener;
	private NowItemClickListener nowItemListener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		itemSize = 14 * density;
		valueSize = 16 * density;
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any fling or snap in progress, so the finger takes over from the
				// current position.
				scroller.forceFinished(true);
				removeCallbacks(animation);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moved = true;
				// GestureDetector reports distance as previous minus current, so negating it makes
				// a downward drag a positive offset.
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				moved = true;
				lastScrollY = 0;
				// Only the relative motion matters: each frame's change in position becomes one
				// scrollBy step.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				runScroller();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Rows from the centre to the tap, rounded. Example: in a 500-pixel view with
				// 100-pixel rows, a tap at y 390 gives round(140/100) = 1, the row below.
				int steps = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
				if (steps == 0 && offset == 0) {
					if (nowItemListener != null) {
						nowItemListener.onNowItemClick(getCurrentItemValue());
					}
				} else {
					moved = true;
					lastScrollY = 0;
					// Moving by minus steps rows, less the current offset, lands the tapped row
					// exactly at the centre.
					scroller.startScroll(0, 0, 0, -steps * itemHeight() - offset, 400);
					runScroller();
				}
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getCount();
		// Clamps the index into the new range, and an empty adapter gives 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 循环时越界的位置折回；不循环时越界不变 */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo wraps negative values: -1 with 10 items becomes 9.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// A running fling or snap is cancelled so it cannot move the wheel off the chosen item,
		// and no listener is called.
		scroller.forceFinished(true);
		removeCallbacks(animation);
		offset = 0;
		currentItem = index;
		invalidate();
	}

	public String getCurrentItemValue() {
		return itemText(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setItemColor(int color) {
		itemColor = color;
		invalidate();
	}

	public void setValueColor(int color) {
		valueColor = color;
		invalidate();
	}

	/**
	 * The size is in pixels and, unlike the constructor defaults, is not scaled by density.
	 */
	public void setItemSize(int size) {
		itemSize = size;
		requestLayout();
	}

	public void setValueSize(int size) {
		valueSize = size;
		requestLayout();
	}

	public void setOnWheelChangedListener(WheelChangedListener listener) {
		changedListener = listener;
	}

	public void setNowitemClickListener(NowItemClickListener listener) {
		nowItemListener = listener;
	}

	/** 用户滚动或点击后滚轮停在一项上，或点了中间的当前项；参数为该项的值 */
	public interface NowItemClickListener {
		public void onNowItemClick(String item);
	}

	public interface OnNowItemClickListener extends NowItemClickListener {
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	private String itemText(int index) {
		int count = getCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	private int itemHeight() {
		// Before layout, twice the larger text size stands in as the row height, the same figure
		// onMeasure uses.
		if (getHeight() > 0) {
			return getHeight() / VISIBLE_ITEMS;
		}
		return (int) (Math.max(itemSize, valueSize) * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(valueSize);
		float width = 0;
		for (int i = 0; i < getCount(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		}
		int w = (int) width + getPaddingLeft() + getPaddingRight() + (int) valueSize * 2;
		// Example: a 16sp selected size at density 2 gives 32 pixels, rows of 64 and a total
		// height of 320.
		int h = (int) (Math.max(itemSize, valueSize) * 2) * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// i runs from -3 to 3, which is the five visible rows plus one past each edge that slides
		// in while offset is nonzero.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? valueColor : itemColor);
			paint.setTextSize(i == 0 ? valueSize : itemSize);
			float y = centerY + i * h + offset;
			// Subtracting half of descent plus ascent centres the text vertically on y.
			canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
		paint.setColor(valueColor);
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, the modulo in scrollBy would divide by zero, so touches are swallowed.
		if (getCount() == 0) {
			return true;
		}
		if (!gestures.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** 滚动 dy 像素：每过一项换一次当前项；不循环时停在两端 */
	private void scrollBy(int dy) {
		int h = itemHeight();
		int count = getCount();
		offset += dy;
		// Integer division truncates toward zero. Example with h 100: currentItem 5 and offset 250
		// give target 3, and offset then becomes 250 - 200 = 50.
		int target = currentItem - offset / h;
		if (!cyclic) {
			target = Math.max(0, Math.min(count - 1, target));
		}
		offset -= (currentItem - target) * h;
		// At either end, offset that pulls beyond it is dropped, so a non-cyclic wheel cannot be
		// dragged past its first or last item.
		if (!cyclic && ((target == 0 && offset > 0) || (target == count - 1 && offset < 0))) {
			offset = 0;
		}
		target = ((target % count) + count) % count;
		if (target != currentItem) {
			currentItem = target;
			// onChanging fires on every step to a new item, during a drag or an animation.
			if (changedListener != null) {
				changedListener.onChanging(this);
			}
		}
		invalidate();
	}

	/** 对齐到最近的一项 */
	private void justify() {
		int h = itemHeight();
		if (offset == 0) {
			// Listeners are told only once the wheel is aligned, so they see the final item.
			finish();
			return;
		}
		int distance = -offset;
		// Snaps to the nearer row: with h 100, an offset of 70 gives distance 30 and rolls on one
		// row, while an offset of 30 gives distance -30 and returns to the current row.
		if (offset > h / 2) {
			distance = h - offset;
		} else if (offset < -h / 2) {
			distance = -h - offset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, 300);
		runScroller();
	}

	private void finish() {
		if (moved) {
			moved = false;
			if (changedListener != null) {
				changedListener.onChanged(this);
			}
			if (nowItemListener != null) {
				nowItemListener.onNowItemClick(getCurrentItemValue());
			}
		}
	}

	private void runScroller() {
		removeCallbacks(animation);
		postOnAnimation(animation);
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollY);
			lastScrollY = y;
			// When the scroller ends, justify either starts a new snap or, if the wheel is already
			// aligned, calls finish.
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};
}
