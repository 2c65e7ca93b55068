/*
 * Bridges a page's file input to the system chooser. openChooser starts the chooser and keeps the
 * page's callback as pending. The activity must then forward its results to
 * dispatchActivityResult, which hands the parsed files to that callback and clears it. At most one
 * callback is pending at a time.
 */
package com.melbevia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** Runs a page's file input: the system chooser, then its result to the page. */
public class FilePickerPresenter {
    public static final int REQUEST_CODE = 0x2a1;
    private final Activity activity;
    private ValueCallback<Uri[]> pending;

    public FilePickerPresenter(Activity activity) {
        this.activity = activity;
    }

    /** True when the chooser was started; the page then gets the files (or null) once it returns. */
    public boolean openChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (activity == null) {
            return false;
        }
        // A still-pending callback is answered with null first, so an earlier page request is not
        // left waiting.
        if (pending != null) {
            pending.onReceiveValue(null);
        }
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            pending = null;
            return false;
        }
        pending = callback;
        return true;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        pending.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        pending = null;
    }
}
