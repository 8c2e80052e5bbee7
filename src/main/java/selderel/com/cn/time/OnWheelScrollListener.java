/*
 * Callback pair for the start and finish of a WheelView's scrolling.
 */
package selderel.com.cn.time;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
	
    void onScrollingFinished(WheelView wheel);
}
