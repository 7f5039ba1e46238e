/*
 * Highlights the clicked tab with selectTab first, then loads its link by finding the view among
 * typeOneTabs.
 */
package cn.com.velnelin;

import android.view.View;

/**
 * 点击标签:高亮该标签并加载它的链接.
 */
class TabClickListener implements View.OnClickListener {
	final RewardWebView rewardWebView;

	TabClickListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onClick(View v) {
		rewardWebView.selectTab(v);
		rewardWebView.loadTabUrl(v, rewardWebView.typeOneTabs);
	}
}
