/*
 * Declares an empty interface with no methods or constants.
 */
package com.melbevia;

public interface PipoMonitor {
}
