/*
 * Handles taps on a BannerView's close icon. It repaints the icon, hides any tip shown by the
 * shared TipView, then destroys the owning banner.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.util.IconView;

class AdCloseViewClickListener implements android.view.View.OnClickListener {
	final BannerView owner;
	private final IconView closeView;

	AdCloseViewClickListener(BannerView bannerview, IconView iconview) {
		owner = bannerview;
		closeView = iconview;
	}

	@Override
	public void onClick(View view) {

		closeView.postInvalidate();
		TipView.getInstance().hideTip();
		owner.destroy();
	}

}
