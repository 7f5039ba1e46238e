package app.io;

import hprose.io.HproseMode;
import hprose.io.HproseReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Reads values in the Hprose wire format (hprose-java's reader underneath).
 */
public class ObjectReader {
    private final HproseReader reader;

    public ObjectReader(InputStream stream, ProtocolMode mode) {
        reader = new HproseReader(stream, HproseMode.valueOf(mode.name()));
    }

    /** Reads the next tag, which must be one of tags. */
    public int nextTag(String tags) throws IOException {
        return reader.checkTags(tags);
    }

    /** Forgets the references read so far, so the value after a tag reads on its own. */
    public void reset() {
        reader.reset();
    }

    /** Reads one value as type; null type reads it as it comes. */
    public Object readValue(Type type) throws IOException {
        return type == null ? reader.unserialize() : reader.unserialize(type);
    }

    /** The next value's bytes, undecoded. */
    public Object readSerialized() throws IOException {
        return reader.readRaw();
    }

    /** Copies the next value's bytes to out, undecoded. */
    public void copyTo(OutputStream out) throws IOException {
        reader.readRaw(out);
    }

    public Object readObject(Class type) throws IOException {
        return reader.unserialize(type);
    }

    public Object readObject() throws IOException {
        return reader.unserialize();
    }
}
