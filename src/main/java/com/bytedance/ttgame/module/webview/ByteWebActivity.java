/*
 * Shows a web page by placing a WebViewFragment, built from the launching intent's extras, over
 * the whole content area. On each resume it registers itself as the current page. It passes file
 * picker results on to its fragments, so the chooser's answer reaches the page.
 */
package com.bytedance.ttgame.module.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.melbevia.ActivityHolder;
import com.melbevia.FilePickerPresenter;
import com.melbevia.WebViewFragment;

/** The web page's activity: hosts a WebViewFragment with the intent's extras. */
public class ByteWebActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WebViewFragment.Companion.newInstance(getIntent().getExtras()))
                    .commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the page in front is the one the close button clears
        ActivityHolder.getInstance().setActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FilePickerPresenter starts the chooser from this activity; the fragment hands the result on
        if (requestCode == FilePickerPresenter.REQUEST_CODE) {
            // Every attached fragment receives the result, while results with any other request
            // code stop here.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
