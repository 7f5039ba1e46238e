package app.remote;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps the request and reply streams of a call.
 */
public interface StreamFilter {
    OutputStream wrapOutput(OutputStream out);

    InputStream wrapInput(InputStream in);
}
