/*
 * OK-button handler for the confirm box: it calls the caller's onOK first, then dismisses the box,
 * removing its views from the activity.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.interfaces.DialogInterface;

class ConfirmOkListener implements View.OnClickListener {
	final ConfirmDialogView host;

	private final DialogInterface listener;

	ConfirmOkListener(ConfirmDialogView c, DialogInterface listener) {
		this.host = c;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onOK();
		host.dismiss();
	}

}
