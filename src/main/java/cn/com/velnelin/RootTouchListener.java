/*
 * Returns CytatroUtils.isClosed, which BoxTabManager.showBoxTab sets to true when it adds the
 * reward page, so touches on the page's root are consumed while the flag holds.
 */
package cn.com.velnelin;

import android.view.MotionEvent;
import android.view.View;

import cn.com.cytatro.util.CytatroUtils;

/**
 * 奖品页打开时吞掉落在它上面的触摸,不让它传到下面的界面.
 */
class RootTouchListener implements View.OnTouchListener {
	final RewardWebView rewardWebView;

	RootTouchListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return CytatroUtils.isClosed;
	}
}
