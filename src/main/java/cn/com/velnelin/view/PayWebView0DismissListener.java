package cn.com.velnelin.view;

import android.content.DialogInterface;

class PayWebView0DismissListener implements DialogInterface.OnClickListener {
	final PayWebView0 webView;

	PayWebView0DismissListener(PayWebView0 paramPayWebView0) {
		webView = paramPayWebView0;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
