/*
 * Request error callback for showAdWithSize that only prints the throwable; nothing is logged,
 * posted or retried.
 */
package cn.com.cytatro.ads;

import app.remote.ErrorHandler;

class ErrorPrinter implements ErrorHandler {
	final AdManager manager;
	
	ErrorPrinter(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onError(String requestTag, Throwable e) {
		System.out.println("error = " + e.toString());
	}
}
