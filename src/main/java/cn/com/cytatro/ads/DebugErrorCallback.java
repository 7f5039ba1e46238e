package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;

class DebugErrorCallback
    implements app.remote.ErrorHandler 
{
    final AdManager manager;

    DebugErrorCallback(AdManager manager)
    {
        this.manager = manager;
    }

    /**
     * Prints the throwable and logs "-2". No caller callback is notified.
     */
    @Override
    public void onError(String s, Throwable throwable)
    {
        System.out.println((new StringBuilder(" error=")).append(throwable).toString())	;
        CytatroUtils.logEvent(AdManager.logTag, "-2", 4);
    }
}
