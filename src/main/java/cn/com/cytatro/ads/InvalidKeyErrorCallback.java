package cn.com.cytatro.ads;

import android.os.Message;

import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CytatroUtils;

class InvalidKeyErrorCallback
    implements app.remote.ErrorHandler 
{
    private final ADInfoInterface adCallback;
    final AdManager manager;

    InvalidKeyErrorCallback(AdManager manager, ADInfoInterface adCallback)
    {
        this.manager = manager;
        this.adCallback = adCallback;
    }

    /**
     * Only an "Invalid App Key" message posts code 43, which notifies adCallback on the handler
     * thread and closes the shared ads. Other errors, and those with no message, are only logged.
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
        CytatroUtils.logEvent(AdManager.logTag, "-2", 4);
    }
}
