/*
 * Follows page loads in the tabbed payment view and turns a payment result URL into callbacks and
 * messages. Result URLs are those starting with the shared base URL or the "cytatro" prefix, and
 * they are stopped as they start. When a page finishes, handleResult parses its query once,
 * guarded by the owner's isActive flag. It calls onPamars only when "status" or "accept" is 1.
 * Links are never intercepted here, and a page whose URL has no "cytatro" after its first
 * character hides the channel list and title bar.
 */
package cn.com.velnelin.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.CytatroUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

class PayWebView1Client extends WebViewClient {
	final PayWebView1 webView;

	PayWebView1Client(PayWebView1 payWebView) {
		webView = payWebView;
	}

	// A payment result URL either points at the base URL or uses the "cytatro" scheme
	private boolean isPayUrl(String url) {
		boolean isPay = true;
		// A URL shorter than seven characters makes substring throw here.
		String prefix = url.substring(0, 7);
		if (url.startsWith(CytatroUtils.baseUrl)
				|| (prefix.equals("cytatro")))
			;
		else
			isPay = false;
		return isPay;
	}

	// Handles the first payment result URL only
	public void handleResult(WebView view, String url) {
		// Setting isActive first means every later result URL is ignored, even when this one
		// yields no recognised keys.
		if ((!webView.isActive)
				&& (isPayUrl(url)))
			webView.isActive = true;
		else
			return;

		try {
			Map params = CommonUtils
					.parseQueryString(url);
			if (params != null) {
				if (params.containsKey("status")) {
					String status = URLDecoder.decode(
							params.get("status") + "", "UTF-8");
					String statusMsg = URLDecoder.decode(
							params.get("status_msg") + "", "UTF-8");
					System.out.println("status_msg = "
							+ params.get("status_msg"));
					// A missing or non-numeric status makes parseInt throw NumberFormatException,
					// which the catch below does not cover.
					if (Integer.parseInt(status) == 1) {
						webView.payInterfaces
								.onPamars(params);
						webView.showError(statusMsg);
					} else {
						webView.showError(statusMsg);
					}
				} else if (params.containsKey("code")) {
					String msg = URLDecoder.decode(
							params.get("msg") + "", "UTF-8");
					System.out.println("errorMsg = " + msg);
					webView.showError(msg);
				} else if (params.containsKey("accept")) {
					if ("1".equals(params.get("sms_confirm"))) {
						System.out.println("sms_confirm_msg = "
								+ params.get("sms_confirm_msg"));
						webView.showError(params
								.get("sms_confirm_msg") + "");
					} else {
						String accept = URLDecoder.decode(
								params.get("accept") + "",
								"UTF-8");
						String acceptMsg = URLDecoder.decode(
								params.get("accept_msg") + "",
								"UTF-8");
						System.out.println("accept_msg = "
								+ params.get("accept_msg"));
						if (Integer.parseInt(accept) == 1) {
							webView.payInterfaces
									.onPamars(params);
							webView.showError(acceptMsg);
						} else {
							webView.showError(acceptMsg);
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void onPageFinished(WebView view, String url) {
		System.out.println("url2 = " + url);
		if (webView.loadingView != null) {
			webView.loadingView.hide();
		}
		handleResult(view, url);
		super.onPageFinished(view, url);
	}

	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		System.out.println("url0 = " + url);
		if (isPayUrl(url)) {
			view.stopLoading();
		}
		if (url.indexOf("cytatro") <= 0) {
			webView.listView
					.setVisibility(View.GONE);
			webView.titleBar
					.setVisibility(View.GONE);
		}

		if (webView.loadingView != null)

		{
			webView.loadingView.show();
		}
		super.onPageStarted(view, url, favicon);
	}

	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		// Returning false lets the WebView load every link itself, so results reach this class
		// only through onPageStarted and onPageFinished.
		boolean handled = false;
		System.out.println("url1 = " + url);
		return handled;
	}
}
