/*
 * Turns JavaScript alerts from the payment page into one-second tips on the owning view's context
 * instead of a native dialog. Confirming the result and returning true lets the page script carry
 * on.
 */
package cn.com.velnelin.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.cytatro.view.TipView;

class PayWebView0ChromeClient extends WebChromeClient {
	final PayWebView0 webView;

	PayWebView0ChromeClient(PayWebView0 payWebView) {
		webView = payWebView;
	}

	public void onCloseWindow(WebView view) {
		super.onCloseWindow(view);
	}
  
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		TipView.getInstance().showTipTimed(webView.context, message, 1000);
		result.confirm();
		return true;
	}
}
