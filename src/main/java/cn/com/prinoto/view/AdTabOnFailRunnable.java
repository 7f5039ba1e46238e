/*
 * Removes a failed ad from its AdTabManager page on the UI thread and redraws that page, doing
 * nothing once the manager has been released.
 */
package cn.com.prinoto.view;

class AdTabOnFailRunnable implements Runnable {
	
	final AdTabDownloadCallback callback;
	private final int position;
	
	AdTabOnFailRunnable(AdTabDownloadCallback callback, int position) {
		super();
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void run() {
		// release 后积分墙已关,adapters 为 null
		if (callback.owner.owner.adapters == null)
			return;
		((AdPageAdapter)callback.owner.owner.adapters.get(this.position)).items.remove(callback.adInfo);
		((AdPageAdapter)callback.owner.owner.adapters.get(this.position)).notifyDataSetChanged();
	}
	
}
