/*
 * Returns true for every touch, so while the tab page's loading layout is shown no touch reaches
 * the page below.
 */
package cn.com.velnelin;

import android.view.MotionEvent;
import android.view.View;

/**
 * 标签页加载框显示时吞掉触摸.
 */
class LoadingTouchListener implements View.OnTouchListener {
	final RewardWebView rewardWebView;

	LoadingTouchListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
