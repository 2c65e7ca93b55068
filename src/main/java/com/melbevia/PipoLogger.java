/*
 * Each call carries one tag and one message line from PipoLogManager.
 */
package com.melbevia;

/** Receives the pay SDK's log lines. */
public interface PipoLogger {
    void log(String tag, String message);
}
