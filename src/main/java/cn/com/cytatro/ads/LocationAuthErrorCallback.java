package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;

class LocationAuthErrorCallback
    implements app.remote.ErrorHandler
{
    final LocationListener owner;

    LocationAuthErrorCallback(LocationListener owner)
    {
        this.owner = owner;
    }

    /**
     * Logs "-2" only. The token stays null, so the next fix retries authorization.
     */
    @Override
    public void onError(String s, Throwable throwable)
    {
        CytatroUtils.logEvent(AdManager.logTag, "-2", 4);
    }
}
