/*
 * Turns three broadcast actions into start requests for GameService: boot completion and the alarm
 * broadcast both request the full boot action, while the other broadcast requests the timer-only
 * action, and any other action is ignored.
 */
package com.brasalia.andr.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brasalia.game.service.GameService;
import com.brasalia.game.utils.Log;

/**
 * 
 * 
 *         开机登录的广播
 * 
 */
public class GameReceiver extends BroadcastReceiver {
	/**
	 * LogCat标签
	 */
	private static final String TAG = "GameReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "GameReceiver is onReceive");
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			startGameService(context, "mykj.game.service.BOOT_SERVICE");
		} else if (intent.getAction().equals(
				"mykj.game.intent.action.ALARM_BOOT_BROADCAST")) {
			startGameService(context, "mykj.game.service.BOOT_SERVICE");
		} else if (intent.getAction().equals(
				"mykj.game.intent.action.BOOT_BROADCAST")) {
			// 游戏在运行, 只重设定时
			startGameService(context, "myky.game.service.JUST_BOOT_SERVICE");
		}

	}

	/**
	 * Builds an explicit intent aimed at GameService, tags it with the chosen action string and
	 * starts it; each matching broadcast issues a new start request.
	 */
	private void startGameService(Context context, String action) {
		Intent service = new Intent(context, GameService.class);
		service.setAction(action);
		context.startService(service);
	}
}
