package cn.com.cytatro.ads;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

//更新token，直接展示广告
class ShowAdTokenCallback implements app.remote.ActionCallback
{
    private final Context context;
    private final String tag;
    final AdManager manager;
    private final String zoneName;
    private final int adId;

    ShowAdTokenCallback(AdManager manager, Context context, int adId, String zoneName, String tag)
    {
        this.manager = manager;
        this.context = context;
        this.adId = adId;
        this.zoneName = zoneName;
        this.tag = tag;
    }

    /**
     * Same token bookkeeping as the click path, followed by showAd with the new token. A missing
     * key or a bad ttl stops before showAd.
     */
    @Override
    public void onResult(Object obj, Object args[])
    {
        System.out.println((new StringBuilder("action return = ")).append(obj).toString());
        HashMap hashmap = (HashMap)obj;
        manager.token = hashmap.get("token").toString();
        manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        manager.tokenTime = (new Date()).getTime();
        manager.showAd(context, manager.token, adId, zoneName, tag);
    }
}
