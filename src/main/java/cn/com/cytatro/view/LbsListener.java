/*
 * Passes a location lookup result to the host window by posting code 100, with the result map as
 * the message object. Errors are ignored.
 */
package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.GetLBSInterface;

import java.util.HashMap;

class LbsListener implements GetLBSInterface {
	final AdFloatWindow host;

    LbsListener(AdFloatWindow a) {
        host = a;
    }

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess(HashMap hash) {
		Message message=Message.obtain();
		message.what=100;
		message.obj=hash;
		host.handler.sendMessage(message);
	}

}
