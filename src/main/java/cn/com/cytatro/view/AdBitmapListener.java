/*
 * Forwards the result of a bitmap load to the host window's handler. A failure posts code 1 and,
 * when a listener is set, reports error 0. A success posts code 3 with the bitmap as its object.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

class AdBitmapListener implements ADBitmapInterface {
	final AdFloatWindow host;

    AdBitmapListener(AdFloatWindow a) {
        host = a;
    }

	@Override
	public void onError() {
		host.handler.sendEmptyMessage(1);
		if (host.listener != null) {
			host.listener.onError(0);
		}
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		Message message=Message.obtain();
		message.what=3;
		message.obj=bitmap;
		host.handler.sendMessage(message);

	}

}
