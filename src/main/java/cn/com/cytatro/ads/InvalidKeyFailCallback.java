package cn.com.cytatro.ads;

import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CytatroUtils;

class InvalidKeyFailCallback
    implements app.remote.ErrorHandler 
{
    private final ADInfoInterface adCallback;
    final AdManager manager;

    InvalidKeyFailCallback(AdManager manager, ADInfoInterface adCallback)
    {
        this.manager = manager;
        this.adCallback = adCallback;
    }

    /**
     * For an invalid key, adCallback gets onError(0) here and onError(3) later through code 43, so
     * it can be told twice.
     */
    @Override
    public void onError(String s, Throwable throwable)
    {
        if(throwable.getMessage() != null && throwable.getMessage().contains("Invalid App Key"))
        {
            Message message = Message.obtain();
            message.what = 43;
            message.obj = adCallback;
            manager.handler.sendMessage(message);
        }
        CytatroUtils.logEvent(AdManager.logTag, "-18", 4);
        if(adCallback != null)
            adCallback.onError(0);
    }
}
