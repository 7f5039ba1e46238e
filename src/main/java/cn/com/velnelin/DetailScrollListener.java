/*
 * Shows or hides the coupon panel from the direction the detail page scrolls, and keeps
 * rewardWebView.visible in step so the view is only changed when the direction flips.
 */
package cn.com.velnelin;

import android.view.View;

/**
 * 详情页下滑时收起优惠码栏,上滑时再放出;本页没有优惠码栏时不动.
 */
class DetailScrollListener implements ScrollWebView.ScrollListener {
	final RewardWebView rewardWebView;

	DetailScrollListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Without a code or a buy link the panel stays hidden whatever the scroll direction.
		if (rewardWebView.couponCode.getVisibility() != View.VISIBLE
				&& rewardWebView.buyButton.getVisibility() != View.VISIBLE) {
			return;
		}
		// A smaller top offset means scrolling up: t=100 after oldt=120 gives up=true and shows
		// the panel, while t=140 after 120 hides it.
		boolean up = t < oldt;
		if (up != rewardWebView.visible) {
			rewardWebView.visible = up;
			rewardWebView.couponPanel.setVisibility(up ? View.VISIBLE : View.GONE);
		}
	}
}
