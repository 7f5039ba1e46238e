/*
 * Releases AdBannerView, then tells the achievement listener, if set, of the close. Unlike the
 * image close, it leaves the tip showing.
 */
package cn.com.cytatro.view;

import android.view.View;

/**
 * Close on the web banner (htmlShow 1).
 */
class ClickCloseListener implements View.OnClickListener {

	final AdBannerView owner;

	ClickCloseListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onClick(View view) {
		owner.release();
		if (owner.achievementListener != null) {
			owner.achievementListener.onClosed();
		}
	}
}
