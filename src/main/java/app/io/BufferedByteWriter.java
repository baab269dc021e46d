/*
 * Declares the write side: a ByteWriter that is also a WritableByteChannel and exposes its
 * ByteBuf. Both emit methods and most write methods return the writer so calls can be chained;
 * writeAll returns a long instead. Among the methods declared here, only flush() declares
 * IOException.
 */
package app.io;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface BufferedByteWriter extends ByteWriter, WritableByteChannel {
    ByteBuf buffer();
    
    BufferedByteWriter emit();

    BufferedByteWriter emitCompleteSegments();

    BufferedByteWriter write(byte[] source);

    BufferedByteWriter write(byte[] source, int offset, int byteCount);

    long writeAll(ByteReader source);

    BufferedByteWriter write(ByteString byteString);

    BufferedByteWriter writeUtf8(String string);

    BufferedByteWriter writeByte(int b);

    BufferedByteWriter writeShort(int s);

    BufferedByteWriter writeInt(int i);

    BufferedByteWriter writeLong(long v);

    BufferedByteWriter writeDecimalLong(long v);

    @Override
    void flush() throws IOException;
}
