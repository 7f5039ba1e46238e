package cn.com.cytatro.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
	final LoadingOverlay2 host;

    OverlayTouchListener(LoadingOverlay2 p) {
        host = p;
    }

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}

}
