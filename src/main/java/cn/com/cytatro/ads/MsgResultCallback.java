/*
 * ActionCallback that reads the "msg" entry of a map result and compares its text to "true"; it
 * changes no state and calls nothing else.
 */
package cn.com.cytatro.ads;

import app.remote.ActionCallback;

import java.util.HashMap;

class MsgResultCallback implements ActionCallback {

    final AdManager manager;

    MsgResultCallback(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void onResult(Object obj, Object[] args) {
        HashMap hashmap = (HashMap) obj;
        if (hashmap.get("msg").toString().equals("true")) ;
    }
}
