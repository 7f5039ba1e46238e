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
    private final boolean byRef;
    private final ReturnMode returnMode;
    private final ActionCallback callback;
    private final ErrorHandler errorHandler;

    CallThread(RemoteClient owner, String service, Object[] args, Type returnType, boolean byRef, ReturnMode returnMode, ActionCallback callback,
            ErrorHandler errorHandler) {
        this.owner = owner;
        this.service = service;
        this.args = args;
        this.returnType = returnType;
        this.byRef = byRef;
        this.returnMode = returnMode;
        this.callback = callback;
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() {
        try {
            // byRef makes the request carry the trailing true flag. The
            // callback also receives args, which an 'A' reply may have updated.
            Object value = owner.invokeRemote(service, args, returnType, byRef, returnMode);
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
