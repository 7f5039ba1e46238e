/*
 * Toggles AdBannerView's overlayLayout around each page load of the detail WebView.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the detail page's links in place; the spinner overlay shows while a page loads.
 */
class DetailWebClient extends WebViewClient {

	final AdBannerView owner;

	DetailWebClient(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap favicon) {
		super.onPageStarted(webview, url, favicon);
		// overlayLayout is not null-checked, so it must exist before the detail page starts
		// loading.
		owner.overlayLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		owner.overlayLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Returning true after loading here keeps every link inside the detail WebView, with the
		// spinner shown for each.
		webview.loadUrl(url);
		return true;
	}
}
