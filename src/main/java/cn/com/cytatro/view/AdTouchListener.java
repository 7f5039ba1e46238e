/*
 * Consumes every touch on the popup's content layout while that layout is shown.
 */
package cn.com.cytatro.view;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements android.view.View.OnTouchListener {

	final AdPopupView popup;

	AdTouchListener(AdPopupView adpopupview) {
		popup = adpopupview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		return view.isShown();

	}

}
