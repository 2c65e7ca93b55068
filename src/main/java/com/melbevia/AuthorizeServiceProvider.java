/*
 * Hands out one AuthManager created with the class, so every caller shares the same pending
 * sign-in state.
 */
package com.melbevia;

/**
 * The one authorize service of the process: its pending sign-in session must receive the
 * activity result of the screen that started it.
 */
public class AuthorizeServiceProvider {
    private static final AuthService AUTHORIZE_SERVICE = new AuthManager();

    public static AuthService provideAuthorizeService() {
        return AUTHORIZE_SERVICE;
    }
}
