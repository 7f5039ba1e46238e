/*
 * Tap handler for GIF banners: it runs the owning window's enabled click actions directly, without
 * checking the confirmation setting, then reports the click.
 */
package cn.com.cytatro.view;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	/**
	 * Each action fires only when enabled and not already busy, so several can run on one tap.
	 */
	public void onClick(View view) {
		if (owner.owner.downCode > 0 && !owner.owner.downloading) {
			owner.owner.startDownload();
		}
		if (owner.owner.downApp > 0 && !owner.owner.linkOpened) {
			owner.owner.openLink();
		}
		if (owner.owner.clickLinkStatus == 1 && !owner.owner.popupShowing) {
			owner.owner.showPopup();
		}
		cn.com.cytatro.ads.AdManager.getInstance().clickAdAuthorized(owner.owner.context, owner.owner.adId, owner.owner.zoneName, owner.owner.sourceTag);
	}

	final AdWindowHandler owner;

	ActionClickListener(AdWindowHandler adwindowhandler) {
		super();
		this.owner = adwindowhandler;
	}
}
