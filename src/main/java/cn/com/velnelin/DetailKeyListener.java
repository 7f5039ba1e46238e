/*
 * Handles the back key for the detail page's scrollWebView by stepping back through its history
 * first and closing only when none is left.
 */
package cn.com.velnelin;

import android.view.KeyEvent;
import android.view.View;

/**
 * 详情页的返回键:能后退就后退,否则关闭.
 */
class DetailKeyListener implements View.OnKeyListener {
	final RewardWebView rewardWebView;

	DetailKeyListener(RewardWebView rewardWebView) {
		this.rewardWebView = rewardWebView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false so the view's normal key handling still runs.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// 只在按下时处理,抬起时一并吞掉
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (rewardWebView.scrollWebView.canGoBack()) {
				rewardWebView.scrollWebView.goBack();
			} else {
				rewardWebView.close();
			}
		}
		// Returning true for the back key's up event as well keeps either half of it from being
		// passed on.
		return true;
	}
}
