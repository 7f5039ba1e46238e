/*
 * Forwards an LBS result to AdWebView's handler as message 100, with the map as obj.
 */
package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.GetLBSInterface;

import java.util.HashMap;

class AdWebLbsCallback implements GetLBSInterface {

    final AdWebView owner;

    AdWebLbsCallback(AdWebView adwebview) {
        owner = adwebview;
    }

    /**
     * A failure posts nothing, so the handler never hears of it.
     */
    @Override
    public void onError() {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onSuccess(HashMap hashmap) {
        Message message = Message.obtain();
        message.what = 100;
        message.obj = hashmap;
        owner.handler.sendMessage(message);
    }
}
