package cn.com.velnelin.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cytatro.util.CommonUtils;
import cn.com.cytatro.util.CytatroUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

class PayWebView0Client extends WebViewClient {
	final PayWebView0 webView;

	PayWebView0Client(PayWebView0 paramPayWebView0) {
		webView = paramPayWebView0;
	}

	// A payment result URL either points at the base URL or uses the "cytatro" scheme
	private boolean isPayUrl(String paramString) {
		boolean bool = true;
		String str = paramString.substring(0, 7);
		if (paramString.startsWith(CytatroUtils.baseUrl) || str.equals("cytatro"))
			;
		else
			bool = false;
		return bool;
	}

	// Handles the first payment result URL only
	public void handleResult(WebView paramWebView, String paramString) {
		if ((!webView.isActive) && (isPayUrl(paramString)))
			webView.isActive = true;
		else
			return;
		try {
			Map localMap = CommonUtils.parseQueryString(paramString);
			if (localMap != null) {
				if (localMap.containsKey("status")) {
					String str1 = URLDecoder.decode(localMap.get("status") + "", "UTF-8");
					String str2 = URLDecoder.decode(localMap.get("status_msg") + "", "UTF-8");
					System.out.println("status_msg = " + localMap.get("status_msg"));
					if (Integer.parseInt(str1) == 1) {
						webView.payInterfaces.onPamars(localMap);
						webView.showError(str2);
					} else {
						webView.showError(str2);
					}
				} else if (localMap.containsKey("code")) {
					String str3 = URLDecoder.decode(localMap.get("msg") + "", "UTF-8");
					System.out.println("errorMsg = " + str3);
					webView.showError(str3);
				} else if (localMap.containsKey("accept")) {
					if ("1".equals(localMap.get("sms_confirm"))) {
						System.out.println("sms_confirm_msg = " + localMap.get("sms_confirm_msg"));
						webView.showError(localMap.get("sms_confirm_msg") + "");
					} else {
						String str4 = URLDecoder.decode(localMap.get("accept") + "", "UTF-8");
						String str5 = URLDecoder.decode(localMap.get("accept_msg") + "", "UTF-8");
						System.out.println("accept_msg = " + localMap.get("accept_msg"));
						if (Integer.parseInt(str4) == 1) {
							webView.payInterfaces.onPamars(localMap);
							webView.showError(str5);
						} else {
							webView.showError(str5);
						}
					}
				}
			}
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
	}
  
	public void onPageFinished(WebView paramWebView, String paramString) {
		if (webView.loadingView != null)
			webView.loadingView.hide();
		handleResult(paramWebView, paramString);
		super.onPageFinished(paramWebView, paramString);
	}

	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
		if (isPayUrl(paramString)) 
			paramWebView.stopLoading();
		
		if (webView.loadingView != null)
			webView.loadingView.show();
		super.onPageStarted(paramWebView, paramString, paramBitmap);
	}

	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		if (!isPayUrl(paramString)) {
			paramWebView.loadUrl(paramString);
		} else {
			try {
				Map localMap = CommonUtils.parseQueryString(paramString);
				if (localMap != null) 
					if (localMap.containsKey("status")) {
						String str3 = URLDecoder.decode(localMap.get("status") + "", "UTF-8");
						String str4 = URLDecoder.decode(localMap.get("status_msg") + "", "UTF-8");
						if (Integer.parseInt(str3) == 1) {
							webView.payInterfaces.onPamars(localMap);
							webView.showError(str4);
						} else {
							webView.showError(str4);
						}
					} else if (localMap.containsKey("code")) {
						String str2 = URLDecoder.decode(localMap.get("msg") + "", "UTF-8");
						webView.showError(str2);
					} else if (localMap.containsKey("accept")) {
						if ("1".equals(localMap.get("sms_confirm")))
							webView.showError(localMap.get("sms_confirm_msg") + "");
						 else {
							String str5 = URLDecoder.decode(localMap.get("accept") + "", "UTF-8");
							String str6 = URLDecoder.decode(localMap.get("accept_msg") + "", "UTF-8");
							if (Integer.parseInt(str5) == 1) {
								webView.payInterfaces.onPamars(localMap);
								webView.showError(str6);
							} else {
								webView.showError(str6);
							}
						}
					} 
			} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
				localUnsupportedEncodingException.printStackTrace();
			}
		}
		return true;
	}
}
