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
		((AdPageAdapter)callback.itemListener.owner.adapters.get(this.position)).notifyDataSetChanged();
	}
	
}
