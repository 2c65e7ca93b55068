/* Stand-in for the push-token client: a token. */
package com.google.firebase.iid;

/**
 * Lacks the real interface's getId.
 */
public interface InstanceIdResult {
    String getToken();
}
