/*
 * Static entry point that turns files, streams and sockets into ByteReader or ByteWriter objects
 * and wraps those in buffered readers and writers. Each method only forwards its arguments to
 * FileStreams or BufferStreams, so results, null handling and exceptions come from those classes.
 * A typical chain is buffer(source(file)).
 */
package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Abstract only blocks direct instantiation with new; every member is static.
 */
public abstract class ByteStreams {
    public static final boolean isSocketAssertion(AssertionError error) {
        return FileStreams.isAndroidGetsocknameError(error);
    }

    public static final ByteWriter sink(File file) throws FileNotFoundException {
        return FileStreams.sink(file);
    }

    public static final ByteReader source(File file) throws FileNotFoundException {
        return FileStreams.source(file);
    }

    public static final ByteWriter sink(OutputStream stream) {
        return FileStreams.sink(stream);
    }

    public static final ByteReader source(InputStream stream) {
        return FileStreams.source(stream);
    }

    /**
     * The socket overloads declare IOException, while the stream overloads declare no checked
     * exception.
     */
    public static final ByteWriter sink(Socket socket) throws IOException {
        return FileStreams.sink(socket);
    }

    public static final ByteReader source(Socket socket) throws IOException {
        return FileStreams.source(socket);
    }

    public static final ByteWriter blackhole() {
        return BufferStreams.blackhole();
    }

    public static final ByteWriter appendingSink(File file, boolean append) throws FileNotFoundException {
        return FileStreams.appendingSink(file, append);
    }

    /**
     * The only method here not marked final; mask and handler pass through to FileStreams
     * unchanged.
     */
    public static ByteWriter appendingSink(File file, boolean append, int mask, Object handler) throws FileNotFoundException {
        return FileStreams.appendingSink(file, append, mask, handler);
    }

    public static final BufferedByteWriter buffer(ByteWriter sink) {
        return BufferStreams.buffer(sink);
    }

    public static final BufferedByteReader buffer(ByteReader source) {
        return BufferStreams.buffer(source);
    }
}
