package cn.com.velnelin.view;

import android.view.View;

class PayWebView0ClickListener implements View.OnClickListener {
	final PayWebView0 webView;

	PayWebView0ClickListener(PayWebView0 paramPayWebView0) {
		webView = paramPayWebView0;
	}

	public void onClick(View paramView) {
		webView.showExitDialog();
	}
}
