/*
 * Posts code 7 to the host window's handler as soon as the watched animation ends; start and
 * repeat events do nothing.
 */
package cn.com.cytatro.view;

import android.view.animation.Animation;

class PrimaryAnimListener implements Animation.AnimationListener {
	final AdFloatWindow host;

    PrimaryAnimListener(AdFloatWindow a) {
        host = a;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		host.handler.sendEmptyMessage(7);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
