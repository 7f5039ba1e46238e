/*
 * Continues loadExchangeInfo once authorize succeeds. onResult casts the reply to a HashMap and
 * stores on the manager its "token", its "ttl" parsed as a long, and the current time in
 * milliseconds. It then calls pullExchangeInfo with the saved page, pageSize and listener. A
 * missing key or non-numeric ttl throws before any pull.
 */
package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.ADInfoInterface;

import app.remote.ActionCallback;

import java.util.Date;
import java.util.HashMap;

class PullExchangeSuccessHandler implements ActionCallback {
	final AdManager manager;

	private final int page;
	
	private final Context context;
	
	private final int pageSize;
	
    private final ADInfoInterface listener;
	
	PullExchangeSuccessHandler(AdManager manager,
			Context context, int page, int pageSize, ADInfoInterface listener) {
		
		this.manager = manager;
		this.context = context;
		this.page = page;
		this.pageSize = pageSize;
		this.listener = listener;
	}

	@Override
	public void onResult(Object result, Object[] params) {
		System.out.println("action return = "+result);
		HashMap token = (HashMap) result;
		manager.token = token.get("token").toString();
		manager.tokenTtl = Long.parseLong(token.get("ttl").toString());
		manager.tokenTime = new Date().getTime();
		manager.pullExchangeInfo(context, manager.token, page, pageSize, listener);
	}
}
