/*
 * Receives the keyboard state changes that KeyboardHelper reports.
 */
package com.melbevia;

public interface KeyboardListener {
    void onKeyBordUp();

    void onKeyBordDown();
}
