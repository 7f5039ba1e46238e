/*
 * Ends the reward popup's move-up animation: it pins the target view at its final spot, closes the
 * popup and shows a 3000 ms tip naming the added reward.
 */
package cn.com.cytatro.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 成就奖励——上移动画监听器</br>
 * 
 * 动画完毕后清除动画并将目标View固定在最终位置，然后关闭弹窗并显示奖励已加入的提示。
 * 
 */
class BonusAnimationListener implements Animation.AnimationListener {

	final PopShow rewardView;
	/**
	 * 动画显示对象View.
	 */
	private final View target;
	/**
	 * 动画完成后的top位置。
	 */
	private final int top;

	BonusAnimationListener(PopShow rewardView, View target, int top) {
		this.rewardView = rewardView;
		this.target = target;
		this.top = top;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		final int left = target.getLeft();
		final int right = target.getRight();
		int top = this.top;
		int bottom = this.top + rewardView.bannerHeight;
		System.out.println("bottom = " + bottom);
		// A view animation only moves the drawing, so the animation is cleared and layout sets the
		// real bounds. The height is bannerHeight, so top 200 with bannerHeight 80 gives bottom
		// 280.
		target.clearAnimation();
		target.layout(left, top, right, bottom);
		rewardView.dismiss();
		TipView.getInstance().showTipTimed(rewardView.context, "成就奖励已经加入" + rewardView.rewardText, 3000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {		
	}

}
