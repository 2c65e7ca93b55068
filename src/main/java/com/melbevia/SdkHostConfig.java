/*
 * Implemented by the host and passed to SdkInitializer.init, which keeps it in a static field.
 */
package com.melbevia;

import android.content.Context;

/**
 * What the account SDK needs from its host: context, network and settings.
 */
public interface SdkHostConfig {
    Context getApplicationContext();

    NetworkExecutor getNetwork();

    String host();

    boolean isSecureCaptchaEnabled();

    boolean isSupportMultiLogin();
}
