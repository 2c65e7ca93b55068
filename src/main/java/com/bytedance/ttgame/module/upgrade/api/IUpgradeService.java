/*
 * Declares the one call, taking the current activity, that starts the forced upgrade check.
 */
package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

/** Makes players of a version that the server no longer allows update the game. */
public interface IUpgradeService {
    void tryForceUpgrade(Activity activity);
}
