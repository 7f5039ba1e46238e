/*
 * Posts code 8 to the host window's handler when the watched animation ends; start and repeat
 * events do nothing.
 */
package cn.com.cytatro.view;

import android.view.animation.Animation;

class SecondaryAnimListener implements Animation.AnimationListener {
	final AdFloatWindow host;

    SecondaryAnimListener(AdFloatWindow a) {
        host = a;
    }


	@Override
	public void onAnimationEnd(Animation animation) {
		host.handler.sendEmptyMessage(8);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
