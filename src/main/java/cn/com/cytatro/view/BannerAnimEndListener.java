/*
 * When its animation ends, posts empty message 7 to the owning BannerView's handler. Start and
 * repeat events are ignored.
 */
package cn.com.cytatro.view;

import android.view.animation.Animation;

class BannerAnimEndListener implements android.view.animation.Animation.AnimationListener {
	final BannerView owner;

	BannerAnimEndListener(BannerView bannerview) {
		owner = bannerview;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.handler.sendEmptyMessage(7);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
