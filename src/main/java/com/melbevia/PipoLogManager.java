/*
 * A singleton holding at most one logger: a new setLogListener call replaces the old one, and log
 * forwards to whichever is current.
 */
package com.melbevia;

/** Holds the one log listener of the pay SDK, set by PipoPayManager and removed by PipoPay.release(). */
public final class PipoLogManager {
    private static final PipoLogManager INSTANCE = new PipoLogManager();

    private volatile PipoLogger logListener;

    public static PipoLogManager getInstance() {
        return INSTANCE;
    }

    public void setLogListener(PipoLogger logListener) {
        this.logListener = logListener;
    }

    public void removeLogListener() {
        logListener = null;
    }

    void log(String tag, String message) {
        // Reading the volatile field once keeps a concurrent removeLogListener from nulling it
        // between the check and the call.
        PipoLogger listener = logListener;
        if (listener != null) {
            listener.log(tag, message);
        }
    }
}
