/*
 * Draws adapter items centred on currentItem, shifted by scrollingOffset pixels, with fading text
 * between two selection lines. Drags feed doScroll directly. Flings start a Scroller, and the
 * animation Runnable turns its positions into doScroll deltas every 16 ms. doScroll moves
 * currentItem each time the offset passes one row. When a drag ends without a fling, or a fling
 * runs out, justify scrolls on to the nearest row and finishScrolling clears the offset.
 */
package selderel.com.cn.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示适配器中的若干项，手指拖动或快速滑动后停在某一项上
 */
public class WheelView extends View {
	// 可见的项数
	private static final int VISIBLE_ITEMS = 5;
	// 动画每帧间隔（毫秒）
	private static final int FRAME = 16;
	private WheelAdapter adapter;
	private int currentItem;
	/**
	 * Twice the text size; sets layout height, row spacing and how far a drag must go to change
	 * item.
	 */
	private int itemHeight;
	// 拖动偏移（像素），正数表示内容往下移
	private float scrollingOffset;
	/**
	 * True while the running animation is justify's snap, so it ends in finishScrolling instead of
	 * justifying again.
	 */
	private boolean justifying;
	/**
	 * Scroller y at the previous frame; reset to 0 before each fling or snap, because both start
	 * the scroller at 0.
	 */
	private int lastScrollY;
	private Paint paint;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, GestureDetector stops reporting scrolls and flings once a finger
		// rests, so slow drags would stall.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 条数变少时当前项不能越界
		if (currentItem >= adapter.getItemsCount()) {
			// Listeners are not told of this clamp: index 30 with a new 28-item adapter becomes
			// 27.
			currentItem = Math.max(adapter.getItemsCount() - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		itemHeight = (int) (size * 2);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中某项，变化时通知监听
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Out-of-range indexes are clamped, and listeners hear only real changes.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		if (adapter != null) {
			// 单位是汉字，约两个数字宽
			width += (int) (paint.measureText("0") * (adapter.getMaximumLength() + 1));
		}
		// e.g. 60 px rows give 300 px for five rows plus padding.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		// 选中框的上下两条线
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		// half is 3, so rows -3 to 3 are drawn: the five visible ones plus one past each edge that
		// slides in while dragging.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// 离中间越远越淡
			float dist = Math.min(Math.abs(y - centerY) / (itemHeight * half), 1f);
			// Alpha falls linearly over three rows: one row from centre with no offset gives dist
			// 1/3 and alpha 170.
			paint.setColor(Color.argb((int) (255 * (1 - dist)), 0x33, 0x33, 0x33));
			canvas.drawText(adapter.getItem(index), centerX, y - textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// 没有快速滑动的抬起：停到最近的一项
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// 按下时停住正在进行的滚动
			scroller.forceFinished(true);
			removeCallbacks(animation);
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			doScroll(-distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The bounds are huge, so only doScroll's end-of-list check stops a fling.
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2,
					Integer.MAX_VALUE / 2);
			postDelayed(animation, FRAME);
			return true;
		}
	};

	/**
	 * 按偏移移动，每满一项高度换一项；到头就停住
	 */
	private void doScroll(float delta) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// The cast truncates toward zero. With 60 px rows and offset 130, items is 2, pos is
		// currentItem-2 and 10 px remain; a positive offset moves to earlier items.
		int items = (int) (scrollingOffset / itemHeight);
		int pos = currentItem - items;
		if (pos < 0 || pos >= count) {
			pos = pos < 0 ? 0 : count - 1;
			// At either end the offset and any fling are dropped, so the wheel rests exactly on
			// the first or last item.
			scrollingOffset = 0;
			scroller.forceFinished(true);
		} else {
			scrollingOffset -= items * itemHeight;
		}
		setCurrentItem(pos);
		invalidate();
	}

	// 快速滑动和归位的动画
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				postDelayed(this, FRAME);
			} else if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	/**
	 * 滚到最近的一项正中
	 */
	private void justify() {
		float target = 0;
		// Past half a row it snaps on to the neighbour unless that passes the end. With 60 px rows
		// and offset 40, target 60 gives delta 20, and doScroll turns 60 into the previous item
		// with offset 0; offset -20 gives target 0.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			if (scrollingOffset > 0 && currentItem > 0) {
				target = itemHeight;
			} else if (scrollingOffset < 0 && currentItem < adapter.getItemsCount() - 1) {
				target = -itemHeight;
			}
		}
		int delta = Math.round(target - scrollingOffset);
		if (delta != 0) {
			justifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, delta, 200);
			postDelayed(animation, FRAME);
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		justifying = false;
		// 归位后只剩不到一像素的误差
		scrollingOffset = 0;
		invalidate();
	}
}
