package cn.com.velnelin.view;

import android.content.DialogInterface;

class PayWebView1DismissListener implements DialogInterface.OnClickListener {
	final PayWebView1 webView;

	PayWebView1DismissListener(PayWebView1 paramPayWebView1) {
		webView = paramPayWebView1;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
