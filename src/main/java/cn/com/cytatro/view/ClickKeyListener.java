package cn.com.cytatro.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes back in the web banner, or closes it at its first page.
 */
class ClickKeyListener implements View.OnKeyListener {

	final AdBannerView owner;

	ClickKeyListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (owner.mainWebView != null && owner.mainWebView.canGoBack()) {
				owner.mainWebView.goBack();
			} else {
				owner.release();
				if (owner.achievementListener != null) {
					owner.achievementListener.onClosed();
				}
			}
		}
		return true;
	}
}
