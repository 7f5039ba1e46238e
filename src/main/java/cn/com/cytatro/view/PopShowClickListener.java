/*
 * Tap handler for PopShow's ad, reaching its owner through PopShowHandler. With clickAsk 0 it runs
 * each enabled action whose busy flag is clear, reports the click and grants the achievement once.
 * Otherwise it replaces any open confirm dialog with a new one built on this listener.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.ads.AdManager;

class PopShowClickListener implements View.OnClickListener {

	final PopShowHandler handler;

	PopShowClickListener(PopShowHandler handler) {
		this.handler = handler;
	}

	public void onClick(View view) {
		if (this.handler.owner.clickAsk == 0) {
			if ((this.handler.owner.downcode > 0)
					&& (!this.handler.owner.downloading)) {
				this.handler.owner.startDownload();
			}

			if ((this.handler.owner.downApp > 0)
					&& (!this.handler.owner.openingLink)) {
				this.handler.owner.openClickLink();
			}
			if ((this.handler.owner.clickLinkStatus == 1)
					&& (!this.handler.owner.popupShowing)) {
				this.handler.owner.showPopup();
			}
			AdManager.getInstance().clickAdAuthorized(this.handler.owner.context,
					this.handler.owner.adId, this.handler.owner.zoneName,
					this.handler.owner.adPosition);
			// The flag is set before the listener check, so the achievement is granted at most
			// once per owner, even when no listener is set.
			if (!this.handler.owner.achievementGiven) {
				this.handler.owner.achievementGiven = true;
				if (this.handler.owner.achievementListener != null) {
					this.handler.owner.achievementListener.onGetAchievement();
				}
			}

		} else {
			// Dismissing the old dialog first keeps a single confirm dialog open when the ad is
			// tapped again.
			if (this.handler.owner.confirmDialog != null) {
				this.handler.owner.confirmDialog.dismiss();
				this.handler.owner.confirmDialog = null;
			}
			this.handler.owner.confirmDialog = new ConfirmDialogView(
					this.handler.owner.context,
					this.handler.owner.clickAskMsg,
					new DialogOkListener(this));
		}
	}
}
