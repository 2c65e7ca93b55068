/*
 * Owns one lazily created, non-cancelable ProgressDialog that showLoading reuses and
 * dismissLoadingDialog hides. The dialog is also hidden on destroy so that its window is not
 * leaked.
 */
package com.melbevia;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the login activity: shows one loading dialog at a time while a login runs.
 */
public class BaseLoginActivity extends FragmentActivity implements LoadingDialogHost {
    private ProgressDialog loadingDialog;

    @Override
    public void showLoading() {
        // Showing a dialog on a finishing activity can fail with a bad window token, so the call
        // is dropped.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
