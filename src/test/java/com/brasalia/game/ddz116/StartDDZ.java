/*
 * Launches whatever activity the package's launcher intent names, with the local servers running,
 * and waits for the box config and the hall's first child. It then draws the decor view into an
 * ARGB bitmap and writes it as a PNG. Native graphics mode is needed so that drawing produces
 * actual pixels.
 */
package com.brasalia.game.ddz116;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brasalia.game.ddz116.api.CytaTroHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, with the stand-ins running, and writes the first screen to
 * target/screenshots/start.png. Run with: mvn -q test -Dtest=StartDDZ
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDDZ {

	@Test
	public void start() throws Exception {
		standin.StandIns.startAll();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brasalia.game.ddz116");
		// The activity class is read from the launch intent rather than named, so the screenshot
		// follows whatever the manifest marks as the launcher.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		// the start's work runs on other threads (ad session, box config, notify fetch)
		final ViewGroup hall = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		AppSteps.until("box config and box entry", () -> CytaTroHelper.getCytaTroPropMap() != null && hall.getChildCount() > 0);
		// A further fixed settle of about one second (50 idles, 20 ms apart) lets posted layout
		// and image work finish before drawing.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screenshots/start.png");
		// Creates target/screenshots on a first run; the result is not checked, so a folder that
		// already exists does no harm.
		out.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("wrote " + out.getAbsolutePath());
	}
}
