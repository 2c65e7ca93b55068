/*
 * The private constructor keeps INSTANCE the only object, and it overrides nothing from
 * PipoMonitor.
 */
package com.melbevia;

public final class NoOpPipoMonitor implements PipoMonitor {
    public static final NoOpPipoMonitor INSTANCE = new NoOpPipoMonitor();

    private NoOpPipoMonitor() {
    }
}
