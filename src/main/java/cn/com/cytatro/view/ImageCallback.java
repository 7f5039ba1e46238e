/*
 * Receives a static banner bitmap result for BannerView. Success posts the bitmap to the handler
 * as message 3. Failure posts empty message 1 and reports error 0 to the listener when one is set.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

class ImageCallback implements ADBitmapInterface {
	final BannerView owner;

	ImageCallback(BannerView bannerview) {
		owner = bannerview;
	}

	@Override
	public void onError() {
		owner.handler.sendEmptyMessage(1);
		if (owner.listener != null) {
			owner.listener.onError(0);
		}

	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		Message message = Message.obtain();
		message.what = 3;
		message.obj = bitmap;
		owner.handler.sendMessage(message);

	}

}
