/* Stand-in for the store's sign-in option extension type (play-services-auth). */
package com.google.android.gms.auth.api.signin;

public interface GoogleSignInOptionsExtension {
}
