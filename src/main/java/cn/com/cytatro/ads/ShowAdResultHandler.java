/*
 * Reply handler for showAdWithSize: casts the result to Boolean and prints a success line only
 * when it is true.
 */
package cn.com.cytatro.ads;

import app.remote.ActionCallback;

class ShowAdResultHandler implements ActionCallback {

	final AdManager manager;
	ShowAdResultHandler(AdManager manager){
		this.manager = manager;
	}

	@Override
	public void onResult(Object result, Object[] args) {
		if((Boolean)result){
			System.out.println("show ad is success!");
		}
	}
}
