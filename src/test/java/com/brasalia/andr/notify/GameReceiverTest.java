/*
 * Sends each of three broadcasts to the application and idles the main looper so that the receiver
 * runs. It then checks that GameService was started with the action mapped to that broadcast.
 */
package com.brasalia.andr.notify;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brasalia.game.service.GameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: boot, the watchdog alarm and the game's broadcast each start GameService. */
@RunWith(RobolectricTestRunner.class)
public class GameReceiverTest {

	@Test
	public void broadcastsStartTheServiceWithTheirAction() {
		Application app = RuntimeEnvironment.getApplication();
		String[][] cases = {
				{Intent.ACTION_BOOT_COMPLETED, "mykj.game.service.BOOT_SERVICE"},
				{"mykj.game.intent.action.ALARM_BOOT_BROADCAST", "mykj.game.service.BOOT_SERVICE"},
				{"mykj.game.intent.action.BOOT_BROADCAST", "myky.game.service.JUST_BOOT_SERVICE"}};
		// Each case pairs an incoming broadcast action with the service action it should produce.
		// c[0] also serves as the assertion message, so a failure names its broadcast.
		for (String[] c : cases) {
			app.sendBroadcast(new Intent(c[0]));
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(c[0], GameService.class.getName(), started.getComponent().getClassName());
			assertEquals(c[0], c[1], started.getAction());
		}
	}
}
