/*
 * Prints the throwable and logs code "-2" at level 4 under AdManager.logTag, whatever request tag
 * is passed in.
 */
package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;

import app.remote.ErrorHandler;

/**
 * Authorize failure for redeemCouponAuthorized. It only prints and logs "-2".
 */
class CouponAuthErrorLogger implements ErrorHandler {
	final AdManager manager;
	
	CouponAuthErrorLogger(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onError(String requestTag, Throwable e) {
		System.out.println(" error=" + e);
		CytatroUtils.logEvent(AdManager.logTag, "-2", 4);
	}
}
