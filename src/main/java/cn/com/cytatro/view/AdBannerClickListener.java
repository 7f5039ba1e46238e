package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.ads.AdManager;

/**
 * Tap on AdBannerView's image. With click_ask set the actions wait for the confirm dialog.
 */
class AdBannerClickListener implements View.OnClickListener {

	final AdBannerView owner;
	ConfirmDialogView confirmDialog;

	AdBannerClickListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onClick(View view) {
		if (owner.clickAsk == 0) {
			performClick();
		} else {
			if (confirmDialog != null) {
				confirmDialog.dismiss();
				confirmDialog = null;
			}
			confirmDialog = new ConfirmDialogView(owner.context, owner.clickAskMsg, new BannerDialogListener(this));
		}
	}

	/**
	 * Each pending flag keeps its action from starting again; the achievement is given once.
	 */
	final void performClick() {
		if (owner.downloadCode > 0 && !owner.downloadPending) {
			owner.handleDownload();
		}
		if (owner.downloadApp > 0 && !owner.clickPending) {
			owner.handleClickLink();
		}
		if (owner.clickStatus == 1 && !owner.detailPending) {
			owner.handleDetailClick();
		}
		AdManager.getInstance().clickAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.zoneCode);
		if (owner.canClick) {
			owner.canClick = false;
			if (owner.achievementListener != null) {
				owner.achievementListener.onGetAchievement();
			}
		}
	}
}
