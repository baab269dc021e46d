/*
 * Minimal source contract: read a byte count into a ByteBuf, expose a TimeoutControl, and close.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;

public interface ByteReader extends Closeable {
    long read(ByteBuf sink, long byteCount);

    TimeoutControl timeout();

    @Override
    void close() throws IOException;
}
