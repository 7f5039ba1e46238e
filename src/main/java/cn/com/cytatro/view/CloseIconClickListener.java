/*
 * Click handler for the drawn close icon: it schedules a redraw of the icon on the UI thread, then
 * closes the host web popup.
 */
package cn.com.cytatro.view;

import android.view.View;

import cn.com.cytatro.util.IconView;

class CloseIconClickListener implements View.OnClickListener {
	final WebAdPopup host;

	private final IconView iconView;

	CloseIconClickListener(WebAdPopup w, IconView iconView) {
		this.host = w;
		this.iconView = iconView;
	}


	@Override
	public void onClick(View v) {
		iconView.postInvalidate();
		host.close();
	}

}
