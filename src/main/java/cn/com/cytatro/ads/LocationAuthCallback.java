package cn.com.cytatro.ads;

import java.util.Date;
import java.util.HashMap;

class LocationAuthCallback
    implements app.remote.ActionCallback 
{
    final LocationListener owner;

    LocationAuthCallback(LocationListener owner)
    {
        this.owner = owner;
    }

    /**
     * Stores the token without further action. A non-null token stops later fixes from authorizing
     * again.
     */
    @Override
    public void onResult(Object obj, Object args[])
    {
        HashMap hashmap = (HashMap)obj;
        owner.manager.token = hashmap.get("token").toString();
        owner.manager.tokenTtl = Long.parseLong(hashmap.get("ttl").toString());
        owner.manager.tokenTime = (new Date()).getTime();
    }
}
