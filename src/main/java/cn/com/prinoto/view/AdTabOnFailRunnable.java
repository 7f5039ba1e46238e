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
		((AdPageAdapter)callback.owner.owner.adapters.get(this.position)).notifyDataSetChanged();
	}
	
}
