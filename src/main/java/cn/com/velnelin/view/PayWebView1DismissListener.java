/*
 * Dialog button handler that only closes the dialog, leaving the payment view and its callbacks as
 * they were.
 */
package cn.com.velnelin.view;

import android.content.DialogInterface;

class PayWebView1DismissListener implements DialogInterface.OnClickListener {
	final PayWebView1 webView;

	PayWebView1DismissListener(PayWebView1 payWebView) {
		webView = payWebView;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
