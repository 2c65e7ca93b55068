/* Stand-in for the store's sign-in options (play-services-auth). */
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(null, false, new ArrayList<>());

    private final String idTokenClientId;
    private final boolean email;
    private final List<GoogleSignInOptionsExtension> extensions;

    private GoogleSignInOptions(String idTokenClientId, boolean email, List<GoogleSignInOptionsExtension> extensions) {
        this.idTokenClientId = idTokenClientId;
        this.email = email;
        this.extensions = extensions;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{idToken=" + idTokenClientId + ", email=" + email + ", extensions=" + extensions + "}";
    }

    public static final class Builder {
        private String idTokenClientId;
        private boolean email;
        private final List<GoogleSignInOptionsExtension> extensions;

        public Builder(GoogleSignInOptions options) {
            idTokenClientId = options.idTokenClientId;
            email = options.email;
            extensions = new ArrayList<>(options.extensions);
        }

        public Builder requestIdToken(String serverClientId) {
            // Overwrites an earlier id; the library throws when a second, different server client
            // id is requested.
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder addExtension(GoogleSignInOptionsExtension extension) {
            // Accepts repeats of one extension type, which the library rejects.
            extensions.add(extension);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenClientId, email, extensions);
        }
    }
}
