/*
 * Runs the click actions of a banner when the OK button of a confirmation dialog is pressed. It
 * reaches the PopShow through parent.handler.owner. Each action has its own check, so one press
 * can start a code download, open the click link and show a popup together. It always reports an
 * authorized click and grants the achievement at most once. onCancel does nothing.
 */
package cn.com.cytatro.view;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.interfaces.DialogInterface;

class DialogOkListener implements DialogInterface {

	final PopShowClickListener parent;

	DialogOkListener(PopShowClickListener parent) {
		this.parent = parent;
	}

	public void onCancel() {
	}

	public void onOK() {
		// The downloading, openingLink and popupShowing flags stop a second start while an earlier
		// one is still running.
		if ((this.parent.handler.owner.downcode > 0)
				&& (!this.parent.handler.owner.downloading)) {
			this.parent.handler.owner.startDownload();
		}
		if ((this.parent.handler.owner.downApp > 0)
				&& (!this.parent.handler.owner.openingLink)) {
			this.parent.handler.owner.openClickLink();
		}
		if ((this.parent.handler.owner.clickLinkStatus == 1)
				&& (!this.parent.handler.owner.popupShowing)) {
			this.parent.handler.owner.showPopup();
		}
		AdManager.getInstance().clickAdAuthorized(this.parent.handler.owner.context,
				this.parent.handler.owner.adId, this.parent.handler.owner.zoneName,
				this.parent.handler.owner.adPosition);

		// The flag is set before the listener is called. Because ImageClickListener checks the
		// same flag, the achievement fires once per PopShow across both paths.
		if (!this.parent.handler.owner.achievementGiven) {
			this.parent.handler.owner.achievementGiven = true;
			if (this.parent.handler.owner.achievementListener != null) {
				this.parent.handler.owner.achievementListener.onGetAchievement();
			}
		}
	}
}
