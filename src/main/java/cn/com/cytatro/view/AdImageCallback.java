/*
 * Receives the banner bitmap result for AdPopupView and moves it onto messageHandler's queue. On
 * success it posts message 4 with the bitmap. On failure it posts message 2 at once, reports error
 * 0 to any listener, and posts message 5 seven seconds later.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

class AdImageCallback implements ADBitmapInterface {

	final AdPopupView popup;

	AdImageCallback(AdPopupView adpopupview) {
		popup = adpopupview;
	}

	@Override
	public void onError() {
		popup.messageHandler.sendEmptyMessage(2);
		if (popup.adListener != null) {
			popup.adListener.onError(0);
		}
		Message message = Message.obtain();

		message.what = 5;
		popup.messageHandler.sendMessageDelayed(message, 7000L);
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		Message message = Message.obtain();

		message.what = 4;
		message.obj = bitmap;
		popup.messageHandler.sendMessage(message);

	}

}
