package cn.com.cytatro.view;

import android.view.View;

/**
 * Close on the loaded banner: the tip is hidden and the banner released before the listener
 * hears of the close.
 */
class BannerImageCloseListener implements View.OnClickListener {

	final AdBannerView owner;

	BannerImageCloseListener(AdBannerView adbannerview) {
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
