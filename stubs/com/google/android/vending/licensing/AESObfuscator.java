/* Stand-in for the store's licence cache obfuscator; the refusing licence server leaves nothing to cache. */
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
