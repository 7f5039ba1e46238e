/*
 * ErrorHandler that posts what=44 with the listener to AdManager's handler when the throwable's
 * message contains "Invalid App Key", and what=502 with the context for any other error. It logs
 * no event and does not call the listener directly.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import app.remote.ErrorHandler;

class InfoErrorHandler implements ErrorHandler {

    final AdManager manager;
    private final ADInfoInterface listener;
    private final Context context;

    InfoErrorHandler(AdManager adManager, ADInfoInterface listener, Context context) {
        manager = adManager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(String s, Throwable throwable) {
        System.out.println("errorMsg = " + throwable);
        // A null message counts as the other-error case, but a null throwable would throw here.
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
    }
}
