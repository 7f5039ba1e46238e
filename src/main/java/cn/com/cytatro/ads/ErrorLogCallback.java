/*
 * ErrorHandler for remote calls that ignores both the message and the throwable and only logs
 * event "-6" under AdManager.logTag.
 */
package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;
import app.remote.ErrorHandler;

class ErrorLogCallback implements ErrorHandler {

    final AdManager manager;

    ErrorLogCallback(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void onError(String s, Throwable throwable) {
        CytatroUtils.logEvent(AdManager.logTag, "-6", 4);
    }
}
