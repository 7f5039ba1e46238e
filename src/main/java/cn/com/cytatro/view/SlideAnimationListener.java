package cn.com.cytatro.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of the slide the view is fixed at its end position, the banner released and the
 * reward tip shown.
 */
class SlideAnimationListener implements Animation.AnimationListener {

	final AdBannerView owner;
	private final View target;
	private final int top;

	SlideAnimationListener(AdBannerView adbannerview, View target, int top) {
		owner = adbannerview;
		this.target = target;
		this.top = top;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		int left = target.getLeft();
		int right = target.getRight();
		target.clearAnimation();
		target.layout(left, top, right, top + owner.bannerHeight);
		owner.release();
		TipView.getInstance().showTipTimed(owner.context, "成就奖励已经加入" + owner.rewardName, 3000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
