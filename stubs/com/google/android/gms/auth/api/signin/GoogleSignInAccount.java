/* Stand-in for the store's signed-in account (play-services-auth); the refusing service makes none. */
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {
    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract String getIdToken();

    public abstract String getServerAuthCode();
}
