/*
 * Checks that a start through the package's launcher intent leaves the static app settings filled
 * from the application and starts the notification service with its boot action. It also expects a
 * RelativeLayout at the content root, which gains a child once background work lands, and an ad
 * session token at the end.
 */
package com.brasalia.game.ddz116;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.cytatro.ads.AdManager;

import com.brasalia.game.service.GameService;
import com.brasalia.game.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher start sets up the settings, the notification service, the ad session and the box entry. */
@RunWith(RobolectricTestRunner.class)
public class DDZTest {

	@Test
	public void launcherStartSetsUpServiceAndBoxEntry() throws Exception {
		// Releases the process-wide ad manager before the start, since the last assertion reads
		// its token from this same singleton.
		AdManager.getInstance().release();
		Activity game = AppSteps.startGame();

		assertSame(RuntimeEnvironment.getApplication(), AppConfig.mContext);
		assertEquals("1000", AppConfig.channelId);
		assertEquals("http://127.0.0.1:18080/notify", AppConfig.MSG_URL);

		// Only the earliest started service is taken, so the launch must have started GameService
		// with the boot action before any other service.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GameService.class.getName(), service.getComponent().getClassName());
		assertEquals("mykj.game.service.BOOT_SERVICE", service.getAction());

		final ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof RelativeLayout);
		// The hall's children appear only after work on other threads, so the check polls the main
		// looper instead of asserting at once.
		AppSteps.until("box entry shown in the hall", () -> ((ViewGroup) content.getChildAt(0)).getChildCount() > 0);
		AppSteps.until("ad session", () -> AdManager.getInstance().getToken() != null);
	}
}
