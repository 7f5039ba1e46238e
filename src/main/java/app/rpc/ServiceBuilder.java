package app.rpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client that sends each call as an HTTP POST to the service URL.
 */
public class ServiceBuilder extends RemoteClient {
    // No initializers: setEndpoint runs from the super constructor, before they would.
    private String url;
    private int timeout;

    public ServiceBuilder(String url) {
        super(url);
    }

    /** Connect and read timeout in milliseconds; 0 waits forever. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** A proxy of the given interface whose calls go to the service. */
    public Object create(Class clazz) {
        return createProxy(clazz);
    }

    @Override
    public void setEndpoint(String endpoint) {
        this.url = endpoint;
    }

    @Override
    protected Object openConnection() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestProperty("Content-Type", "application/hprose");
        return conn;
    }

    @Override
    protected OutputStream openOutputStream(Object connection) throws IOException {
        return ((HttpURLConnection) connection).getOutputStream();
    }

    @Override
    protected void closeOutputStream(OutputStream outputStream, Object connection, boolean success) throws IOException {
        outputStream.close();
    }

    @Override
    protected InputStream openInputStream(Object connection) throws IOException {
        return ((HttpURLConnection) connection).getInputStream();
    }

    @Override
    protected void closeInputStream(InputStream inputStream, Object connection, boolean success) throws IOException {
        inputStream.close();
        ((HttpURLConnection) connection).disconnect();
    }
}
