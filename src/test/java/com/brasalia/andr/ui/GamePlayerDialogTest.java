/*
 * Tests GamePlayerDialog against game pages whose paid state GamePagesStandIn.setPaid controls.
 * tearDown resets that state after every test. show() opens the dialog and waits for the product
 * title and price to load. The tests then tap the order buttons and follow the toasts: an order is
 * refused while unpaid, then succeeds, then the gift can be claimed. In the failure test,
 * GAME_PLAYER_URL is pointed at a missing page, so one order fails and a second order made while
 * the first is running is turned away. The URL is restored afterwards so that a later order
 * behaves normally again.
 */
package com.brasalia.andr.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brasalia.andr.model.GamePlayer;
import com.brasalia.game.ddz116.AppSteps;
import com.brasalia.game.ddz116.R;
import com.brasalia.game.utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GamePagesStandIn;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: the game-player offer: product, order (billed by the stand-in), gift, and failure. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayerDialogTest {

	@After
	public void tearDown() {
		GamePagesStandIn.setPaid(false);
	}

	GamePlayerDialog show(Activity game, GamePlayer player) throws Exception {
		final GamePlayerDialog dialog = new GamePlayerDialog(game, player);
		dialog.show();
		// The title is filled from loaded product data, so it is polled instead of being read at
		// once.
		AppSteps.until("product shown", () -> "游戏玩家包月".equals(text(dialog, R.id.game_player_title)));
		assertEquals("资费：5元/月", text(dialog, R.id.game_player_price));
		return dialog;
	}

	static String text(GamePlayerDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for a toast with exactly this text, then resets the toast record so that a later wait
	 * cannot match this old toast.
	 */
	static void toast(final String text) throws Exception {
		AppSteps.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void orderIsRefusedUntilPaidThenTheGiftIsClaimed() throws Exception {
		GamePlayerDialog dialog = show(AppSteps.startGame(), new GamePlayer("1", "0", "0"));
		View order = dialog.findViewById(R.id.game_player_dingou);
		View get = dialog.findViewById(R.id.game_player_get);
		assertEquals(View.GONE, get.getVisibility());

		order.performClick();
		toast("未支付");
		// A refused order leaves the order button enabled and the gift button hidden, so the
		// player can try again.
		assertTrue(order.isEnabled());
		assertEquals(View.GONE, get.getVisibility());

		GamePagesStandIn.setPaid(true);
		// Once the order is paid, the second order button succeeds. It disables the first order
		// button, hides itself, and shows the gift button.
		dialog.findViewById(R.id.game_player_dingou1).performClick();
		toast("订购成功");
		assertFalse(order.isEnabled());
		assertEquals(View.GONE, dialog.findViewById(R.id.game_player_dingou1).getVisibility());
		assertEquals(View.VISIBLE, get.getVisibility());

		get.performClick();
		toast("领取成功");
		assertFalse(get.isEnabled());
		dialog.findViewById(R.id.ivCancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void failedOrderShowsTheFailureAndAllowsAnotherTry() throws Exception {
		Activity game = AppSteps.startGame();
		GamePlayerDialog dialog = show(game, new GamePlayer("1", "1", "0"));
		String url = AppConfig.GAME_PLAYER_URL;
		AppConfig.GAME_PLAYER_URL = StandIns.web("no-such-page");
		try {
			dialog.orderGamePlayer();
			// The second call comes while the first is still running, so it only raises the
			// in-progress toast.
			dialog.orderGamePlayer();
			assertEquals(game.getString(R.string.game_player_is_ordering), ShadowToast.getTextOfLatestToast());
			toast(game.getString(R.string.game_player_is_failed));
			// Once the failure toast appears, the progress dialog is dismissed.
			assertFalse(dialog.pd.isShowing());
		} finally {
			AppConfig.GAME_PLAYER_URL = url;
		}
		// With the real URL restored, ordering goes through again and is refused as unpaid, which
		// shows the dialog still works after a failure.
		dialog.orderGamePlayer();
		toast("未支付");
	}
}
