package app.io;

import hprose.io.HproseMode;
import hprose.io.HproseWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes values in the Hprose wire format (hprose-java's writer underneath).
 */
public class ObjectWriter {
    private final HproseWriter writer;

    public ObjectWriter(OutputStream stream, ProtocolMode mode) {
        writer = new HproseWriter(stream, HproseMode.valueOf(mode.name()));
    }

    /** Writes one value; a string or an array is written as itself, without a reference. */
    public void writeObject(Object obj, boolean checkRef) throws IOException {
        if (!checkRef && obj instanceof String) {
            writer.writeString((String) obj);
        }
        else if (!checkRef && obj instanceof Object[]) {
            writer.writeArray((Object[]) obj);
        }
        else {
            writer.serialize(obj);
        }
    }

    /** Starts the argument block: references written so far are forgotten. */
    public void startArgs() {
        writer.reset();
    }

    public void writeBoolean(boolean b) throws IOException {
        writer.writeBoolean(b);
    }
}
