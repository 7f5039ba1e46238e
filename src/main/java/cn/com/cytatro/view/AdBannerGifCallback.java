package cn.com.cytatro.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import cn.com.cytatro.interfaces.ADGifInterface;

/**
 * GIF banner result for AdBannerView: the frames go to the handler as message 201, a failure as
 * message 2 with onError(0) to the listener.
 */
class AdBannerGifCallback implements ADGifInterface {

	final AdBannerView owner;

	AdBannerGifCallback(AdBannerView adbannerview) {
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
	public void onSuccess(AnimationDrawable animationDrawable) {
		Message message = Message.obtain();
		message.what = 201;
		message.obj = animationDrawable;
		owner.handler.sendMessage(message);
	}
}
