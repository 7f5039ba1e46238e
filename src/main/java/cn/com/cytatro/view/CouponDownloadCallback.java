package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.os.Message;

import cn.com.cytatro.interfaces.ADBitmapInterface;

/**
 * isDownloading is cleared only on success. On error it keeps its value and message 102 is sent.
 * On success, message 101 carries the coupon code rather than the bitmap.
 */
class CouponDownloadCallback implements ADBitmapInterface {
	final BannerView owner;
	private final String couponCode;

	CouponDownloadCallback(BannerView bannerview, String code) {
		owner = bannerview;
		couponCode = code;
	}

	@Override
	public void onError() {
		owner.handler.sendEmptyMessage(102);
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		owner.isDownloading = false;
		Message message = new Message();
		message.what = 101;
		message.obj = couponCode;
		owner.handler.sendMessage(message);
	}

}
