/*
 * Declares the read side of a buffered byte pipeline: a ByteReader that is also a NIO
 * ReadableByteChannel and exposes its ByteBuf through buffer(). It covers checks on how many bytes
 * are available, fixed-width and text-encoded number reads, skips, ByteString and byte array
 * reads, UTF-8 and charset decoding, option selection, and a peek() returning another reader of
 * the same type. Some reads declare EOFException; others declare no checked exception.
 */
package app.io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferedByteReader extends ByteReader, ReadableByteChannel {
    ByteBuf buffer();

    boolean exhausted();

    void require(long byteCount);

    boolean request(long byteCount);

    byte readByte();

    short readShort() throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    long readDecimalLong() throws EOFException;

    long readHexadecimalUnsignedLong() throws EOFException;

    void skip(long byteCount) throws EOFException;

    ByteString readByteString() throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    int select(ByteOptions options);

    byte[] readByteArray();

    byte[] readByteArray(long byteCount);

    void readFully(byte[] sink) throws EOFException;

    void readFully(ByteBuf sink, long byteCount) throws EOFException;

    long readAll(ByteWriter sink);

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8LineStrict() throws EOFException;

    String readString(Charset charset);

    boolean rangeEquals(long offset, ByteString bytes);

    BufferedByteReader peek();

    InputStream inputStream();
}
