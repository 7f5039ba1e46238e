/*
 * Chrome client for the ad page that shows JavaScript alerts as a timed tip instead of the
 * WebView's own dialog.
 */
package cn.com.cytatro.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdChromeClient extends WebChromeClient {

    final AdWebView owner;

    AdChromeClient(AdWebView adwebview) {
        owner = adwebview;
    }

    @Override
    public void onCloseWindow(WebView webview) {
        super.onCloseWindow(webview);
    }

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult jsresult) {
        // Passes the alert text and 1000 to TipView, using the context the owner stored in
        // initWithData.
        TipView.getInstance().showTipTimed(owner.context, message, 1000);
        // Confirming lets the page's pending alert call return; returning true tells WebView the
        // alert is handled, so it draws no dialog of its own.
        jsresult.confirm();
        return true;
    }
}
