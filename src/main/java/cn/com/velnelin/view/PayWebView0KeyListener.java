package cn.com.velnelin.view;

import android.view.KeyEvent;
import android.view.View;

class PayWebView0KeyListener implements View.OnKeyListener {
	final PayWebView0 webView;

	PayWebView0KeyListener(PayWebView0 paramPayWebView0) {
		webView = paramPayWebView0;
	}

	public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
		boolean bool = true;
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			webView.showExitDialog();
		} else {
			bool = false;
		}
		return bool;
	}
}
