package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

class CouponDownloadListener implements ADBitmapInterface {
	final AdFloatWindow host;
	private final String couponCode;

	CouponDownloadListener(AdFloatWindow adFloatWindow, String couponCode) {
		this.host = adFloatWindow;
		this.couponCode = couponCode;
	}

	@Override
	public void onError() {
		host.handler.sendEmptyMessage(102);
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		// The downloading flag is cleared before posting; the payload is the coupon code, not the
		// bitmap.
		host.downloading = false;
		Message message = new Message();
		message.what = 101;
		message.obj = couponCode;
		host.handler.sendMessage(message);
	}

}
