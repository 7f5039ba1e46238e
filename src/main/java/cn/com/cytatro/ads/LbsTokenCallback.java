package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.GetLBSInterface;

import java.util.Date;
import java.util.HashMap;

class LbsTokenCallback
    implements app.remote.ActionCallback
{
    private final GetLBSInterface lbsCallback;
    private final Context context;
    final AdManager manager;
    private final int zoneId;

    LbsTokenCallback(AdManager manager, Context context, int zoneId, GetLBSInterface lbsCallback)
    {
        this.manager = manager;
        this.context = context;
        this.zoneId = zoneId;
        this.lbsCallback = lbsCallback;
    }

    /**
     * Stores the token, ttl and receipt time, then reports location with the new token. A missing
     * key or a bad ttl means countLocation and lbsCallback are never reached.
     */
    @Override
    public void onResult(Object obj, Object args[])
    {
        System.out.println((new StringBuilder("action return = ")).append(obj).toString());
        HashMap hashmap = (HashMap)obj;
        manager.token = hashmap.get("token").toString();
        manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        manager.tokenTime = (new Date()).getTime();
        manager.countLocation(context, manager.token, zoneId, lbsCallback);
    }
}
