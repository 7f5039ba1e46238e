/*
 * When the watched animation ends, posts code 10 to the host window's handler with a 5000 ms
 * delay. Start and repeat events are ignored.
 */
package cn.com.cytatro.view;

import android.os.Message;
import android.view.animation.Animation;

class DelayedAnimListener implements Animation.AnimationListener {
	final AdFloatWindow host;

    DelayedAnimListener(AdFloatWindow a) {
        host = a;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		Message message=Message.obtain();
	    message.what=10;
	    host.handler.sendMessageDelayed(message, 5000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
