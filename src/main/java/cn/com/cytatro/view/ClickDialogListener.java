/*
 * Confirmation dialog callbacks. OK runs the same guarded actions and click report as an
 * unconfirmed tap, while cancel does nothing, so a cancelled prompt reports no click.
 */
package cn.com.cytatro.view;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.interfaces.DialogInterface;

class ClickDialogListener implements DialogInterface{
	
	ClickDialogListener(BannerClickListener adwindowhandler) {
		super();
		this.clickListener = adwindowhandler;
	}
	public void onCancel() {
		
	}

	/**
	 * Flags are read when OK is pressed, so an action that started elsewhere while the dialog was
	 * open is not repeated.
	 */
	public void onOK() {
		if (clickListener.handler.owner.downCode > 0 && !clickListener.handler.owner.downloading) {
			clickListener.handler.owner.startDownload();
		}
		if (clickListener.handler.owner.downApp > 0 && !clickListener.handler.owner.linkOpened) {
			clickListener.handler.owner.openLink();
		}
		
		if (clickListener.handler.owner.clickLinkStatus == 1 && !clickListener.handler.owner.popupShowing) {
			clickListener.handler.owner.showPopup();
		}

		AdManager.getInstance().clickAdAuthorized(clickListener.handler.owner.context, clickListener.handler.owner.adId, clickListener.handler.owner.zoneName, clickListener.handler.owner.sourceTag);
	
	}

	final BannerClickListener clickListener;

}
