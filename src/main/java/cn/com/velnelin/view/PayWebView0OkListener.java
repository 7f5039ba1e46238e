package cn.com.velnelin.view;

import android.content.DialogInterface;

class PayWebView0OkListener implements DialogInterface.OnClickListener {
	final PayWebView0 webView;

	PayWebView0OkListener(PayWebView0 paramPayWebView0) {
		webView = paramPayWebView0;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		webView.release();
	}
}
