/*
 * Declares the secure header source; SecureService returns them as one JSON string.
 */
package com.bytedance.ttgame.module.secure.api;

/** Headers that identify this device and app to the SDK's servers. */
public interface ISecureService {
    String getSecureHeaders();
}
