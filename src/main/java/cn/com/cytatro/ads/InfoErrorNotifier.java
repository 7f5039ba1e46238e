/*
 * ErrorHandler that posts what=44 with the listener to AdManager's handler when the throwable's
 * message contains "Invalid App Key", or what=502 with the context otherwise. It then also calls
 * the listener's onError(0) directly.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import app.remote.ErrorHandler;

class InfoErrorNotifier implements ErrorHandler {

    final AdManager manager;
    private final ADInfoInterface listener;
    private final Context context;

    InfoErrorNotifier(AdManager adManager, ADInfoInterface listener, Context context) {
        manager = adManager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(String s, Throwable throwable) {
        // toString is called before any check, so the throwable must not be null.
        System.out.println("error=" + throwable.toString());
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
        // This direct callback runs on the error thread right after the post, so it may reach the
        // listener before the handler processes the message.
        if (listener != null)
            listener.onError(0);
    }
}
