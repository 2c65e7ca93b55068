/* Stand-in for the push-token client (not served here): this build has no push service, so the
   token request completes unsuccessfully. */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Task.failed(new IllegalStateException("no push service in this build"));
    }
}
