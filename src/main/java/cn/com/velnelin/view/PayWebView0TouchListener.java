package cn.com.velnelin.view;

import android.view.MotionEvent;
import android.view.View;

import cn.com.cytatro.util.CytatroUtils;

class PayWebView0TouchListener implements View.OnTouchListener {
	final PayWebView0 webView;

	PayWebView0TouchListener(PayWebView0 paramPayWebView0) {
		webView = paramPayWebView0;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return CytatroUtils.isShowingAd;
	}
}
