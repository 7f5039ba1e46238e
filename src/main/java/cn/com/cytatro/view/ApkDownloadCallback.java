/*
 * Passes the result of an APK download to the owning PopShow's handler. Success clears openingLink
 * and posts message 202 with the saved path, which the handler installs. Failure posts message
 * 203, which the handler does nothing with.
 */
package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.ADApkInterface;

class ApkDownloadCallback implements ADApkInterface {
	final PopShow owner;

	ApkDownloadCallback(PopShow owner) {
		this.owner = owner;
	}

	public void onError() {
		this.owner.handler.sendEmptyMessage(203);
	}

	public void onSuccess(String apkPath) {
		System.out.println("apkPath = " + apkPath);
		this.owner.openingLink = false;
		Message message = new Message();
		message.what = 202;
		message.obj = apkPath;
		this.owner.handler.sendMessage(message);
	}
}
