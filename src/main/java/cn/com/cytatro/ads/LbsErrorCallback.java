package cn.com.cytatro.ads;

import cn.com.cytatro.interfaces.GetLBSInterface;
import cn.com.cytatro.util.CytatroUtils;

class LbsErrorCallback
    implements app.remote.ErrorHandler
{
    private final GetLBSInterface lbsCallback;
    final AdManager manager;

    LbsErrorCallback(AdManager manager, GetLBSInterface lbsCallback)
    {
        this.manager = manager;
        this.lbsCallback = lbsCallback;
    }

    /**
     * Logs "-12", then tells the caller. lbsCallback must be non-null.
     */
    @Override
    public void onError(String s, Throwable throwable)
    {
        CytatroUtils.logEvent(AdManager.logTag, "-12", 4);
        lbsCallback.onError();
    }
}
