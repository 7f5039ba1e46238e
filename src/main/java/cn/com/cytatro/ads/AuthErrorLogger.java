/*
 * Authorize error callback used by showAdWithSizeAuthorized: prints the throwable and logs code
 * "-2" under AdManager's tag, with no listener to notify.
 */
package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;

import app.remote.ErrorHandler;

class AuthErrorLogger implements ErrorHandler {
	final AdManager manager;
	
	AuthErrorLogger(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onError(String requestTag, Throwable e) {
		System.out.println(" error=" + e);
		CytatroUtils.logEvent(AdManager.logTag, "-2", 4);
	}
}
