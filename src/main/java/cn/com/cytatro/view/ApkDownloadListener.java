/*
 * Passes the outcome of an APK download to the host window's handler. A failure posts code 203. A
 * success clears the host's linkOpened flag and posts code 202 with the file path as its object.
 */
package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.ADApkInterface;

class ApkDownloadListener implements ADApkInterface {
	final AdFloatWindow host;

	ApkDownloadListener(AdFloatWindow a) {
        host = a;
    }

	@Override
	public void onError() {
		host.handler.sendEmptyMessage(203);
	}

	@Override
	public void onSuccess(String path) {
		System.out.println("apkPath = "+path);
		host.linkOpened = false;
		Message message = new Message();
		message.what = 202;
		message.obj = path;
		host.handler.sendMessage(message);
	}

}
