/*
 * Drives the coupon panel of the detail page. Each new page shows the loading overlay and hides
 * the panel. When loading finishes, the overlay is hidden and the page URL's query decides what
 * appears: "code" fills and shows the coupon label, code and copy button, and "clicklink" is
 * stored in lastUrl and shows the buy button. DetailScrollListener and UseNowClickListener then
 * use the visible flag and lastUrl set here.
 */
package cn.com.velnelin;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 奖品详情页:加载时显示加载框,加载完后按链接里的 code(优惠码)和 clicklink(使用地址)显示优惠码栏.
 */
class DetailWebViewClient extends WebViewClient {
	final RewardWebView rewardWebView;

	DetailWebViewClient(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		rewardWebView.overlayLayout.setVisibility(View.VISIBLE);
		// Hiding the panel here keeps the previous page's coupon from showing while the next page
		// loads.
		rewardWebView.couponPanel.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		rewardWebView.overlayLayout.setVisibility(View.GONE);
		Uri uri = Uri.parse(url);
		String code = null;
		// Cleared first so a page without clicklink never keeps the previous page's link.
		rewardWebView.lastUrl = null;
		// Only hierarchical URIs have a query to read; for an opaque one such as a "mailto:" link,
		// code and lastUrl both stay null.
		if (uri.isHierarchical()) {
			code = uri.getQueryParameter("code");
			rewardWebView.lastUrl = uri.getQueryParameter("clicklink");
		}
		int codeState = code != null ? View.VISIBLE : View.GONE;
		rewardWebView.couponCode.setText(code);
		rewardWebView.couponLabel.setVisibility(codeState);
		rewardWebView.couponCode.setVisibility(codeState);
		rewardWebView.copyButton.setVisibility(codeState);
		rewardWebView.buyButton.setVisibility(rewardWebView.lastUrl != null ? View.VISIBLE : View.GONE);
		// For a query "?code=A1&clicklink=x", both are non-null, so visible is true and the panel
		// is shown; with neither present, the panel is hidden.
		rewardWebView.visible = code != null || rewardWebView.lastUrl != null;
		rewardWebView.couponPanel.setVisibility(rewardWebView.visible ? View.VISIBLE : View.GONE);
		super.onPageFinished(view, url);
	}
}
