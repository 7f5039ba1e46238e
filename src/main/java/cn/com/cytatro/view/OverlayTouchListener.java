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
		// The touch is consumed, so the views beneath the shown mask do not receive it.
		return true;
	}

}
