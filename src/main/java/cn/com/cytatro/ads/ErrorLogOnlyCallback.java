/*
 * ErrorHandler that prints the throwable to standard output and logs event "-2" under
 * AdManager.logTag, without notifying any listener.
 */
package cn.com.cytatro.ads;

import cn.com.cytatro.util.CytatroUtils;
import app.remote.ErrorHandler;

class ErrorLogOnlyCallback implements ErrorHandler {

    final AdManager manager;

    ErrorLogOnlyCallback(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void onError(String s, Throwable throwable) {
        System.out.println(" error=" + throwable);
        CytatroUtils.logEvent(AdManager.logTag, "-2", 4);
    }
}
