package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.ADApkInterface;

/**
 * APK download result for AdBannerView: the saved path goes to the handler as message 202 for
 * installing, a failure is message 203.
 */
class ClickLinkCallback implements ADApkInterface {

	final AdBannerView owner;

	ClickLinkCallback(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onError() {
		owner.handler.sendEmptyMessage(203);
	}

	@Override
	public void onSuccess(String apkPath) {
		owner.clickPending = false;
		Message message = new Message();
		message.what = 202;
		message.obj = apkPath;
		owner.handler.sendMessage(message);
	}
}
