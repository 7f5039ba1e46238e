/*
 * Runs one AdController APK download on an executor thread, then tells the callback whether it
 * succeeded. The callback is invoked on that same thread.
 */
package cn.com.prinoto.view;

import cn.com.prinoto.model.AdData;
import cn.com.cytatro.interfaces.DownLoadApkInterface;
import cn.com.cytatro.util.CommonUtils;

class DownloadApkTask implements Runnable {
	private final String apkName;
	private final AdData adInfo;
	private final DownLoadApkInterface callback;
	final AdController owner;
	DownloadApkTask(AdController controller, AdData adInfo, String apkName, DownLoadApkInterface callback) {
		this.owner = controller;
		this.adInfo = adInfo;
		this.apkName = apkName;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			CommonUtils.downloadApk(owner.context, this.adInfo.getLinkUrl(), this.apkName);
			// Mode 1 is set here and again in the callback's onSuccessed. Either one is enough for
			// the install branch.
			this.adInfo.setViewMode(1);
			callback.onSuccessed();
		} catch (Exception e) {
			callback.onFailed();
			e.printStackTrace();
		}

	}
}
