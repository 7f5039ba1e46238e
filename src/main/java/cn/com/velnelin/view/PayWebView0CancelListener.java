package cn.com.velnelin.view;

import android.content.DialogInterface;

import cn.com.cytatro.view.TipView;

class PayWebView0CancelListener implements DialogInterface.OnClickListener {
	final PayWebView0 webView;

	PayWebView0CancelListener(PayWebView0 paramPayWebView0) {
		webView = paramPayWebView0;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		webView.payInterfaces.onError("4");
		paramDialogInterface.dismiss();
		TipView.getInstance()
				.showTipTimed(webView.context, "支付取消", 1000);
		webView.release();
	}
}
