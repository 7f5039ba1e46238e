package app.remote;

import java.io.IOException;

/**
 * An error the server replied with; the message is the server's text.
 */
public class RemoteException extends IOException {
    public RemoteException(String message) {
        super(message);
    }
}
