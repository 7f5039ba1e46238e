/*
 * On a dialog button press, reports error code "4" to the payment callbacks, closes the dialog,
 * shows a one-second cancellation tip and releases the payment view.
 */
package cn.com.velnelin.view;

import android.content.DialogInterface;

import cn.com.cytatro.view.TipView;

class PayWebView0CancelListener implements DialogInterface.OnClickListener {
	final PayWebView0 webView;

	PayWebView0CancelListener(PayWebView0 payWebView) {
		webView = payWebView;
	}

	public void onClick(DialogInterface dialog, int which) {
		webView.payInterfaces.onError("4");
		dialog.dismiss();
		TipView.getInstance()
				.showTipTimed(webView.context, "支付取消", 1000);
		webView.release();
	}
}
