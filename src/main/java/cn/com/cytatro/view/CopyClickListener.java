/*
 * Copies the banner's promoCode field as it is at tap time, then confirms with a one-second tip.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.util.CommonUtils;

/**
 * "复制" in the detail panel copies the promo code.
 */
class CopyClickListener implements View.OnClickListener {

	final AdBannerView owner;

	CopyClickListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onClick(View view) {
		// The code is read when tapped, so a later change to promoCode is what gets copied.
		CommonUtils.copyToClipboard(owner.context, owner.promoCode);
		TipView.getInstance().showTipTimed(owner.context, "优惠码已复制", 1000);
	}
}
