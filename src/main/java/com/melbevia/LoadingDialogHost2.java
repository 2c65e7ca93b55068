package com.melbevia;

/**
 * A screen that shows and closes a loading dialog while a login runs.
 */
public interface LoadingDialogHost2 extends LoadingDialogHost {
    void showLoading();
}
