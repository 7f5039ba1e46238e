package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.GetLBSInterface;

import java.util.HashMap;

/**
 * Errors are ignored. A result is posted as message 100 to the banner's handler.
 */
class LbsCallback implements GetLBSInterface {

	final AdBannerView owner;

	LbsCallback(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess(HashMap hashmap) {
		Message message = Message.obtain();
		message.what = 100;
		message.obj = hashmap;
		owner.handler.sendMessage(message);
	}
}
