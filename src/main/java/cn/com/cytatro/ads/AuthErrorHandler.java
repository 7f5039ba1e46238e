package cn.com.cytatro.ads;

import android.content.Context;
import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CytatroUtils;

import app.remote.ErrorHandler;

/**
 * An error message containing "Invalid App Key" posts 44 with the listener. Anything else posts
 * 502 with the context, as does a throwable with no message.
 */
class AuthErrorHandler implements ErrorHandler {

	final AdManager manager;
	private final Context context;
	private final ADInfoInterface listener;
	
	AuthErrorHandler(AdManager manager, ADInfoInterface listener, Context context) {
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onError(String requestTag, Throwable e){
		System.out.println(" error="+e);
		if(e.getMessage() != null && e.getMessage().contains("Invalid App Key")){
			Message msg = Message.obtain();
			msg.what = 44;
			msg.obj = listener;
			manager.handler.sendMessage(msg);
		}else{
			Message msg = Message.obtain();
			msg.what = 502;
			msg.obj = context;
			manager.handler.sendMessage(msg);
		}
		CytatroUtils.logEvent(AdManager.logTag,"-2",4);
	}
}
