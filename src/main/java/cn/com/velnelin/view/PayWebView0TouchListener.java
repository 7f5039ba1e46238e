/*
 * Consumes touches on the attached view while the shared CytatroUtils.isShowingAd flag is true.
 * Returning false otherwise lets the event pass on.
 */
package cn.com.velnelin.view;

import android.view.MotionEvent;
import android.view.View;

import cn.com.cytatro.util.CytatroUtils;

class PayWebView0TouchListener implements View.OnTouchListener {
	final PayWebView0 webView;

	PayWebView0TouchListener(PayWebView0 payWebView) {
		webView = payWebView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return CytatroUtils.isShowingAd;
	}
}
