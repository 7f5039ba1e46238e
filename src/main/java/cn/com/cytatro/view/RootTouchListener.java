package cn.com.cytatro.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches over the banner while it is shown, so they do not reach the views beneath.
 */
class RootTouchListener implements View.OnTouchListener {

	final AdBannerView owner;

	RootTouchListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		return view.isShown();
	}
}
