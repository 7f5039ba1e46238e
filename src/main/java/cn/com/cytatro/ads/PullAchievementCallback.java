package cn.com.cytatro.ads;

import android.content.Context;

import cn.com.cytatro.interfaces.ADInfoInterface;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//成功：请求广告信息
class PullAchievementCallback
    implements app.remote.ActionCallback 
{
    private final Context context;
    final AdManager manager;
    private final Map params;
    private final String scene;
    private final ADInfoInterface adCallback;

    PullAchievementCallback(AdManager manager, Context context, Map params, String scene, ADInfoInterface adCallback)
    {
        this.manager = manager;
        this.context = context;
        this.params = params;
        this.scene = scene;
        this.adCallback = adCallback;
    }

    /**
     * Stores the token, ttl and receipt time, then retries pullAchievement with the same params,
     * scene and adCallback. A missing key or a bad ttl stops before the retry.
     */
    @Override
    public void onResult(Object obj, Object args[])
    {
        System.out.println((new StringBuilder("action return = ")).append(obj).toString());
        HashMap hashmap = (HashMap)obj;
        manager.token = hashmap.get("token").toString();
        manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        manager.tokenTime = (new Date()).getTime();
        manager.pullAchievement(context, manager.token, params, scene, adCallback);
    }
}
