/*
 * Returns true for every touch, so while the overlay is visible no touch reaches the detail page
 * beneath it.
 */
package cn.com.velnelin;

import android.view.MotionEvent;
import android.view.View;

/**
 * 详情页加载框显示时吞掉触摸.
 */
class DetailOverlayTouchListener implements View.OnTouchListener {
	final RewardWebView rewardWebView;

	DetailOverlayTouchListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
