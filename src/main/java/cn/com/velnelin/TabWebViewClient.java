/*
 * Shows the loading layout while a tab page loads and sends every link clicked in it to the detail
 * panel's scrollWebView instead of the tab view.
 */
package cn.com.velnelin;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 标签页:加载时显示加载框,页内链接在奖品详情页打开.
 */
class TabWebViewClient extends WebViewClient {
	final RewardWebView rewardWebView;

	TabWebViewClient(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		rewardWebView.loadingLayout.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		rewardWebView.loadingLayout.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 详情页的网页只建一次
		if (rewardWebView.scrollWebView == null) {
			rewardWebView.initWebView();
		}
		rewardWebView.detailPanel.setVisibility(View.VISIBLE);
		// The URL goes through appendParams before it is loaded into the detail view.
		rewardWebView.scrollWebView.loadUrl(rewardWebView.appendParams(url));
		rewardWebView.scrollWebView.requestFocus();
		// Returning true keeps the tab webView on its current page.
		return true;
	}
}
