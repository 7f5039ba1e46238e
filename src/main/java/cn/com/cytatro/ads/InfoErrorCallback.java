/*
 * ErrorHandler that turns a failed remote info request into a message on AdManager's handler, then
 * logs event "-2". If the throwable's message contains "Invalid App Key", it sends what=44
 * carrying the listener; any other error sends what=502 carrying the context.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CytatroUtils;
import app.remote.ErrorHandler;

class InfoErrorCallback implements ErrorHandler {

    final AdManager manager;
    private final ADInfoInterface listener;
    private final Context context;

    InfoErrorCallback(AdManager adManager, ADInfoInterface listener, Context context) {
        manager = adManager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(String s, Throwable throwable) {
        System.out.println(" error=" + throwable);
        // getMessage is null-checked, so a throwable without a message takes the 502 branch
        // instead of throwing. The throwable itself must not be null.
        if (throwable.getMessage() != null && throwable.getMessage().contains("Invalid App Key")) {
            Message message = Message.obtain();
            message.what = 44;
            message.obj = listener;
            manager.handler.sendMessage(message);
        } else {
            Message message1 = Message.obtain();
            message1.what = 502;
            message1.obj = context;
            manager.handler.sendMessage(message1);
        }
        CytatroUtils.logEvent(AdManager.logTag, "-2", 4);
    }
}
