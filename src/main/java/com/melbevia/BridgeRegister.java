/*
 * A single hook for putting a group of modules into the bridge registry.
 */
package com.melbevia;

/** Registers a set of bridge modules with BridgeRegistry. */
public interface BridgeRegister {
    void register();
}
