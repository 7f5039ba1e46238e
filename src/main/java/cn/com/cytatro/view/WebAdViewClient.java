/*
 * Runs the web popup's page lifecycle. A page start shows the loading dialog, and a page finish
 * hides it and reveals the close bar. The first finish also passes the ad id, type and zone level
 * to AdManager.showAdAuthorized. Navigations stay inside the WebView, except the success URL,
 * which closes the popup.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cytatro.ads.AdManager;

class WebAdViewClient extends WebViewClient {
	final WebAdPopup host;

    WebAdViewClient(WebAdPopup w) {
        host = w;
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		host.loadingDialog.dismiss();
		host.closeBar.setVisibility(View.VISIBLE);

		if (host.needReport) {// 仅在首次加载完成时执行
			host.needReport = false;
			AdManager.getInstance().showAdAuthorized(host.context, host.adId,
					host.adType, host.zoneLevel);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url.equals(host.successUrl)) {
			host.close();

		} else {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		host.loadingDialog.show();

	}
}
