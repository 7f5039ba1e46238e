/*
 * Click handler that closes the host web popup when the image close button is pressed.
 */
package cn.com.cytatro.view;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
	final WebAdPopup host;

    CloseButtonListener(WebAdPopup w) {
        host = w;
    }

	@Override
	public void onClick(View v) {
		host.close();
	}

}
