/*
 * Gives a touched view focus on press or release if it lacks it, and returns false so the view
 * still handles the touch itself.
 */
package cn.com.velnelin;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
	final RewardWebView rewardWebView;

	/**
	 * 构造方法.
	 */
	TouchFocusListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	/**
	 * 触屏事件.
	 * @param v View
	 * @param event MotionEvent
	 * @return boolean
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: // 屏幕被按住
		case MotionEvent.ACTION_UP: // 屏幕被放开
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
