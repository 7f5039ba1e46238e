/*
 * Forwards every tap on the popup's close icon to AdPopupView.closeAd.
 */
package cn.com.cytatro.view;

import android.view.View;

class AdCloseListener implements android.view.View.OnClickListener {

	final AdPopupView popup;

	AdCloseListener(AdPopupView adpopupview) {
		popup = adpopupview;
	}

	@Override
	public void onClick(View view) {
		popup.closeAd();
	}

}
