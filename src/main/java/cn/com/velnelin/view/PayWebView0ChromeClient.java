package cn.com.velnelin.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.cytatro.view.TipView;

class PayWebView0ChromeClient extends WebChromeClient {
	final PayWebView0 webView;

	PayWebView0ChromeClient(PayWebView0 paramPayWebView0) {
		webView = paramPayWebView0;
	}

	public void onCloseWindow(WebView paramWebView) {
		super.onCloseWindow(paramWebView);
	}
  
	public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult) {
		TipView.getInstance().showTipTimed(webView.context, paramString2, 1000);
		paramJsResult.confirm();
		return true;
	}
}
