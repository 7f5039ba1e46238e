/*
 * Opens UpdateDialog in normal mode, where the title names the game, the size is prefixed and both
 * buttons call their listeners. It then opens the dialog in forced mode, where the left button
 * area is hidden and the back key does not dismiss it.
 */
package com.brasalia.andr.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brasalia.game.ddz116.AppSteps;
import com.brasalia.game.ddz116.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the update prompt, normal and forced. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

	@Test
	public void promptNamesTheGameAndForcedModeCannotBeSkipped() throws Exception {
		Activity game = AppSteps.startGame();
		final List<String> clicks = new ArrayList<String>();
		UpdateDialog dialog = new UpdateDialog(game);
		dialog.setUpgradeDesc("修复若干问题");
		dialog.setApkSize("2.5M");
		dialog.setOnEnsureUpgradeListener(v -> clicks.add("ensure"));
		dialog.setOnCancelUpgradeListener(v -> clicks.add("cancel"));
		dialog.show();
		assertEquals("《斗地主》发现新版本", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("大小:2.5M", ((TextView) dialog.findViewById(R.id.tvApkSize)).getText().toString());
		dialog.findViewById(R.id.btnCancel).performClick();
		dialog.findViewById(R.id.btnConfir).performClick();
		// Cancel was tapped before confirm, so the order of the recorded clicks shows that each
		// button calls only its own listener.
		assertEquals("[cancel, ensure]", clicks.toString());

		UpdateDialog forced = new UpdateDialog(game);
		// Passing true sets forced mode: the left button area is GONE, the confirm button reads
		// 确定, and onBackPressed leaves the dialog showing.
		forced.setOnCancelUpgradeListener(true, v -> clicks.add("cancel"));
		forced.show();
		assertEquals(View.GONE, forced.findViewById(R.id.system_pop_ll_left).getVisibility());
		assertEquals("确定", ((TextView) forced.findViewById(R.id.btnConfir)).getText().toString());
		forced.onBackPressed();
		assertTrue(forced.isShowing());
	}
}
