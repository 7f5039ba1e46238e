/*
 * Posts a successful location-upload result map to the popup's messageHandler as message 100. The
 * error callback does nothing.
 */
package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.GetLBSInterface;

import java.util.HashMap;

class AdLbsCallback implements GetLBSInterface {

	final AdPopupView popup;

	AdLbsCallback(AdPopupView adpopupview) {
		popup = adpopupview;
	}

	@Override
	public void onError() {

	}

	@Override
	public void onSuccess(HashMap hashmap) {
		Message message = Message.obtain();
		message.what = 100;
		message.obj = hashmap;

		popup.messageHandler.sendMessage(message);
	}

}
