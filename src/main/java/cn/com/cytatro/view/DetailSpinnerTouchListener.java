package cn.com.cytatro.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves touches on the detail page's spinner to the page beneath.
 */
class DetailSpinnerTouchListener implements View.OnTouchListener {

	final AdBannerView owner;

	DetailSpinnerTouchListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
