/*
 * A pooled stream that forwards every call to wrapped. obtain reuses an instance from a shared
 * queue or makes a new one. read and skip store any IOException before rethrowing it, so
 * getException can report it afterwards. release clears both fields and returns the instance to
 * the pool, after which it must not be used because wrapped is null.
 */
package cache;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class RecyclableInputStream extends InputStream {
	@GuardedBy("POOL")
	public static final Queue<RecyclableInputStream> pool = Utils.createQueue(0);
	public InputStream wrapped;
	public IOException exception;

	@NonNull
	public static RecyclableInputStream obtain(@NonNull InputStream other) {
		RecyclableInputStream is;
		synchronized (pool) {
			is = pool.poll();
		}
		if (is == null) {
			is = new RecyclableInputStream();
		}
		is.setInputStream(other);
		return is;
	}

	@Override
	public int available() throws IOException {
		return wrapped.available();
	}

	@Nullable
	public IOException getException() {
		return exception;
	}

	@Override
	public void close() throws IOException {
		wrapped.close();
	}

	@Override
	public void mark(int readLimit) {
		wrapped.mark(readLimit);
	}

	@Override
	public boolean markSupported() {
		return wrapped.markSupported();
	}

	@Override
	public int read() throws IOException {
		try {
			return wrapped.read();
		} catch (IOException e) {
			// Only read and skip record exceptions; available, mark, reset and close just pass
			// them through.
			exception = e;
			throw e;
		}
	}

	@Override
	public synchronized void reset() throws IOException {
		wrapped.reset();
	}

	@Override
	public long skip(long byteCount) throws IOException {
		try {
			return wrapped.skip(byteCount);
		} catch (IOException e) {
			exception = e;
			throw e;
		}
	}

	/**
	 * close does not call this; returning the instance to the pool is a separate step.
	 */
	public void release() {
		exception = null;
		wrapped = null;
		synchronized (pool) {
			pool.offer(this);
		}
	}

	public void setInputStream(@NonNull InputStream other) {
		wrapped = other;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		try {
			return wrapped.read(buffer);
		} catch (IOException e) {
			exception = e;
			throw e;
		}
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		try {
			return wrapped.read(buffer, byteOffset, byteCount);
		} catch (IOException e) {
			exception = e;
			throw e;
		}
	}
}
