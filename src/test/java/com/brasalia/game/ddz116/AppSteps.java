package com.brasalia.game.ddz116;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: start the game as its launcher does, wait for other threads. */
public class AppSteps {

	/** Starts the stand-ins and the launcher activity with the launcher intent. */
	public static Activity startGame() throws Exception {
		standin.StandIns.startAll();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brasalia.game.ddz116");
		return Robolectric.buildActivity(DDZ.class, launch).setup().get();
	}

	/** Idles the main looper until the condition holds (at most 10 s), then asserts it. */
	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(what, condition.getAsBoolean());
	}
}
