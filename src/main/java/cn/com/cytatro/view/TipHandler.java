/*
 * Hides its TipView on every message, whatever the code, on the handler's own thread.
 */
package cn.com.cytatro.view;

import android.os.Handler;
import android.os.Message;

class TipHandler extends Handler {
	final TipView owner;

	TipHandler(TipView tipview) {
		owner = tipview;
	}

	@Override
	public void handleMessage(Message message) {
		owner.hideTip();
		super.handleMessage(message);
	}

}
