package cn.com.cytatro.ads;

import java.util.Date;
import java.util.HashMap;

//只更新token
class TokenUpdateCallback implements app.remote.ActionCallback
{
    final AdManager manager;

    TokenUpdateCallback(AdManager manager)
    {
        this.manager = manager;
    }

    /**
     * Updates token, ttl and receipt time without starting any request.
     */
    @Override
    public void onResult(Object obj, Object args[])
    {
        HashMap hashmap = (HashMap)obj;
        manager.token = hashmap.get("token").toString();
        manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        manager.tokenTime = (new Date()).getTime();
    }
}
