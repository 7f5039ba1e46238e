package cn.com.cytatro.view;

import android.view.View;

/**
 * Close button of the detail panel. With the detail page open, release closes only the panel.
 */
class DetailCloseListener implements View.OnClickListener {

	final AdBannerView owner;

	DetailCloseListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onClick(View view) {
		owner.release();
	}
}
