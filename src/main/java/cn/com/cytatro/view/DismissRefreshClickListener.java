/*
 * Click handler for a drawn icon: it schedules the icon's redraw, hides the shared tip view and
 * then dismisses the host float window.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.util.IconView;

class DismissRefreshClickListener implements View.OnClickListener {
	final AdFloatWindow host;

	private final IconView iconView;

	DismissRefreshClickListener(AdFloatWindow a, IconView iconView) {
		this.host = a;
		this.iconView = iconView;
	}

	@Override
	public void onClick(View v) {
		iconView.postInvalidate();
		TipView.getInstance().hideTip();
		host.dismissView();
	}
}
