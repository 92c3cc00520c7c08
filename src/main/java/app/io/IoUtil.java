package app.io;

import java.io.Closeable;

public class IoUtil {
    /**
     * Closes quietly; null and close failures are ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
