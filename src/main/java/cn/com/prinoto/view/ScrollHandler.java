package cn.com.prinoto.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	
	final AdListController owner;
	
	ScrollHandler(AdListController adListController) {
		this.owner = adListController;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}
}
