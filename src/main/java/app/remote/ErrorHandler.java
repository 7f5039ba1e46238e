package app.remote;

/**
 * Error callback of a remote call: the service name and what went wrong.
 */
public interface ErrorHandler {
    void onError(String name, Throwable e);
}
