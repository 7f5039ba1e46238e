package app.remote;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Makes remote calls by name, waiting for the reply or handing it to a callback.
 */
public interface RemoteInvoker {
    Object invoke(String name, Object[] args, Type returnType) throws IOException;

    void invokeAsync(String name, Object[] args, ActionCallback callback, Type returnType);

    void invokeAsync(String name, Object[] args, ActionCallback callback, Type returnType, boolean byRef);
}
