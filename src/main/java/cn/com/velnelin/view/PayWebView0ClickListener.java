/*
 * Opens the owning payment view's exit dialog whenever the attached view is clicked.
 */
package cn.com.velnelin.view;

import android.view.View;

class PayWebView0ClickListener implements View.OnClickListener {
	final PayWebView0 webView;

	PayWebView0ClickListener(PayWebView0 payWebView) {
		webView = payWebView;
	}

	public void onClick(View v) {
		webView.showExitDialog();
	}
}
