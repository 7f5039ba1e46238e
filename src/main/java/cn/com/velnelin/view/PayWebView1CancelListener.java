package cn.com.velnelin.view;

import android.content.DialogInterface;

import cn.com.cytatro.view.TipView;

class PayWebView1CancelListener implements DialogInterface.OnClickListener {
	final PayWebView1 webView;

	PayWebView1CancelListener(PayWebView1 paramPayWebView1) {
		webView = paramPayWebView1;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		webView.payInterfaces.onError("4");
		paramDialogInterface.dismiss();
		TipView.getInstance().showTipTimed(webView.context,
				"支付取消", 1000);
		webView.release();
	}
}
