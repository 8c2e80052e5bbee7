package selderel.com.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (README: "Start the app"): the launcher activity, its hand-over
 * to the home screen, screenshots of both under target/, and what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Native graphics set up their JNI class references on the first thread that needs them; if that is
		// one of the splash's picture threads, the JVM may abort ("Class not found: java/nio/...") or hang.
		// One native call on the main thread first sets them up here, before the app's threads run.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		// The launch intent resolves to the manifest's launcher activity, the splash screen.
		Intent launch = AppRun.app().getPackageManager().getLaunchIntentForPackage("selderel.com.cn");
		final FirstShowActivity splash = AppRun.start(launch);
		// The screenshot waits for the splash picture, loaded off the main thread.
		AppRun.until("the splash picture", () -> ((android.widget.ImageView) splash.findViewById(R.id.firstShow_iv)).getDrawable() != null);
		screenshot(splash, "target/splash.png");
		// The main looper clock is paused; advancing it 3 s lets the delayed hand-over run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppRun.until("the splash to hand over", splash::isFinishing);

		final MainActivity home = AppRun.next(splash);
		final ViewPager carousel = (ViewPager) home.findViewById(R.id.main_vp);
		final int[] rows = { R.id.main_ly_my0, R.id.main_ly_my1, R.id.main_ly_my2, R.id.main_ly_my3 };
		// Both the row headers and the carousel are filled by requests, so both are waited for
		// before the screenshot.
		AppRun.until("the rows and carousel", () -> ((TextView) home.findViewById(R.id.main_hp_tv_00)).length() > 0
				&& carousel.getAdapter().getCount() > 0);
		screenshot(home, "target/home.png");

		// Headers and rows share an index, so row i prints under header i.
		int[] headers = { R.id.main_hp_tv_00, R.id.main_hp_tv_01, R.id.main_hp_tv_02, R.id.main_hp_tv_03 };
		for (int i = 0; i < 4; i++) {
			System.out.println("row " + (i + 1) + ": " + ((TextView) home.findViewById(headers[i])).getText()
					+ " | " + String.join(", ", AppRun.texts(home.findViewById(rows[i]))));
		}
		TextView caption = (TextView) home.findViewById(R.id.main_tv_title);
		for (int i = 0; i < carousel.getAdapter().getCount(); i++) {
			carousel.setCurrentItem(i);
			// Idling lets the page-change handling update the caption before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("carousel " + (i + 1) + ": " + caption.getText());
		}
		System.out.println("screenshots: target/splash.png, target/home.png");
	}

	private static void screenshot(Activity a, String file) throws Exception {
		View v = a.getWindow().getDecorView();
		// The decor view must already be laid out; createBitmap rejects a width or height of 0.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The path is relative to the working directory, and target/ must already exist for the
		// stream to open.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
