/*
 * Continues showAdWithSizeAuthorized after authorize. onResult takes "token" and "ttl" from the
 * HashMap reply and stores them, with the current time in milliseconds, on the manager. It then
 * calls showAdWithSize with the saved adQueue, zoneName, width and height. A missing key or
 * non-numeric ttl throws before the ad request.
 */
package cn.com.cytatro.ads;

import android.content.Context;

import app.remote.ActionCallback;

import java.util.Date;
import java.util.HashMap;

class ShowAdWithSizeTokenCallback implements ActionCallback {
	final AdManager manager;
	
	private final Context context;
	
	private final String adQueue;
	
	private final String zoneName;
	
	private final int width;
	
	private final int height;
	
	ShowAdWithSizeTokenCallback(AdManager manager, Context context, String adQueue,
			String zoneName, int width, int height) {
		
		this.manager = manager;
		this.context = context;
		this.adQueue = adQueue;
		this.zoneName = zoneName;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void onResult(Object result, Object[] params) {
		System.out.println("action return = "+result);
		HashMap token = (HashMap) result;
		manager.token = token.get("token").toString();
		manager.tokenTtl = Long.parseLong(token
			.get("ttl").toString());
		manager.tokenTime = new Date().getTime();
		manager.showAdWithSize(context, manager.token, adQueue, zoneName, width,
			height);
	}
}
