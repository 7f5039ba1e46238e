package cn.com.cytatro.view;

import cn.com.cytatro.interfaces.DialogInterface;

/**
 * OK on AdBannerView's click confirm runs the click actions; cancel does nothing.
 */
class BannerDialogListener implements DialogInterface {

	final AdBannerClickListener parent;

	BannerDialogListener(AdBannerClickListener parent) {
		this.parent = parent;
	}

	public void onCancel() {
	}

	public void onOK() {
		parent.performClick();
	}
}
