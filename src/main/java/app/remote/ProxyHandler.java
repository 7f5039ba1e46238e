/*
 * Turns each call on a dynamic proxy into a named remote call through the RemoteInvoker. Methods
 * declared by Object are answered locally. Every other method is sent under its own name, prefixed
 * by path and an underscore when path is set. A trailing ActionCallback parameter switches the
 * call to invokeAsync and makes the proxy method return null; otherwise invoke blocks and its
 * decoded reply is returned.
 */
package app.remote;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Turns calls on an interface proxy into remote calls. A method whose last parameter is an
 * ActionCallback is called asynchronously and hands its reply to that callback.
 */
public class ProxyHandler implements InvocationHandler {
    private final RemoteInvoker invoker;
    private final String path;

    public ProxyHandler(RemoteInvoker invoker, String path) {
        this.invoker = invoker;
        this.path = path;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object methods never reach the server: equals compares identity, hashCode is the
        // identity hash, and anything else, such as toString, yields "Proxy(path)".
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) {
                return Boolean.valueOf(proxy == args[0]);
            }
            if ("hashCode".equals(method.getName())) {
                return Integer.valueOf(System.identityHashCode(proxy));
            }
            return "Proxy(" + path + ")";
        }
        // Example: path "user" and method getName send "user_getName"; a null path sends
        // "getName".
        String name = (path == null) ? method.getName() : path + "_" + method.getName();
        Type returnType = method.getGenericReturnType();
        if (returnType == void.class || returnType == Void.class) {
            returnType = null;
        }
        Class[] paramTypes = method.getParameterTypes();
        int n = paramTypes.length;
        if (n > 0 && ActionCallback.class.isAssignableFrom(paramTypes[n - 1])) {
            Object[] callArgs = new Object[n - 1];
            // n > 0 means args is non-null here; only the callback is dropped, so a
            // three-parameter method sends args[0] and args[1].
            System.arraycopy(args, 0, callArgs, 0, n - 1);
            invoker.invokeAsync(name, callArgs, (ActionCallback) args[n - 1], returnType);
            return null;
        }
        // Java passes null args for a method with no parameters, so an empty array is sent
        // instead.
        return invoker.invoke(name, args == null ? new Object[0] : args, returnType);
    }
}
