package cn.com.cytatro.view;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cytatro.ads.AdManager;

/**
 * The web banner's first finished page hides the spinner and counts as the impression. Links load
 * in place.
 */
class ClickWebClient extends WebViewClient {

	final AdBannerView owner;
	/**
	 * Kept per client, so only the first page this client finishes is counted; later navigations
	 * report nothing.
	 */
	private boolean firstLoad = true;

	ClickWebClient(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		// Hidden on every finished page, not only the first.
		if (owner.progressLayout != null) {
			owner.progressLayout.setVisibility(View.GONE);
		}
		if (firstLoad) {
			firstLoad = false;
			if (owner.adInfoListener != null) {
				owner.adInfoListener.onSuccessed();
			}
			AdManager.getInstance().showAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.zoneCode);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Loading in the same WebView and returning true keeps link taps from leaving the banner.
		webview.loadUrl(url);
		return true;
	}
}
