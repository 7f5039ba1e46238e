/*
 * Click handler that hides the shared tip view, then dismisses the host float window.
 */
package cn.com.cytatro.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final AdFloatWindow host;

    DismissClickListener(AdFloatWindow a) {
        host = a;
    }

	@Override
	public void onClick(View v) {
		TipView.getInstance().hideTip();
		host.dismissView();
	}
}
