/*
 * Removes a failed ad from its AdController page on the UI thread and redraws that page. It does
 * nothing once the controller has been released.
 */
package cn.com.prinoto.view;

class NotifyAdapterOnFailRunnable implements Runnable {
	
	final ApkDownloadCallback callback;
	private final int position;
	
	NotifyAdapterOnFailRunnable(ApkDownloadCallback callback, int position) {
		super();
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void run() {
		// release 后积分墙已关,adapters 为 null
		if (callback.itemListener.owner.adapters == null)
			return;
		((AdPageAdapter)callback.itemListener.owner.adapters.get(this.position)).items.remove(callback.adInfo);
		((AdPageAdapter)callback.itemListener.owner.adapters.get(this.position)).notifyDataSetChanged();
	}
	
}
