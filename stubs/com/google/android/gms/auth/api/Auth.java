/* Stand-in for the store's sign-in entry point (play-services-auth): the sign-in service refuses. */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    /** No account can be signed in here, so every sign-in call ends with this status. */
    private static final int SIGN_IN_FAILED = 12500;
    private static final int API_NOT_CONNECTED = 17;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public PendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            // Never signs anyone in; the library returns the cached account while an earlier
            // sign-in is still valid.
            return new PendingResult<>(getSignInResultFromIntent(null));
        }

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Fails even on a connected client; the library signs a connected client out and
            // answers success.
            return new PendingResult<>(notConnected(client));
        }

        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return new PendingResult<>(notConnected(client));
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED, "no store account on this device"));
        }
    };

    private static Status notConnected(GoogleApiClient client) {
        return new Status(API_NOT_CONNECTED, "client not connected: " + client);
    }

    private Auth() {
    }
}
