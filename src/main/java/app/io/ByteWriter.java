/*
 * Minimal sink contract: write a count of bytes from a ByteBuf, flush, expose a TimeoutControl,
 * and close, where close declares no checked exception.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface ByteWriter extends Closeable, Flushable {
    void write(ByteBuf source, long byteCount);

    @Override
    void flush() throws IOException;

    TimeoutControl timeout();

    @Override
    void close();
}
