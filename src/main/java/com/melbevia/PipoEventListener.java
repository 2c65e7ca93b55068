/*
 * Declares no methods, so any class can implement it as a plain type marker.
 */
package com.melbevia;

public interface PipoEventListener {
}
