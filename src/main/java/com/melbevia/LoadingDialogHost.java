package com.melbevia;

/**
 * A screen that can close the loading dialog it shows while a login runs.
 */
public interface LoadingDialogHost {
    void dismissLoadingDialog();
}
