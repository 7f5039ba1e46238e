package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

class ImageLoadListener implements ADBitmapInterface {
	final AdFloatWindow host;
	private final String imageUrl;

	ImageLoadListener(AdFloatWindow adFloatWindow, String imageUrl) {
		this.host = adFloatWindow;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onError() {
		host.handler.sendEmptyMessage(102);
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		// The downloading flag is cleared before posting; the payload is the image URL, not the
		// bitmap.
		host.downloading = false;
		Message message = new Message();
		message.what = 101;
		message.obj = imageUrl;
		host.handler.sendMessage(message);
	}

}
