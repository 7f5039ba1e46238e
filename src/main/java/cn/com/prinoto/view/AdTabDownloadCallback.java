/*
 * Receives the outcome of one AdTabManager download. On failure it drops the ad from the manager's
 * shared list, then removes it from its page on the UI thread. On success it sets view mode 1 and
 * refreshes that page on the UI thread.
 */
package cn.com.prinoto.view;

import android.app.Activity;

import cn.com.prinoto.model.AdData;
import cn.com.cytatro.interfaces.DownLoadApkInterface;

class AdTabDownloadCallback implements DownLoadApkInterface {
	final AdData adInfo;
	/**
	 * Page index into the manager's adapters, not a row position.
	 */
	private final int position;
	final AdTabItemClickListener owner;

	AdTabDownloadCallback(AdTabItemClickListener itemListener, AdData adInfo,
			int position) {
		this.owner = itemListener;
		this.adInfo = adInfo;
		this.position = position;
	}

	@Override
	public void onFailed() {
		// Runs on the download thread. Only the shared-list removal happens here, and the page
		// adapter change is posted to the UI thread.
		owner.owner.adInfos.remove(this.adInfo);
		((Activity) owner.owner.context).runOnUiThread(new AdTabOnFailRunnable(
				this, position));
	}

	@Override
	public void onSuccessed() {
		// Mode 1 makes the next tap on this ad install the APK.
		this.adInfo.setViewMode(1);
		((Activity) owner.owner.context)
				.runOnUiThread(new AdTabOnSuccessRunnable(this, position));
	}

}
