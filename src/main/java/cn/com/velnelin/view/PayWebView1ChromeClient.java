package cn.com.velnelin.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.cytatro.view.TipView;

class PayWebView1ChromeClient extends WebChromeClient {
	final PayWebView1 webView;

	PayWebView1ChromeClient(PayWebView1 paramPayWebView) {
		webView = paramPayWebView;
	}

	public void onCloseWindow(WebView paramWebView) {
		super.onCloseWindow(paramWebView);
	}

	public boolean onJsAlert(WebView paramWebView, String paramString1,
			String paramString2, JsResult paramJsResult) {
		System.out.println("url3 = " + paramString1);
		TipView.getInstance().showTipTimed(webView.context,
				paramString2, 1000);
		paramJsResult.confirm();
		return true;
	}
}
