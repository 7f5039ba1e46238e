/*
 * Shows the page named by the intent's "url" extra in a full-screen WebView with JavaScript
 * enabled.
 */
package cn.com.cytatro.api;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示位置广告的页面（extra "url"）
 */
public class CytaTroLBSActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接在本页打开
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// With no "url" extra, nothing is loaded and the WebView stays blank.
		String url = getIntent().getStringExtra("url");
		if (url != null)
			webView.loadUrl(url);
	}
}
