package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;

class SimpleErrorCallback
    implements app.remote.ErrorHandler
{
    final AdManager manager;

    SimpleErrorCallback(AdManager manager)
    {
        this.manager = manager;
    }

    /**
     * Logs "-2" only. No caller is notified.
     */
    @Override
    public void onError(String s, Throwable throwable)
    {
        CytatroUtils.logEvent(AdManager.logTag, "-2", 4);
    }
}
