/*
 * Copies the code now shown in the reward page's couponCode field to the clipboard and confirms it
 * with a one-second tip.
 */
package cn.com.velnelin;

import android.view.View;

import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.view.TipView;

/**
 * 复制优惠码到剪贴板.
 */
class CopyClickListener implements View.OnClickListener {
	final RewardWebView rewardWebView;

	CopyClickListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onClick(View v) {
		// The text is read at click time, so it is whatever the last loaded detail page set.
		CommonUtils.copyToClipboard(rewardWebView.context, rewardWebView.couponCode.getText().toString());
		TipView.getInstance().showTipTimed(rewardWebView.context, "优惠码已复制", 1000);
	}
}
