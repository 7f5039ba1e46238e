/*
 * Consumes the Back key by opening the owning view's exit dialog. Every other key returns false,
 * so it reaches normal handling.
 */
package cn.com.velnelin.view;

import android.view.KeyEvent;
import android.view.View;

class PayWebView0KeyListener implements View.OnKeyListener {
	final PayWebView0 webView;

	PayWebView0KeyListener(PayWebView0 payWebView) {
		webView = payWebView;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.showExitDialog();
		} else {
			handled = false;
		}
		return handled;
	}
}
