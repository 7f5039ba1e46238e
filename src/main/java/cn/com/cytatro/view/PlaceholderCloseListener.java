package cn.com.cytatro.view;

import android.view.View;

/**
 * Close on the placeholder. The listener is only there once bindAdData has run.
 */
class PlaceholderCloseListener implements View.OnClickListener {

	final AdBannerView owner;

	PlaceholderCloseListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onClick(View view) {
		TipView.getInstance().hideTip();
		owner.release();
		if (owner.achievementListener != null) {
			owner.achievementListener.onClosed();
		}
	}
}
