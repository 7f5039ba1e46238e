/*
 * Opens the owning payment view's exit dialog whenever the attached view is clicked.
 */
package cn.com.velnelin.view;

import android.view.View;

class PayWebView1ClickListener implements View.OnClickListener {
	final PayWebView1 webView;

	PayWebView1ClickListener(PayWebView1 payWebView) {
		webView = payWebView;
	}

	public void onClick(View v) {
		webView.showExitDialog();
	}
}
