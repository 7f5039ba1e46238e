/*
 * Runs ButtonClickListener's no-confirmation path once the user taps OK. It handles download, link
 * and popup as flagged and not already running, then reports the click. Cancel does nothing.
 * owner.owner.owner walks from this callback through the listener and the handler to the
 * BannerView.
 */
package cn.com.cytatro.view;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.interfaces.DialogInterface;

class ConfirmOkCallback implements DialogInterface {

	final ButtonClickListener owner;

	ConfirmOkCallback(ButtonClickListener buttonclicklistener) {
		owner = buttonclicklistener;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onOK() {
		if (owner.owner.owner.downcode > 0 && !owner.owner.owner.isDownloading)
			owner.owner.owner.startDownload();
		if (owner.owner.owner.downApp > 0 && !owner.owner.owner.isLinkOpening)
			owner.owner.owner.openLink();
		if (owner.owner.owner.clickLinkStatus == 1
				&& !owner.owner.owner.isPopupShowing)
			owner.owner.owner.showPopup();
		AdManager.getInstance().clickAdAuthorized(owner.owner.owner.context,
				owner.owner.owner.adId, owner.owner.owner.zoneName,
				owner.owner.owner.adCode);
	}

}
