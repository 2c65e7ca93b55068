/* Stand-in for the store's licensing policy type (the licence verification library). */
package com.google.android.vending.licensing;

/**
 * Lacks LICENSED and the allowAccess and processServerResponse methods of the real interface.
 */
public interface Policy {
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;
}
