/*
 * Serves the integers minValue to maxValue as wheel labels.
 */
package selderel.com.cn.time;

/**
 * 数字轮子的适配器：min到max，两位补零，后面带单位（年、月、日）
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String label;

	public NumericWheelAdapter(int minValue, int maxValue, String label) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: (1, 12, "月") gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// Only values below 10 are padded: index 0 of months gives "01月", index 11 gives "12月".
		return (value < 10 ? "0" : "") + value + label;
	}

	@Override
	public int getMaximumLength() {
		// Compares only the first and last labels, e.g. "1900年" and "2024年", both 5 characters.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
