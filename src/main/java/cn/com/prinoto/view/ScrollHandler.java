/*
 * Refreshes AdListController's list adapter when it receives message what 1 and ignores every
 * other message. It runs on the Looper of the thread that created it.
 */
package cn.com.prinoto.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	
	/**
	 * Controller whose adapter gets refreshed. It is fixed at construction.
	 */
	final AdListController owner;
	
	ScrollHandler(AdListController adListController) {
		this.owner = adListController;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// AdListDownloadTask 下载结束,刷新列表
			owner.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
