package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;

class ShowAdErrorCallback
    implements app.remote.ErrorHandler
{
    final AdManager manager;

    ShowAdErrorCallback(AdManager manager)
    {
        this.manager = manager;
    }

    /**
     * throwable must be non-null because toString() is called on it. Logs "-10".
     */
    @Override
    public void onError(String s, Throwable throwable)
    {
        System.out.println((new StringBuilder("error = ")).append(throwable.toString()).toString());
        CytatroUtils.logEvent(AdManager.logTag, "-10", 4);
    }
}
