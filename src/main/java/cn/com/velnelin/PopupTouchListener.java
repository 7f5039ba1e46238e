/*
 * Closes the menu popup when a touch falls outside it or above or below its list, and consumes
 * that touch.
 */
package cn.com.velnelin;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 点在菜单列表以外时关闭菜单浮层.
 */
class PopupTouchListener implements View.OnTouchListener {
	final RewardWebView rewardWebView;
	private final RelativeLayout popupView;

	PopupTouchListener(RewardWebView rewardWebView, RelativeLayout popupView) {
		this.rewardWebView = rewardWebView;
		this.popupView = popupView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View list = popupView.findViewById(14);
		// Only the vertical bounds are checked: a touch at y=5 above a list starting at top=40
		// dismisses the popup, while any y from the list's top to its bottom passes through,
		// whatever x is.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getY() < list.getTop()
				|| event.getY() > list.getBottom()) {
			rewardWebView.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
