/*
 * Exercises two entry points of the helper against the local servers. A box-config request must
 * fill the prop map with exactly three entries and turn the switch to 1. The achievement dialog's
 * framelayout must be the content root's first child and receive a visible ad view.
 */
package com.brasalia.game.ddz116.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.brasalia.game.ddz116.AppSteps;
import com.brasalia.game.ddz116.R;
import com.brasalia.game.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 11 and 12: the box config over the game socket, the achievement dialog. */
@RunWith(RobolectricTestRunner.class)
public class CytaTroHelperTest {

	@Test
	public void boxConfigComesFromTheGameServer() throws Exception {
		standin.StandIns.startAll();
		// Reads the channel and the server address directly, since this test sends the request
		// without starting the activity.
		AppConfig.readChannelId(RuntimeEnvironment.getApplication());
		AppConfig.readIpPortFormConfig();
		// The map may still hold entries from an earlier test in the same process, and the switch
		// is forced to 0, so both parts of the wait below can only be met by this request's reply.
		if (CytaTroHelper.getCytaTroPropMap() != null) {
			CytaTroHelper.getCytaTroPropMap().clear();
		}
		AppConfig.setCytaTroSwitch((short) 0);

		CytaTroHelper.reqCytaTroBoxConfig();

		AppSteps.until("box config reply", () -> CytaTroHelper.getCytaTroPropMap() != null
				&& CytaTroHelper.getCytaTroPropMap().size() == 3 && AppConfig.getCytaTroSwitch() == 1);
		Map<Integer, String> expected = new HashMap<Integer, String>();
		expected.put(1001, "12");
		expected.put(1002, "15");
		expected.put(2001, "31");
		assertEquals(expected, CytaTroHelper.getCytaTroPropMap());
	}

	@Test
	public void achievementDialogHostsTheAdInItsFrame() throws Exception {
		Activity game = AppSteps.startGame();
		Map<Object, Object> trigger = new HashMap<Object, Object>();
		trigger.put("level", "1");

		CytaTroHelper.showCytaTroDialog(game, trigger, null);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		final FrameLayout frame = (FrameLayout) dialog.findViewById(R.id.framelayout);
		assertSame(frame, ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0));
		// The ad view is added to the frame from other work, so the test polls until the frame has
		// a child before reading its visibility.
		AppSteps.until("achievement ad in the frame", () -> frame.getChildCount() > 0);
		View ad = frame.getChildAt(0);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}
}
