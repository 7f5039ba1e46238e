/*
 * Consumes touches on the attached view while the shared CytatroUtils.isLoading flag is true.
 * Otherwise the event passes on to normal handling.
 */
package cn.com.velnelin.view;

import android.view.MotionEvent;
import android.view.View;

import cn.com.cytatro.util.CytatroUtils;

class PayWebView1TouchListener implements View.OnTouchListener {
	final PayWebView1 webView;

	PayWebView1TouchListener(PayWebView1 payWebView) {
		webView = payWebView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return CytatroUtils.isLoading;
	}
}
