package cn.com.velnelin.view;

import android.content.DialogInterface;

class PayWebView1OkListener implements DialogInterface.OnClickListener {
	final PayWebView1 webView;

	PayWebView1OkListener(PayWebView1 paramPayWebView1) {
		webView = paramPayWebView1;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		webView.release();
	}
}
