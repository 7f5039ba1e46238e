/*
 * Dialog button handler that only closes the dialog, leaving the payment view and its callbacks
 * untouched.
 */
package cn.com.velnelin.view;

import android.content.DialogInterface;

class PayWebView0DismissListener implements DialogInterface.OnClickListener {
	final PayWebView0 webView;

	PayWebView0DismissListener(PayWebView0 payWebView) {
		webView = payWebView;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
