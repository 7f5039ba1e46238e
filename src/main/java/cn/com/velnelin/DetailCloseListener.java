/*
 * Sends the detail page's close button to RewardWebView.close(), the same call the back key makes
 * when there is no history.
 */
package cn.com.velnelin;

import android.view.View;

/**
 * 详情页的关闭按钮:详情页显示时 close() 只收起详情页.
 */
class DetailCloseListener implements View.OnClickListener {
	final RewardWebView rewardWebView;

	DetailCloseListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onClick(View v) {
		rewardWebView.close();
	}
}
