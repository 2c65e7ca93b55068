/*
 * The contract AuthManager implements: setup from an application context, starting a platform
 * login, and forwarding activity results.
 */
package com.melbevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public   interface AuthService {

    void init(Context application);
    void authorize(Activity activity, PlatformType platformType, final LoginPlatformButton.AuthCallback callback);
    void onActivityResult (int requestCode, int resultCode, Intent data) ;
}
