package app.remote;

/**
 * Result callback of an asynchronous remote call: the decoded reply and the call's arguments.
 */
public interface ActionCallback {
    void onResult(Object result, Object[] args);
}
