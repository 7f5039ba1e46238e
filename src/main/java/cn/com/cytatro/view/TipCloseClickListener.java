/*
 * Hides the shared TipView tip, then destroys the owning BannerView.
 */
package cn.com.cytatro.view;

import android.view.View;

class TipCloseClickListener implements android.view.View.OnClickListener {
	final BannerView owner;

	TipCloseClickListener(BannerView bannerview) {
		owner = bannerview;
	}

	@Override
	public void onClick(View view) {
		TipView.getInstance().hideTip();
		owner.destroy();
	}

}
