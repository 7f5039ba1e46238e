package app.rpc;

import app.remote.ActionCallback;
import app.remote.ErrorHandler;
import app.remote.ReturnMode;

import java.lang.reflect.Type;

/**
 * Dispatch a call to server asynchronously.
 */
class CallThread extends Thread {
    final RemoteClient owner;
    private final String service;
    private final Object[] args;
    private final Type returnType;
    private final boolean oneWay;
    private final ReturnMode returnMode;
    private final ActionCallback callback;
    private final ErrorHandler errorHandler;

    CallThread(RemoteClient owner, String service, Object[] args, Type returnType, boolean oneWay, ReturnMode returnMode, ActionCallback callback,
            ErrorHandler errorHandler) {
        this.owner = owner;
        this.service = service;
        this.args = args;
        this.returnType = returnType;
        this.oneWay = oneWay;
        this.returnMode = returnMode;
        this.callback = callback;
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() {
        try {
            // oneWay is passed as the async flag, so the request carries the trailing true. The
            // callback also receives args, which an 'A' reply may have updated.
            Object value = owner.invokeRemote(service, args, returnType, oneWay, returnMode);
            callback.onResult(value, args); // Call the callback
        }
        catch (Throwable e) {
            if (this.errorHandler != null) {
                errorHandler.onError(service, e);
            }
            else if (owner.errorCallback != null) {
                owner.errorCallback.onError(service, e);
            }
        }
    }
}
