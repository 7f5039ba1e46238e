/*
 * Handles taps on a BannerView button, reached through BannerViewHandler's owner. With no
 * confirmation required, it starts a download, opens the link and shows the popup as the flags
 * ask, skipping each one already in progress, and then reports the click. Otherwise it replaces
 * any open ConfirmDialogView with a new one whose OK runs the same steps through
 * ConfirmOkCallback.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.ads.AdManager;

class ButtonClickListener implements android.view.View.OnClickListener {
	final BannerViewHandler owner;

	ButtonClickListener(BannerViewHandler handler) {
		owner = handler;
	}

	@Override
	public void onClick(View view) {
		if (owner.owner.clickAsk == 0) {
			if (owner.owner.downcode > 0 && !owner.owner.isDownloading)
				owner.owner.startDownload();
			if (owner.owner.downApp > 0 && !owner.owner.isLinkOpening)
				owner.owner.openLink();
			if (owner.owner.clickLinkStatus == 1 && !owner.owner.isPopupShowing)
				owner.owner.showPopup();
			AdManager.getInstance().clickAdAuthorized(owner.owner.context,
					owner.owner.adId, owner.owner.zoneName,
					owner.owner.adCode);
		} else {
			// 点击时需要确认才能打开
			// 关闭
			if (owner.owner.confirmDialog != null) {
				owner.owner.confirmDialog.dismiss();
				owner.owner.confirmDialog = null;

			}

			owner.owner.confirmDialog = new ConfirmDialogView(owner.owner.context, owner.owner.clickAskMsg, new ConfirmOkCallback(this));

		}
	}

}
