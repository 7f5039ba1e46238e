/*
 * Handles a tap on an animated banner; PopShowHandler attaches it in message 201. Each of three
 * actions is guarded by a busy flag: start the code download, open the click link, or show the
 * popup. The tap is then reported as an authorized click, and the achievement listener is notified
 * on the first tap only.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.ads.AdManager;

class ImageClickListener  implements android.view.View.OnClickListener{

	final PopShowHandler owner;
	ImageClickListener(PopShowHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
        if((owner.owner.downcode > 0) && (!owner.owner.downloading)){
        	owner.owner.startDownload();
        }
        if((owner.owner.downApp > 0) && (!owner.owner.openingLink)){
        	owner.owner.openClickLink();
        }
        if((owner.owner.clickLinkStatus == 1) && (owner.owner.popupShowing == false)){
        	owner.owner.showPopup();
        }

        // The click is reported even when none of the three actions ran.
        AdManager.getInstance().clickAdAuthorized(owner.owner.context, owner.owner.adId, owner.owner.zoneName, owner.owner.adPosition);
        
		// DialogOkListener checks the same shared flag, so whichever path is first grants the
		// achievement.
		if (!owner.owner.achievementGiven) {
			owner.owner.achievementGiven = true;
			if (owner.owner.achievementListener != null) {
				owner.owner.achievementListener.onGetAchievement();
			}
		}
	}

}
