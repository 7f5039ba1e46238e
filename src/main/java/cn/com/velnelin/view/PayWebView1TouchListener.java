package cn.com.velnelin.view;

import android.view.MotionEvent;
import android.view.View;

import cn.com.cytatro.util.CytatroUtils;

class PayWebView1TouchListener implements View.OnTouchListener {
	final PayWebView1 webView;

	PayWebView1TouchListener(PayWebView1 paramPayWebView) {
		webView = paramPayWebView;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return CytatroUtils.isLoading;
	}
}
