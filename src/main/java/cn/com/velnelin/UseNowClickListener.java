/*
 * Opens lastUrl, the clicklink that DetailWebViewClient read from the finished detail page, in
 * whatever app handles ACTION_VIEW; the buy button is only visible when lastUrl is non-null.
 */
package cn.com.velnelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 立即使用:打开优惠码的使用地址.
 */
class UseNowClickListener implements View.OnClickListener {
	final RewardWebView rewardWebView;

	UseNowClickListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onClick(View v) {
		rewardWebView.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rewardWebView.lastUrl)));
	}
}
