/*
 * Hands the title bar's close button click to RewardWebView.close().
 */
package cn.com.velnelin;

import android.view.View;

/**
 * 奖品页标题栏的关闭按钮.
 */
class CloseClickListener implements View.OnClickListener {
	final RewardWebView rewardWebView;

	CloseClickListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onClick(View v) {
		rewardWebView.close();
	}
}
