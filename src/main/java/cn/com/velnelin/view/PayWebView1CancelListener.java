/*
 * On a dialog button press, sends error code "4" to the payment callbacks, closes the dialog,
 * shows a one-second cancellation tip and then releases the payment view.
 */
package cn.com.velnelin.view;

import android.content.DialogInterface;

import cn.com.cytatro.view.TipView;

class PayWebView1CancelListener implements DialogInterface.OnClickListener {
	final PayWebView1 webView;

	PayWebView1CancelListener(PayWebView1 payWebView) {
		webView = payWebView;
	}

	public void onClick(DialogInterface dialog, int which) {
		webView.payInterfaces.onError("4");
		dialog.dismiss();
		TipView.getInstance().showTipTimed(webView.context,
				"支付取消", 1000);
		webView.release();
	}
}
