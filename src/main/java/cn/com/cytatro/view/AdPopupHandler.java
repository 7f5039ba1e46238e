/*
 * Runs AdPopupView's callback results on the handler's looper thread. Message 4 records the
 * impression with AdManager, notifies the listener and applies the bitmap. Message 101 copies a
 * code string to the clipboard and clears tipShowing. Message 102 shows a three-second failure
 * tip.
 */
package cn.com.cytatro.view;

import android.os.Handler;
import android.os.Message;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.util.CommonUtils;

import java.util.HashMap;

class AdPopupHandler extends Handler {
	final AdPopupView popup;

	AdPopupHandler(AdPopupView adpopupview) {
		popup = adpopupview;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// The impression is reported and the listener told before applyBitmap runs, so both happen
		// even when the bitmap is null or closeAd has already cleared the button.
		case 4:
			// 成功展示
			AdManager.getInstance().showAdAuthorized(popup.hostContext,
					popup.adId, popup.zoneName, popup.adType);
			if (popup.adListener != null) {
				popup.adListener.onSuccessed();
			}
			popup.applyBitmap(message);
			break;
		case 100:

			try {
				String s = ((HashMap) message.obj).get("msg").toString();
				Boolean isSuccess = Boolean.parseBoolean(s);
			} catch (Exception exception) {
			}
			break;
		case 101:
			// 复制到剪贴板
			String adCode = (String) message.obj;
			CommonUtils.copyToClipboard(popup.hostContext, adCode);
			popup.tipShowing = false;
			break;

		case 102:
			// 下载失败，显示错误提示信息
			TipView.getInstance().showTipTimed(popup.hostContext, "下载成就奖品失败",
					3000);

			break;
		default:
			break;
		}
	}

}
