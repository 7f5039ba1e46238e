/*
 * Lets the user drag the popup's ad image within limits fixed at construction, and closes the
 * popup when a press lands in the image's top-right 20 dip corner. downX and downY hold the last
 * raw screen position. Each move shifts the view by the change since that position, clamps it to
 * the limits, lays it out again and stores the new position.
 */
package cn.com.cytatro.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.com.cytatro.util.DensityUtil;

class AdDragListener implements
		android.view.View.OnTouchListener {
	final AdPopupView popup;

	AdDragListener(AdPopupView popupView, int w, int h) {
		this.popup = popupView;
		// maxRight and maxBottom are the right and bottom edges in pixels. AdPopupView passes the
		// screen width and the screen height minus 50. The left and top limit is always 0.
		maxRight = w;
		maxBottom = h;
	}

	private final int maxRight;
	private final int maxBottom;

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {

		int action = motionevent.getAction();
		Log.i("TAG", "Touch:" + action);
		int oldx;
		int oldy;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) motionevent.getRawX();
			downY = (int) motionevent.getRawY();

			float x = motionevent.getX();
			float y = motionevent.getY();
			// 点击右上角区域时关闭
			if (x > popup.widthPx
					- DensityUtil.dipToPx(popup.hostContext, 20)
					&& y < DensityUtil.dipToPx(popup.hostContext, 20)) {
				popup.closeAd();
			}

			break;
		case MotionEvent.ACTION_MOVE:

			oldx = (int) motionevent.getRawX();
			oldy = (int) motionevent.getRawY();

			int dx = oldx - downX;
			int dy = oldy - downY;

			int l = view.getLeft() + dx;
			int t = view.getTop() + dy;
			int r = view.getRight() + dx;
			int b = view.getBottom() + dy;

			// 下面判断移动是否超出屏幕

			if (l < 0) {
				l = 0;
				r = l + view.getWidth();
			}
			// Each clamp keeps the view's width or height. For example, with maxRight 1080 and
			// width 600, a computed r of 1100 becomes r 1080 and l 480.
			if (r > maxRight) {
				r = maxRight;
				l = r - view.getWidth();
			}
			if (t < 0) {
				t = 0;
				b = t + view.getHeight();
			}
			if (b > maxBottom) {
				b = maxBottom;
				t = b - view.getHeight();
			}

			view.layout(l, t, r, b);

			// Resetting the anchor after each move makes the next delta count from this event, not
			// from the original press.
			downX = (int) motionevent.getRawX();
			downY = (int) motionevent.getRawY();
			break;

		default:
			break;
		}
		return false;
	}

	int downX;
	int downY;
}
