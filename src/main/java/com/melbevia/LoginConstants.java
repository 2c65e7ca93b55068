package com.melbevia;

/** Keys the login screens hand each other. */
public class LoginConstants {
    /** The guest account (a UserInfoResponse) that the bind page offers to bind. */
    public static final String BIND_GUEST_CURRENT_ACCOUNT = "bind_guest_current_account";
}
