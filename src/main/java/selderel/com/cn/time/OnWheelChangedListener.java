/*
 * Callback receiving a WheelView together with its old and new values.
 */
package selderel.com.cn.time;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
