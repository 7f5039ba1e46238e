/*
 * Handles the back key for the tab page's webView: it steps back through history while possible
 * and closes the reward page after that.
 */
package cn.com.velnelin;

import android.view.KeyEvent;
import android.view.View;

/**
 * 标签页的返回键:能后退就后退,否则关闭.
 */
class TabWebKeyListener implements View.OnKeyListener {
	final RewardWebView rewardWebView;

	TabWebKeyListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false so the view's normal handling still runs.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// 只在按下时处理,抬起时一并吞掉
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (rewardWebView.webView.canGoBack()) {
				rewardWebView.webView.goBack();
			} else {
				rewardWebView.close();
			}
		}
		// Returning true for both the down and up halves keeps the back key from being passed on.
		return true;
	}
}
