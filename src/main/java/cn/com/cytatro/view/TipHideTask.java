/*
 * When due, posts message 1 to its TipView's handler, so the tip is hidden on that handler's
 * thread rather than the timer's.
 */
package cn.com.cytatro.view;

import android.os.Message;

import java.util.TimerTask;

class TipHideTask extends TimerTask {
	final TipView owner;

	TipHideTask(TipView tipview) {
		owner = tipview;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		owner.handler.sendMessage(message);
	}

}
