/*
 * Sends a remote call as one tagged request and reads back the tagged reply, leaving how
 * connections and streams are opened and closed to subclasses. For each call invokeRemote opens a
 * connection, writes the request through writeRequest, closes the output stream, then opens the
 * input stream and parses the reply in readResponse. The shared mode and optional streamFilter are
 * applied to both directions, so request and reply use the same protocol and wrapping. The
 * asynchronous methods run the same invokeRemote on a CallThread, which hands the result to a
 * callback and sends failures to a per-call handler or to errorCallback.
 */
package app.rpc;

import app.io.ObjectReader;
import app.io.ObjectWriter;
import app.io.ProtocolMode;
import app.remote.ActionCallback;
import app.remote.ErrorHandler;
import app.remote.ProxyHandler;
import app.remote.RemoteException;
import app.remote.RemoteInvoker;
import app.remote.ReturnMode;
import app.remote.StreamFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

public abstract class RemoteClient implements RemoteInvoker {
    private static final Object[] EMPTY_ARGS = new Object[0]; // Cache empty arguments

    /**
     * Optional filter wrapped around the request and response streams.
     */
    private StreamFilter streamFilter = null;

    /**
     * Fallback error handler for asynchronous calls without their own handler.
     */
    public ErrorHandler errorCallback = null;

    /**
     * Passed to both ObjectWriter and ObjectReader, so a call is encoded and decoded with one
     * protocol; both constructors set it to FieldMode.
     */
    private ProtocolMode mode;

    protected RemoteClient() {
        // Default protocol
        mode = ProtocolMode.FieldMode;
    }

    /**
     * setEndpoint runs before mode is assigned, so a subclass's setEndpoint sees mode as null and
     * must not depend on it.
     */
    protected RemoteClient(String endpoint) {
        setEndpoint(endpoint);

        // Default protocol
        mode = ProtocolMode.FieldMode;
    }

    public final Object createProxy(Class clazz) {
        return createProxy(clazz, null);
    }

    /**
     * For a class argument the proxy implements only the interfaces that class directly declares,
     * so the result cannot be cast to the class itself; path is handed unchanged to ProxyHandler.
     */
    public final Object createProxy(Class clazz, String path) {
        ProxyHandler handler = new ProxyHandler(this, path);
        if (clazz.isInterface()) {
            return Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
        }
        else {
            return Proxy.newProxyInstance(clazz.getClassLoader(), clazz.getInterfaces(), handler);
        }
    }

    @Override
    public final Object invoke(String service, Object[] args, Type returnType) throws IOException {
        // Synchronous calls never send the by-reference flag and always decode the reply as a
        // normal value.
        return invokeRemote(service, args, returnType, false, ReturnMode.Normal);
    }

    Object invokeRemote(String service, Object[] args, Type returnType, boolean byRef, ReturnMode returnMode) throws IOException {

        // The connection is opaque here and is passed back to every stream hook, so the subclass
        // keeps its state in it.
        Object oConnection = openConnection();
        OutputStream outputStream = openOutputStream(oConnection);
        try {
            writeRequest(service, args, byRef, outputStream);
        }
        catch (Throwable exi) {
            // On a write failure the output side is closed with success set to false and the error
            // is rethrown before any input stream is opened.
            closeOutputStream(outputStream, oConnection, false);
            throw exi;
        }
        // The output side is closed successfully before the input is opened, so the whole request
        // has gone out before any of the reply is read.
        closeOutputStream(outputStream, oConnection, true);

        Object retValue;
        InputStream inputStream = openInputStream(oConnection);
        try {
            retValue = readResponse(args, returnType, returnMode, inputStream);
        }
        catch (Throwable exi) {
            closeInputStream(inputStream, oConnection, false);
            throw exi;
        }
        closeInputStream(inputStream, oConnection, true);

        // A server 'E' reply comes back as a RemoteException value and is thrown only here, after
        // both streams are closed; in the raw modes the value is a byte buffer, so nothing is
        // thrown.
        if (retValue instanceof RemoteException) {
            throw (RemoteException) retValue;
        }
        else {
            return retValue;
        }
    }

    @Override
    public final void invokeAsync(String service, Object[] args, ActionCallback callback, Type returnType) {
        // No per-call handler is given, so CallThread falls back to the client's errorCallback
        // when the call fails.
        dispatchAsync(service, args, callback, null, returnType, false, ReturnMode.Normal);
    }

    @Override
    public final void invokeAsync(String service, Object[] args, ActionCallback callback, Type returnType, boolean byRef) {
        dispatchAsync(service, args, callback, null, returnType, byRef, ReturnMode.Normal);
    }

    private void dispatchAsync(String service, Object[] args, ActionCallback callback, ErrorHandler errorHandler, Type returnType, boolean byRef,
            ReturnMode returnMode) {
        // Start a thread to make the call asynchronously
        new CallThread(this, service, args, returnType, byRef, returnMode, callback, errorHandler).start();
    }

    /**
     * Write the service request to the output stream
     */
    private void writeRequest(String service, Object[] args, boolean byRef, OutputStream outputStream) throws IOException {
        // Only the writer uses the filtered stream; closeOutputStream still receives the unwrapped
        // stream.
        OutputStream ios = outputStream;

        if (streamFilter != null) {
            ios = streamFilter.wrapOutput(outputStream);
        }

        ObjectWriter writer = new ObjectWriter(ios, mode);

        // The request is framed as 'C', the service name, an optional argument block and a closing
        // 'z'; for example "add" with [1, 2] and byRef false writes C, "add", the args block, z.
        ios.write('C');
        writer.writeObject(service, false);

        // An empty array still writes the block when byRef is set, so the trailing true flag can
        // follow it. Null args never write the block.
        if (args != null && (args.length > 0 || byRef)) {
            writer.startArgs();
            writer.writeObject(args, false);

            if (byRef) {
                writer.writeBoolean(true);
            }
        }

        ios.write('z');
    }

    /**
     * Read server response from the input stream until the end tag 'z'.
     */
    private Object readResponse(Object[] args, Type returnType, ReturnMode returnMode, InputStream inputStream) throws IOException {
        InputStream ips = inputStream;
        if (streamFilter != null) {
            ips = streamFilter.wrapInput(inputStream);
        }
        ObjectReader reader = new ObjectReader(ips, mode);

        Object retValue = null;
        ByteArrayOutputStream buffer = null;
        // The buffer exists only in the raw modes, and every branch below that writes to it is
        // reached only in those modes.
        if (returnMode == ReturnMode.RawWithEndTag || returnMode == ReturnMode.Raw) {
            buffer = new ByteArrayOutputStream();
        }

        boolean isRunning = true;
        while (isRunning) {
            // The loop ends only on 'z', so a reply without that tag keeps the reader waiting or
            // reading.
            int c = reader.nextTag("RAEz");
            switch (c) {
                case 'R':
                    if (returnMode == ReturnMode.Normal) {
                        // reset() clears the reader's reference table; the value follows the tag.
                        reader.reset(); // fresh references
                        retValue = reader.readValue(returnType);
                    }
                    else if (returnMode == ReturnMode.Serialized) {
                        // Serialized mode reads the value in serialized form rather than decoding
                        // it into returnType.
                        retValue = reader.readSerialized();
                    }
                    else {
                        // Do not process the return value
                        buffer.write('R');
                        reader.copyTo(buffer);
                    }
                    break;

                case 'A':
                    if (returnMode == ReturnMode.RawWithEndTag || returnMode == ReturnMode.Raw) {
                        // Copy the bytes directly to output
                        buffer.write('A');
                        reader.copyTo(buffer);
                    }
                    else {
                        reader.reset(); // fresh references
                        Object[] returnArgs = (Object[]) reader.readObject(Object[].class);
                        // Copies the reply's arguments back into the caller's array; args.length
                        // elements are copied, so args must not be null and the reply must hold at
                        // least that many.
                        System.arraycopy(returnArgs, 0, args, 0, args.length);
                    }
                    break;
                case 'E':
                    if (returnMode == ReturnMode.RawWithEndTag || returnMode == ReturnMode.Raw) {
                        // Copy bytes directly to output
                        buffer.write('E');
                        reader.copyTo(buffer);
                    }
                    else {
                        reader.reset(); // fresh references
                        // The error message becomes the return value; a later 'R' in the same
                        // reply would replace it.
                        retValue = new RemoteException((String) (reader.readObject()));
                    }
                    break;
                case 'z':
                    isRunning = false;
                    break;
            }
        }

        // In the raw modes the buffer holds the tagged sections in the order they arrived;
        // RawWithEndTag adds the closing 'z', so a reply "R value z" yields "R value z" and Raw
        // yields "R value".
        if (returnMode == ReturnMode.RawWithEndTag || returnMode == ReturnMode.Raw) {
            if (returnMode == ReturnMode.RawWithEndTag) {
                buffer.write('z');
            }
            retValue = buffer;
        }

        return retValue;
    }

    public abstract void setEndpoint(String endpoint);

    protected abstract Object openConnection() throws IOException;

    /**
     * success is false when reading failed, so an implementation can discard the connection
     * instead of reusing it.
     */
    protected abstract void closeInputStream(InputStream inputStream, Object connection, boolean success) throws IOException;

    protected abstract InputStream openInputStream(Object connection) throws IOException;

    protected abstract OutputStream openOutputStream(Object connection) throws IOException;

    protected abstract void closeOutputStream(OutputStream outputStream, Object connection, boolean success) throws IOException;
}
