package cn.com.prinoto.view;

import cn.com.prinoto.model.AdData;
import cn.com.cytatro.util.CommonUtils;

/**
 * Downloads the APK of one AdListController row. A downloaded row then reads "点击安装", a failed
 * one is dropped from the list.
 */
class AdListDownloadTask implements Runnable {
	final AdListController owner;
	private final AdData adInfo;
	private final String apkName;

	AdListDownloadTask(AdListController controller, AdData adInfo, String apkName) {
		this.owner = controller;
		this.adInfo = adInfo;
		this.apkName = apkName;
	}

	@Override
	public void run() {
		try {
			CommonUtils.downloadApk(owner.context, adInfo.getLinkUrl(), apkName);
			adInfo.setViewMode(1);
		} catch (Exception e) {
			owner.adInfos.remove(adInfo);
			e.printStackTrace();
		}
		owner.scrollHandler.sendEmptyMessage(1);
	}
}
