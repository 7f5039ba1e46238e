/*
 * Receives the outcome of one AdController download. On failure it drops the ad from the shared
 * list and posts its removal from the page. On success it sets view mode 1 and posts a page
 * refresh, since the adapter must be touched on the UI thread.
 */
package cn.com.prinoto.view;

import android.app.Activity;

import cn.com.prinoto.model.AdData;
import cn.com.cytatro.interfaces.DownLoadApkInterface;

class ApkDownloadCallback implements DownLoadApkInterface {
	final AdData adInfo;
	/**
	 * Page index into the controller's adapters.
	 */
	private final int position;
	final AdItemClickListener itemListener;

	ApkDownloadCallback(AdItemClickListener itemListener, AdData adInfo,
			int position) {
		this.itemListener = itemListener;
		this.adInfo = adInfo;
		this.position = position;
	}

	@Override
	public void onFailed() {
		// Runs on the download thread. Only the shared-list removal happens here, and the adapter
		// change goes through runOnUiThread.
		itemListener.owner.adInfos.remove(this.adInfo);
		((Activity) itemListener.owner.context).runOnUiThread(new NotifyAdapterOnFailRunnable(this, position));
	}
	@Override
	public void onSuccessed() {
		this.adInfo.setViewMode(1);
		((Activity) itemListener.owner.context).runOnUiThread(new NotifyAdapterOnSuccessRunnable(this,position));
	}

}
