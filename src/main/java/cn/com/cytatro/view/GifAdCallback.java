/*
 * Bridges GIF loading into the window's handler. Failure posts code 1 and reports error 0 to the
 * listener; success wraps the drawable in message 201.
 */
package cn.com.cytatro.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import cn.com.cytatro.interfaces.ADGifInterface;

class GifAdCallback implements ADGifInterface {

	public void onError() {
		owner.handler.sendEmptyMessage(1);
		if (owner.listener != null) {
			owner.listener.onError(0);
		}
	}

	public void onSuccess(AnimationDrawable animationdrawable) {
		// Message.obtain reuses a pooled message instead of allocating one.
		Message m = Message.obtain();
		m.what = 201;
		m.obj = animationdrawable;
		owner.handler.sendMessage(m);
	}

	final AdFloatWindow owner;

	GifAdCallback(AdFloatWindow adfloatwindow) {
		super();
		owner = adfloatwindow;
	}
}
