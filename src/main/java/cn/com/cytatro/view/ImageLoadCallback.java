package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

/**
 * Banner image result for AdBannerView: the bitmap goes to the handler as message 4, a failure as
 * message 2 with onError(0) to the listener.
 */
class ImageLoadCallback implements ADBitmapInterface {

	final AdBannerView owner;

	ImageLoadCallback(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onError() {
		owner.handler.sendEmptyMessage(2);
		if (owner.adInfoListener != null) {
			owner.adInfoListener.onError(0);
		}
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		Message message = Message.obtain();
		message.what = 4;
		message.obj = bitmap;
		owner.handler.sendMessage(message);
	}
}
