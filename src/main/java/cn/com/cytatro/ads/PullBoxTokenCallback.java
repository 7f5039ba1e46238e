/*
 * ActionCallback that stores the returned token, its ttl and the current time in epoch
 * milliseconds on the AdManager, then calls pullBox with that token and the saved listener. The
 * result map must hold "token" and "ttl": a missing key throws, and ttl must parse as a long.
 */
package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.ADInfoInterface;
import app.remote.ActionCallback;

import java.util.Date;
import java.util.HashMap;

class PullBoxTokenCallback implements ActionCallback {

    final AdManager manager;
    private final Context context;
    private final ADInfoInterface listener;

    PullBoxTokenCallback(AdManager adManager, Context context, ADInfoInterface listener) {
        manager = adManager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(Object obj, Object[] args) {
        HashMap hashmap = (HashMap) obj;
        manager.token = hashmap.get("token").toString();
        manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        manager.tokenTime = (new Date()).getTime();
        manager.pullBox(context, manager.token, listener);
    }
}
