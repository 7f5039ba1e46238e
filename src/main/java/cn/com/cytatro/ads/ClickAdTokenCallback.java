package cn.com.cytatro.ads;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

//更新token后调用 clickAd
class ClickAdTokenCallback implements app.remote.ActionCallback
{
    private final Context context;
    private final String tag;
    final AdManager manager;
    private final String zoneName;
    private final int adId;

    ClickAdTokenCallback(AdManager manager, Context context, int adId, String zoneName,  String tag)
    {
        this.manager = manager;
        this.context = context;
        this.adId = adId;
        this.zoneName = zoneName;
        this.tag = tag;
    }

    /**
     * A missing "token" or "ttl" throws, and so does a non-numeric ttl. In either case clickAd is
     * not reached. tokenTime is the local clock in milliseconds at receipt.
     */
    @Override
    public void onResult(Object obj, Object args[])
    {
        System.out.println((new StringBuilder("action return = ")).append(obj).toString());
        HashMap hashmap = (HashMap)obj;
        manager.token = hashmap.get("token").toString();
        manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        manager.tokenTime = (new Date()).getTime();
        manager.clickAd(context, manager.token, adId, zoneName, tag);
    }

 
}
