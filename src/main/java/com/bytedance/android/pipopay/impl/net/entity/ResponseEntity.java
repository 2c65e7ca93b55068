/*
 * Holds a pay server result code and message; code starts at -1, so success needs an explicit 0.
 */
package com.bytedance.android.pipopay.impl.net.entity;

/** The pay server's answer envelope: code 0 is success. */
public class ResponseEntity {
    public int code = -1;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
