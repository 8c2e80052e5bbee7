/*
 * A horizontal scroll view that reports a scroll phase (idle, finger drag or fling) together with
 * whether the offset sits at the start, the middle or the end. onScrollChanged keeps the edge
 * position current. onTouchEvent reports TOUCH_SCROLL on each move, and on lift or cancel it posts
 * a runnable to the supplied Handler. That runnable polls scrollX every scrollDealy milliseconds,
 * reporting FLING while the offset changes and IDLE once it stops. A Handler must be given through
 * setHandler or setOnScrollStateChangedListener before the first move, lift or cancel, since
 * mHandler is dereferenced without a check.
 */
package selderel.com.cn.myview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {

	private ScrollViewListener scrollViewListener = null;

	private Handler mHandler;
	/**
	 * Offset seen by the previous poll; e.g. lift at scrollX 300 while moving on to 340: poll one
	 * sees 300 versus this start value and reports FLING, poll two sees 340 and reports FLING,
	 * poll three sees 340 again and reports IDLE.
	 */
	private int currentX = -9999999;

	private ScrollType scrollType = ScrollType.IDLE;
	private CurrPosition position = CurrPosition.START;
	
	/**
	 * Delay between polls in milliseconds, as postDelayed takes it.
	 */
	private int scrollDealy = 50;

	public enum ScrollType {
		IDLE, // 空闲
		TOUCH_SCROLL, // 触屏滑动
		FLING // 抛滚
	};

	public enum CurrPosition {
		START, IN, END
	}

	public interface ScrollViewListener {
		void onScrollChanged(ScrollType scrollType,
				ScrollListenerHorizontalScrollView horizontalScrollView,
				CurrPosition position);
	}

	public ScrollListenerHorizontalScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollListenerHorizontalScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListenerHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * Records the edge position after the view's own scroll listeners; this listener is told
	 * about it on the next touch move or poll, not here.
	 */
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 到达最右边了
		if (l + this.getWidth() >= super.computeHorizontalScrollRange()) {
			position = CurrPosition.END;
		}
		// 到达最左边了
		else if (l == 0) {
			position = CurrPosition.START;
		} else {
			position = CurrPosition.IN;
		}
	}

	/**
	 * Polls scrollX after the finger lifts or the touch is cancelled; it reposts itself until the
	 * offset stops changing, then reports IDLE once.
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Equal to the last poll's offset means the view moved nothing in one delay period,
			// which is taken as the end of scrolling.
			if (getScrollX() == currentX) {
				Log.d("","停止滚动");
				scrollType = ScrollType.IDLE;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType,
							ScrollListenerHorizontalScrollView.this, position);
				}
				//滚动结束时一定要将它从线程里面移除
	            mHandler.removeCallbacks(this);
			} else {
				Log.d("","Fling。。。。。");
				scrollType = ScrollType.FLING;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType,
							ScrollListenerHorizontalScrollView.this, position);
				}
				currentX = getScrollX();
				mHandler.postDelayed(this, scrollDealy);
			}
		}
	};

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// A press alone reports nothing; the listener first hears of a gesture on the first move.
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			scrollType = ScrollType.TOUCH_SCROLL;
			if (scrollViewListener != null) {
				scrollViewListener.onScrollChanged(scrollType, this, position);
			}
			// A new drag drops any pending poll so FLING or IDLE from the previous lift cannot
			// arrive mid-drag.
			mHandler.removeCallbacks(scrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
			mHandler.post(scrollRunnable);
			break;
		case MotionEvent.ACTION_CANCEL:
			mHandler.post(scrollRunnable);
			break;
		}
		// The superclass still performs the actual scrolling and decides the return value.
		return super.onTouchEvent(ev);
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Sets listener and Handler together, which meets the Handler precondition in one call.
	 */
	public void setOnScrollStateChangedListener(ScrollViewListener l,
			Handler handler) {
		scrollViewListener = l;
		this.mHandler = handler;
	}
}
