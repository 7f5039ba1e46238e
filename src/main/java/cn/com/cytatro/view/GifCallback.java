/*
 * Receives an animated banner result for BannerView. Success posts the AnimationDrawable to the
 * handler as message 201. Failure posts empty message 1 and reports error 0 to the listener when
 * one is set.
 */
package cn.com.cytatro.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import cn.com.cytatro.interfaces.ADGifInterface;

class GifCallback implements ADGifInterface {
	final BannerView owner;

	GifCallback(BannerView bannerview) {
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
	public void onSuccess(AnimationDrawable aniDrawable) {
		Message message = Message.obtain();
		message.what = 201;
		message.obj = aniDrawable;
		owner.handler.sendMessage(message);
	}

}
