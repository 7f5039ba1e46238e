/*
 * ActionCallback that passes a map result from a remote info request to AdManager's handler, but
 * only while SessionUtil still treats its session id as current. A non-empty map is wrapped with
 * the listener and context in a MapMessage and sent as what=11. If reading the result throws, the
 * listener and context are sent as what=10 with no params.
 */
package cn.com.cytatro.ads;

import android.content.Context;
import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.SessionUtil;
import app.remote.ActionCallback;

import java.util.HashMap;

class InfoMapCallback implements ActionCallback {

    final AdManager manager;
    private final int sessionId;
    private final ADInfoInterface listener;
    private final Context context;

    InfoMapCallback(AdManager adManager, int sessionId, ADInfoInterface listener, Context context) {
        manager = adManager;
        this.sessionId = sessionId;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onResult(Object obj, Object[] args) {
        // If this session is no longer current, the result is dropped and nothing is
        // sent.
        if (SessionUtil.isCurrentSession(sessionId))
            try {
                // A result that is not a HashMap throws ClassCastException here and takes the
                // what=10 path. A null result throws on size() and takes the same path.
                HashMap hashmap = (HashMap) obj;
                // An empty map sends no message and tells the listener nothing.
                if (hashmap.size() > 0) {
                    Message message = new Message();
                    message.what = 11;
                    MapMessage mapmessage = new MapMessage(manager);
                    mapmessage.params = hashmap;
                    mapmessage.listener = listener;
                    mapmessage.context = context;
                    message.obj = mapmessage;
                    manager.handler.sendMessage(message);
                }
            } catch (Exception exception) {
                Message message1 = new Message();
                message1.what = 10;
                MapMessage mapmessage1 = new MapMessage(manager);
                mapmessage1.listener = listener;
                mapmessage1.context = context;
                message1.obj = mapmessage1;
                manager.handler.sendMessage(message1);
            }
    }
}
