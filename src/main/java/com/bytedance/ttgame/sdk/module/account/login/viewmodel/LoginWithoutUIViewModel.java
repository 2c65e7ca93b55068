/*
 * Keeps one flag in a ViewModel, so it survives configuration changes but not process death; the
 * flag starts false.
 */
package com.bytedance.ttgame.sdk.module.account.login.viewmodel;

import android.arch.lifecycle.ViewModel;

/**
 * Remembers, across a recreation of the activity, that the login without UI was started.
 */
public class LoginWithoutUIViewModel extends ViewModel {
    private boolean dealed;

    public boolean isDealed() {
        return dealed;
    }

    public void setDealed(boolean dealed) {
        this.dealed = dealed;
    }
}
