/*
 * When onShow is called, asks AdManager to show ads in the stored context, using AdController's
 * queue and zone name and passing 1 and 1 as the last two arguments.
 */
package cn.com.prinoto.view;

import android.content.Context;

import cn.com.cytatro.interfaces.FristBitmapInterface;

class AdShowCallback implements FristBitmapInterface{
	final AdPageAdapter adapter;
	
	private final Context context;
	
	AdShowCallback(final AdPageAdapter host,final Context context){
		adapter = host;
		this.context = context;
	}
	
	@Override
	public void onShow() {
		cn.com.cytatro.ads.AdManager.getInstance()
		.showAdWithSizeAuthorized(context, 
				AdController.getInstance().getAdQueue(), 
				AdController.getInstance().getZoneName(), 1, 1);
	}
}
