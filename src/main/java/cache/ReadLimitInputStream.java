/*
 * Limits reading after mark(n) to n bytes. Each read or skip subtracts what it consumed, and once
 * the budget hits 0, reads return -1 and skip returns 0. reset clears the limit. For example,
 * after mark(4), a request for 10 bytes is cut to 4, and if 4 arrive the next read returns -1.
 */
package cache;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadLimitInputStream extends FilterInputStream {
	/**
	 * Integer.MIN_VALUE means no limit is set.
	 */
	public int readLimit = Integer.MIN_VALUE;

	public ReadLimitInputStream(@NonNull InputStream in) {
		super(in);
	}

	@Override
	public int available() throws IOException {
		return readLimit == Integer.MIN_VALUE ? super.available() : Math.min(readLimit, super.available());
	}

	/**
	 * Returns -1 when the budget is spent; otherwise it returns the request, cut down to the
	 * remaining budget.
	 */
	public final long clampToLimit(long byteCount) {
		if (readLimit == 0) {
			return -1;
		}
		if (readLimit != Integer.MIN_VALUE && byteCount > readLimit) {
			return readLimit;
		}
		return byteCount;
	}

	public final void updateLimit(long bytesRead) {
		// A -1 end-of-stream result does not reduce the budget.
		if (readLimit != Integer.MIN_VALUE && bytesRead != -1) {
			readLimit -= bytesRead;
		}
	}

	@Override
	public synchronized void mark(int readLimit) {
		super.mark(readLimit);
		this.readLimit = readLimit;
	}

	@Override
	public int read() throws IOException {
		if (clampToLimit(1) == -1) {
			return -1;
		}
		int result = super.read();
		updateLimit(1);
		return result;
	}

	@Override
	public synchronized void reset() throws IOException {
		super.reset();
		readLimit = Integer.MIN_VALUE;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long limitSkip = clampToLimit(byteCount);
		if (limitSkip == -1) {
			return 0;
		}
		long result = super.skip(limitSkip);
		updateLimit(result);
		return result;
	}

	@Override
	public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
		byteCount = (int) clampToLimit(byteCount);
		if (byteCount == -1) {
			return -1;
		}
		int result = super.read(buffer, byteOffset, byteCount);
		updateLimit(result);
		return result;
	}
}
