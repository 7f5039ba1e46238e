package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

/**
 * Coupon download result for AdBannerView. downloadPending is cleared on success only; message
 * 101 carries the coupon code, a failure is message 102.
 */
class DownloadCallback implements ADBitmapInterface {

	final AdBannerView owner;

	DownloadCallback(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		owner.downloadPending = false;
		Message message = new Message();
		message.what = 101;
		message.obj = owner.encodedCode;
		owner.handler.sendMessage(message);
	}

	@Override
	public void onError() {
		owner.handler.sendEmptyMessage(102);
	}
}
