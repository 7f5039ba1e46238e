/*
 * Tap handler for bitmap banners. When no confirmation is required, it runs each enabled, idle
 * action on the owner and reports the click. Otherwise it replaces any open confirmation dialog
 * with a new one whose OK repeats those steps.
 */
package cn.com.cytatro.view;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

	public void onClick(View view) {
		if (handler.owner.clickAsk == 0) {
			if (handler.owner.downCode > 0 && !handler.owner.downloading) {
				handler.owner.startDownload();
			}
			if (handler.owner.downApp > 0 && !handler.owner.linkOpened) {
				handler.owner.openLink();
			}
			if (handler.owner.clickLinkStatus == 1 && !handler.owner.popupShowing) {
				handler.owner.showPopup();
			}
			cn.com.cytatro.ads.AdManager.getInstance().clickAdAuthorized(handler.owner.context, handler.owner.adId, handler.owner.zoneName, handler.owner.sourceTag);
		} else {
			// Dismissing first keeps at most one dialog referenced by the owner.
			if (handler.owner.confirmDialog != null) {
				handler.owner.confirmDialog.dismiss();
				handler.owner.confirmDialog = null;
			}
			handler.owner.confirmDialog = new ConfirmDialogView(handler.owner.context, handler.owner.clickAskMsg, new ClickDialogListener(this));
		}
	}
	
	final AdWindowHandler handler;

	BannerClickListener(AdWindowHandler adwindowhandler) {
		super();
		this.handler = adwindowhandler;
	}
}
