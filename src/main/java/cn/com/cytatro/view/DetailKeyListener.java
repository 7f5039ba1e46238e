package cn.com.cytatro.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes back in the detail page, or closes the detail panel at its first page.
 */
class DetailKeyListener implements View.OnKeyListener {

	final AdBannerView owner;

	DetailKeyListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (owner.detailWebView != null && owner.detailWebView.canGoBack()) {
				owner.detailWebView.goBack();
			} else {
				owner.release();
			}
		}
		return true;
	}
}
