/*
 * Web view client that ties page loading to the ad's progress dialog and close bar, reports the
 * first finished load, and releases the ad when the page reaches its close address or the success
 * address.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cytatro.ads.AdManager;

class AdWebViewClient extends WebViewClient {

    final AdWebView owner;

    AdWebViewClient(AdWebView adwebview) {
        owner = adwebview;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        owner.progressDialog.dismiss();
        // The close bar becomes visible after every finished page, the first one included.
        owner.closeBar.setVisibility(View.VISIBLE);
        // Only the first finished page calls onSuccessed and showAdAuthorized, passing the ad's
        // id, zone name and zone level.
        if (owner.firstLoad) {
            owner.firstLoad = false;
            if (owner.adInfoListener != null) {
                owner.adInfoListener.onSuccessed();
            }
            AdManager.getInstance().showAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.zoneLevel);
        }
        // The page asks to be closed by loading this address
        if ("http://127.0.0.1/?close=ok".equals(url)) {
            owner.release();
        }
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
        owner.progressDialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Navigating to successUrl releases the ad; every other link loads in the same web view.
        // Returning true keeps the system from handling the navigation itself.
        if (url.equals(owner.successUrl)) {
            owner.release();
        } else {
            webview.loadUrl(url);
        }
        return true;
    }
}
