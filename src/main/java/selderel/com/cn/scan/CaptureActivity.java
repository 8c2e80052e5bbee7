/*
 * Shows the back camera's preview on a SurfaceView and tries to read a QR code from each preview
 * frame with a ZXing QRCodeReader. The camera is opened in onResume and released in onPause, while
 * the surface comes through the SurfaceHolder callbacks. Whichever of camera and surface is ready
 * second calls startPreview, so preview runs only when both exist. An http or https result opens
 * ShowWebActivity and finishes this screen; other text goes to the hint line and a toast.
 */
package selderel.com.cn.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.publicclass.T;

/**
 * 扫一扫：后置摄像头预览，逐帧识别二维码。
 * 网址用网页打开，其他内容直接显示。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface;
	private TextView tv_hint;
	private QRCodeReader reader = new QRCodeReader();
	// 上次显示的非网址内容，同一内容不重复提示
	private String lastText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.capture);
		setTitle("扫一扫");
		setMain(false, this);
		setMe(false, this);
		setScan(true, this);
		chageView(1);
		SurfaceView sv = (SurfaceView) getContentView().findViewById(R.id.capture_sv);
		tv_hint = (TextView) getContentView().findViewById(R.id.capture_tv_hint);
		holder = sv.getHolder();
		holder.addCallback(this);
		getIb_Title().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backHome();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Camera.open() takes the first back-facing camera. It returns null when there is none
			// and throws when the camera is busy; both end in the toast below.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			T.showShort(getApplicationContext(), "无法打开相机");
			return;
		}
		// 竖屏显示
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		// If the surface already exists no surfaceCreated call will come, so preview has to start
		// here.
		if (hasSurface) {
			startPreview();
		}
	}

	// 预览要等界面上的Surface建好
	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			T.showShort(getApplicationContext(), "相机预览失败");
		}
	}

	@Override
	public void onPause() {
		// 离开页面就释放相机，别的应用才能用
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// With no camera yet, onResume starts the preview once it has opened one.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 预览尺寸用相机默认值，这里不用处理
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag keeps the next onResume from binding preview to a surface that is
		// gone.
		hasSurface = false;
	}

	/**
	 * 每一帧预览（NV21格式）取亮度识别二维码
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only the first width*height bytes of an NV21 frame, the luminance plane, are read. The
		// crop is the whole frame, and false means no horizontal mirroring.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧没有识别出来，等下一帧
			return;
		} finally {
			// Runs on success and failure alike, so nothing from this frame carries into the next
			// decode.
			reader.reset();
		}
		handleResult(result.getText());
	}

	private void handleResult(String text) {
		// Lower case is used only for the scheme test; the unchanged text is what gets passed on.
		String lower = text.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			// 已经要离开，后面的帧不再识别
			camera.setPreviewCallback(null);
			Intent in = new Intent(this, ShowWebActivity.class);
			in.putExtra("jump", 10);
			in.putExtra("title", "扫描结果");
			in.putExtra("url", text);
			startActivity(in);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		} else if (!text.equals(lastText)) {
			lastText = text;
			tv_hint.setText(text);
			T.showShort(getApplicationContext(), text);
		}
	}

	private void backHome() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) goes home, so holding the key does not start
		// MainActivity again and again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
