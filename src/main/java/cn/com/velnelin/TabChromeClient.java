/*
 * Shows JavaScript alerts from the tab page as a one-second TipView tip; confirming the result and
 * returning true lets the script go on with no native dialog.
 */
package cn.com.velnelin;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.cytatro.view.TipView;

/**
 * 页面的 alert 以提示条显示.
 */
class TabChromeClient extends WebChromeClient {
	final RewardWebView rewardWebView;

	TabChromeClient(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		TipView.getInstance().showTipTimed(rewardWebView.context, message, 1000);
		result.confirm();
		return true;
	}
}
