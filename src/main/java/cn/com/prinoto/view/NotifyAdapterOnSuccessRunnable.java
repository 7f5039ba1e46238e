package cn.com.prinoto.view;

class NotifyAdapterOnSuccessRunnable implements Runnable {

	final ApkDownloadCallback callback;
	private final int position;
	
	NotifyAdapterOnSuccessRunnable(ApkDownloadCallback callback, int position) {
		super();
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void run() {
		((AdPageAdapter) callback.itemListener.owner.adapters.get(this.position)).notifyDataSetChanged();
	}
	
}
