package cn.com.cytatro.ads;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

//更新token，直接展示广告
class ShowAdTokenCallback implements app.remote.ActionCallback
{
    private final Context context;
    private final String scene;
    final AdManager manager;
    private final String zoneLevel;
    private final int zoneId;

    ShowAdTokenCallback(AdManager manager, Context context, int zoneId, String zoneLevel, String scene)
    {
        this.manager = manager;
        this.context = context;
        this.zoneId = zoneId;
        this.zoneLevel = zoneLevel;
        this.scene = scene;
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
        manager.showAd(context, manager.token, zoneId, zoneLevel, scene);
    }
}
