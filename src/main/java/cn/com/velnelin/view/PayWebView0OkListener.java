/*
 * Dialog button handler that closes the dialog and then releases the owning payment view, without
 * reporting to any callback.
 */
package cn.com.velnelin.view;

import android.content.DialogInterface;

class PayWebView0OkListener implements DialogInterface.OnClickListener {
	final PayWebView0 webView;

	PayWebView0OkListener(PayWebView0 payWebView) {
		webView = payWebView;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		webView.release();
	}
}
