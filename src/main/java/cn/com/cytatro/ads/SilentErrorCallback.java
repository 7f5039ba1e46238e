package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;

class SilentErrorCallback
    implements app.remote.ErrorHandler
{
    final AdManager manager;

    SilentErrorCallback(AdManager manager)
    {
        this.manager = manager;
    }

    /**
     * Only logs "-8". The caller gets no error notice.
     */
    @Override
    public void onError(String s, Throwable throwable)
    {
        CytatroUtils.logEvent(AdManager.logTag, "-8", 4);
    }
}
