package cn.com.cytatro.ads;

import app.remote.ActionCallback;

/**
 * The reply to clickAdCT: a Boolean, like the showAdCT reply.
 */
class ClickAdResultHandler implements ActionCallback {

	final AdManager manager;
	ClickAdResultHandler(AdManager manager){
		this.manager = manager;
	}

	@Override
	public void onResult(Object result, Object[] args) {
		if((Boolean)result){
			System.out.println("click ad is success!");
		}
	}
}
