/*
 * Supplies a wheel's item count, item strings by index, and maximum length.
 */
package selderel.com.cn.time;

public interface WheelAdapter {
    int getItemsCount();
    
    String getItem(int index);
    
    int getMaximumLength();
}
