/*
 * Declares the pair of calls that open and close the loading dialog.
 */
package com.melbevia;

/**
 * A screen that shows and closes a loading dialog while a login runs.
 */
public interface LoadingDialogHost {
    void showLoading();

    void dismissLoadingDialog();
}
