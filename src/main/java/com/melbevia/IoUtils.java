/*
 * Only IOException is swallowed here; a runtime exception thrown by close still reaches the
 * caller.
 */
package com.melbevia;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that cannot close
        }
    }
}
