/*
 * Handles a remote call failure. A message containing "Invalid App Key" posts message 43 carrying
 * the ad listener, and any other failure posts 502 carrying the context. It then logs event -18
 * and reports error code 0 to the listener if one is present.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CytatroUtils;

class AdErrorCallback implements app.remote.ErrorHandler {

	private final ADInfoInterface adCallback;
	private final Context context;
	final AdManager adManager;

	AdErrorCallback(AdManager adManager, ADInfoInterface adCallback,
			Context context) {
		this.adManager = adManager;
		this.adCallback = adCallback;
		this.context = context;
	}

	@Override
	public void onError(String method, Throwable throwable) {
		System.out.println("error = " + throwable.getMessage());
		// The null check sends a throwable with no message down the 502 path instead of failing.
		if (throwable.getMessage() != null && throwable.getMessage().contains("Invalid App Key")) {
			Message message = Message.obtain();
			message.what = 43;
			message.obj = this.adCallback;
			this.adManager.handler.sendMessage(message);
		} else {
			Message message = Message.obtain();
			message.what = 502;
			message.obj = this.context;
			this.adManager.handler.sendMessage(message);
		}
		CytatroUtils.logEvent(AdManager.logTag, "-18", 4);
		if (this.adCallback != null)
			this.adCallback.onError(0);
	}
}
