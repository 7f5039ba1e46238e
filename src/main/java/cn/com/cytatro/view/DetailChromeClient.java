/*
 * Set on the detail page's WebView, so its alerts never open a dialog and the script is released
 * at once.
 */
package cn.com.cytatro.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Alerts of the detail page show as a one-second tip.
 */
class DetailChromeClient extends WebChromeClient {

	final AdBannerView owner;

	DetailChromeClient(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public boolean onJsAlert(WebView webview, String url, String message, JsResult jsresult) {
		TipView.getInstance().showTipTimed(owner.context, message, 1000);
		// Returning true after confirm tells WebView the alert is handled and it shows no dialog
		// of its own.
		jsresult.confirm();
		return true;
	}
}
