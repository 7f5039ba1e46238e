/*
 * Five seconds after its animation ends, posts message 10 to the owning BannerView's handler.
 * Start and repeat events are ignored.
 */
package cn.com.cytatro.view;

import android.os.Message;
import android.view.animation.Animation;

class DelayedAnimEndListener implements android.view.animation.Animation.AnimationListener {
	final BannerView owner;

	DelayedAnimEndListener(BannerView bannerview) {
		owner = bannerview;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Message message = Message.obtain();
		message.what = 10;
		owner.handler.sendMessageDelayed(message, 5000L);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
