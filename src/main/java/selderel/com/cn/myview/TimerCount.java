/*
 * A countdown that locks a button while it runs: each tick disables clicks, greys the button and
 * shows the whole seconds left, and on finish it re-enables clicks, restores the background for
 * the stored "color" theme and resets the label. Only the three-argument constructor sets the
 * button that the callbacks use.
 */
package selderel.com.cn.myview;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import selderel.com.cn.R;
import selderel.com.cn.publicclass.PublicStaticData;

public class TimerCount extends CountDownTimer {

	private Button bnt;

	public TimerCount(long millisInFuture, long countDownInterval,
			Button bnt) {
		super(millisInFuture, countDownInterval);
		this.bnt = bnt;
	}

	public TimerCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		bnt.setClickable(true);
		// A theme value outside 0 to 3 leaves the grey tick background in place.
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			bnt.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			bnt.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			bnt.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			bnt.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		}
		bnt.setText("获取验证码");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		bnt.setClickable(false);
		bnt.setBackgroundColor(Color.rgb(142, 142, 142));
		// Integer division truncates, e.g. 59400 ms left shows 59.
		bnt.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

}
