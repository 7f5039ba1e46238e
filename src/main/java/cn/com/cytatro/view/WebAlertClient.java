/*
 * Chrome client for the web popup that shows JavaScript alerts as a one-second tip on the shared
 * tip view. It confirms each alert so the script resumes and no alert dialog appears.
 */
package cn.com.cytatro.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebAlertClient extends WebChromeClient {
	final WebAdPopup host;

    WebAlertClient(WebAdPopup w) {
        host = w;
    }

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		TipView.getInstance().showTipTimed(host.context, message, 1000);
		result.confirm();
		return true;
	}

	@Override
	public void onCloseWindow(WebView w) {
		super.onCloseWindow(w);
	}
}
