/*
 * Shows JavaScript alerts from the payment page as one-second tips and prints the alerting URL to
 * standard output. Confirming the result and returning true lets the page script continue without
 * a native dialog.
 */
package cn.com.velnelin.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.cytatro.view.TipView;

class PayWebView1ChromeClient extends WebChromeClient {
	final PayWebView1 webView;

	PayWebView1ChromeClient(PayWebView1 payWebView) {
		webView = payWebView;
	}

	public void onCloseWindow(WebView view) {
		super.onCloseWindow(view);
	}

	public boolean onJsAlert(WebView view, String url,
			String message, JsResult result) {
		System.out.println("url3 = " + url);
		TipView.getInstance().showTipTimed(webView.context,
				message, 1000);
		result.confirm();
		return true;
	}
}
