/*
 * ActionCallback that, while its session id is current, posts a non-empty list result to
 * AdManager's handler as what=17 inside a ListMessage, then calls the listener's onSuccessed. An
 * empty list, a result that is not an ArrayList, or any exception becomes onError(1) when a
 * listener is set.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.SessionUtil;
import app.remote.ActionCallback;

import java.util.ArrayList;

class ListResultCallback implements ActionCallback {

    final AdManager manager;
    private final int sessionId;
    private final Context context;
    private final ADInfoInterface listener;

    ListResultCallback(AdManager adManager, int sessionId, Context context, ADInfoInterface listener) {
        manager = adManager;
        this.sessionId = sessionId;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(Object obj, Object[] args) {
        // Results from a session that is no longer current are dropped silently.
        if (SessionUtil.isCurrentSession(sessionId))
            try {
                ArrayList arraylist = (ArrayList) obj;
                if (arraylist.size() > 0) {
                    Message message = Message.obtain();
                    message.what = 17;
                    ListMessage listmessage = new ListMessage(manager);
                    listmessage.items = arraylist;
                    listmessage.context = context;
                    listmessage.listener = listener;
                    message.obj = listmessage;
                    manager.handler.sendMessage(message);
                    // This call runs after sendMessage and has no null check. With a null listener
                    // it throws into the catch, whose own null check then skips onError.
                    listener.onSuccessed();
                } else if (listener != null)
                    listener.onError(1);
            } catch (Exception exception) {
                if (listener != null)
                    listener.onError(1);
            }
    }
}
