/*
 * BannerViewHandler attaches this to the GIF banner. Each action runs only when its setting is on
 * and its busy flag is clear, reaching BannerView through the handler's owner field.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.ads.AdManager;

/**
 * Performs the click actions without ButtonClickListener's confirmation check, and always reports
 * the click.
 */
class BannerGifClickListener implements android.view.View.OnClickListener {
	final BannerViewHandler owner;

	BannerGifClickListener(BannerViewHandler handler) {
		owner = handler;
	}

	@Override
	public void onClick(View view) {

		if (owner.owner.downcode > 0 && !owner.owner.isDownloading)
			owner.owner.startDownload();
		if (owner.owner.downApp > 0 && !owner.owner.isLinkOpening)
			owner.owner.openLink();
		if (owner.owner.clickLinkStatus == 1 && !owner.owner.isPopupShowing)
			owner.owner.showPopup();
		// Sent on every tap, even when each action was skipped because its busy flag was set.
		AdManager.getInstance().clickAdAuthorized(owner.owner.context,
				owner.owner.adId, owner.owner.zoneName,
				owner.owner.adCode);
	}

}
