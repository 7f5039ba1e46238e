package cn.com.cytatro.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Makes the web banner take focus on touch so ClickKeyListener receives the back key.
 */
class WebTouchListener implements View.OnTouchListener {

	final AdBannerView owner;

	WebTouchListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
