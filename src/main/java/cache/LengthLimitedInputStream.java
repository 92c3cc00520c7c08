/*
 * Wraps a stream expected to hold expectedLength bytes and counts the bytes read. A read that hits
 * end of stream while bytes are still owed throws an IOException giving both numbers. For example,
 * with 100 expected and the stream ending after 60, the -1 becomes "expected: 100, but read: 60".
 * Reading past the expected length does not throw.
 */
package cache;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthLimitedInputStream extends FilterInputStream {
  public final long expectedLength;
  public int bytesRead;

  @NonNull
  public static InputStream obtain(@NonNull InputStream other, long length) {
    return new LengthLimitedInputStream(other, length);
  }

  public LengthLimitedInputStream(@NonNull InputStream other, long length) {
    super(other);
    expectedLength = length;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports the larger of the bytes still expected and what the wrapped stream reports.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  /**
   * A negative read means end of stream. It throws only if bytes are still owed; otherwise it
   * returns the value unchanged.
   */
  public final int onBytesRead(int read) throws IOException {
    if (read < 0) {
      if (expectedLength - bytesRead > 0) {
        throw new IOException("Failed to read all expected data"
            + ", expected: " + expectedLength
            + ", but read: " + bytesRead);
      }
    } else {
      bytesRead += read;
    }
    return read;
  }

  @Override
  public synchronized int read() throws IOException {
    int result = super.read();
    onBytesRead(result >= 0 ? 1 : -1);
    return result;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    // Goes through the three-argument read so the bytes are counted there.
    return read(buffer, 0 /*byteOffset*/, buffer.length /*byteCount*/);
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    return onBytesRead(super.read(buffer, byteOffset, byteCount));
  }
}
