/*
 * Feeds hand-made preview frames to the scan screen's camera and checks what each one leads to. A
 * blank frame does nothing, plain text is toasted and shown on the screen, and an address finishes
 * the scan and opens a web screen that loads it. The test runs the SurfaceView's surfaceCreated
 * callbacks itself and then asserts that the camera, read from the activity's camera field, is
 * previewing.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import selderel.com.cn.scan.CaptureActivity;
import selderel.com.cn.url.MyUrl;

/** 扫一扫: the camera's preview frames are decoded; an address opens the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/** A white NV21 preview frame of the camera's preview size, with the text as a QR code when given. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width*height luma bytes followed by half as many chroma bytes, so a 640x480
		// preview gives 460800 bytes.
		byte[] f = new byte[size.width * size.height * 3 / 2];
		// Filling with 255 makes every luma byte white, and QR decoding reads only the luma plane.
		Arrays.fill(f, (byte) 255);
		if (text == null) {
			return f;
		}
		// The UTF-8 hint lets Chinese text such as 宣化县委组织部 survive encoding and decoding.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					// Dark modules become luma 0, shifted 100 pixels right and 60 down, so the
					// preview must be at least 400 wide and 360 high to hold the 300x300 code.
					f[(y + 60) * size.width + x + 100] = 0;
				}
			}
		}
		return f;
	}

	@Test
	public void aQrCodeOfAnAddressOpensThePage() throws Exception {
		MainActivity home = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
		home.findViewById(R.id.base_layout_scan).performClick();
		CaptureActivity scan = AppRun.next(home);
		SurfaceView sv = (SurfaceView) scan.findViewById(R.id.capture_sv);
		for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(sv.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		ShadowCamera device = shadowOf(camera);
		assertTrue(device.isPreviewing());

		// A frame with no code starts nothing and leaves the scan screen running.
		device.invokePreviewCallback(frame(camera, null));
		assertNull(shadowOf(scan).getNextStartedActivity());
		assertFalse(scan.isFinishing());
		device.invokePreviewCallback(frame(camera, "宣化县委组织部"));
		// Text that is not an address is toasted and shown, and the screen keeps scanning.
		assertEquals("宣化县委组织部", AppRun.toast());
		assertTrue(AppRun.texts(scan.getContentView()).contains("宣化县委组织部"));

		String url = MyUrl.MobileContent + "newsId=22";
		device.invokePreviewCallback(frame(camera, url));
		// Only the address frame makes the scan screen finish and hand over to the web screen.
		assertTrue(scan.isFinishing());
		Activity web = AppRun.next(scan);
		assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("扫描结果"));
		assertEquals(url, AppRun.loadedUrl(web));
	}
}
