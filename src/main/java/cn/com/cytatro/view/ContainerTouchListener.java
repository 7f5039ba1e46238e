package cn.com.cytatro.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches on the loading spinner while it is shown.
 */
class ContainerTouchListener implements View.OnTouchListener {

	final AdBannerView owner;

	ContainerTouchListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		return view.isShown();
	}
}
