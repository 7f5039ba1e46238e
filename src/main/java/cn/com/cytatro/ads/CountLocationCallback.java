package cn.com.cytatro.ads;

import app.remote.ActionCallback;
import cn.com.cytatro.interfaces.GetLBSInterface;

import java.util.HashMap;

/**
 * The reply to countLBS: a map with "msg", "Distance" and "URL", handed to the caller as it is.
 */
class CountLocationCallback implements ActionCallback {

	final AdManager manager;
	private final GetLBSInterface lbsCallback;

	CountLocationCallback(AdManager manager, GetLBSInterface lbsCallback) {
		this.manager = manager;
		this.lbsCallback = lbsCallback;
	}

	@Override
	public void onResult(Object result, Object[] args) {
		lbsCallback.onSuccess((HashMap) result);
	}
}
