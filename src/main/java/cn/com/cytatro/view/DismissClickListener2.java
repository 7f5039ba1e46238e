package cn.com.cytatro.view;

import android.view.View;

/**
 * Close on the placeholder. The listener is only there once bindAdData has run.
 */
class DismissClickListener2 implements View.OnClickListener {

	final AdBannerView owner;

	DismissClickListener2(AdBannerView adbannerview) {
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
