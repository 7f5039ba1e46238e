package cn.com.velnelin.view;

import android.view.KeyEvent;
import android.view.View;

class PayWebView1KeyListener implements View.OnKeyListener {
	final PayWebView1 webView;

	PayWebView1KeyListener(PayWebView1 paramPayWebView) {
		webView = paramPayWebView;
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
