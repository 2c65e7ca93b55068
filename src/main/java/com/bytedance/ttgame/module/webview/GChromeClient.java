/*
 * Bridges WebView chrome events to two optional collaborators that are set after construction.
 * Progress and title updates go to the listener, and file input requests go to the presenter.
 * Either may be unset, in which case updates are simply not forwarded and file inputs are refused.
 */
package com.bytedance.ttgame.module.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melbevia.FilePickerPresenter;
import com.melbevia.WebChromeListener;

/** The page's chrome client: progress and title to the listener, file inputs to the presenter. */
public class GChromeClient extends WebChromeClient {
    private FilePickerPresenter chooseFilePresenter;
    private WebChromeListener chromeListener;

    public void setChooseFilePresenter(FilePickerPresenter presenter) {
        this.chooseFilePresenter = presenter;
    }

    public FilePickerPresenter getChooseFilePresenter() {
        return chooseFilePresenter;
    }

    public void setChromeListener(WebChromeListener listener) {
        this.chromeListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Without a listener the base class still sees the progress, but nothing else does.
        if (chromeListener != null) {
            chromeListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (chromeListener != null) {
            chromeListener.updateTitle(view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false tells WebView no chooser was shown, so it cancels the file input; that
        // happens with no presenter or when openChooser returns false. On true the presenter owns
        // filePathCallback and must answer it, as WebView requires.
        return chooseFilePresenter != null && chooseFilePresenter.openChooser(filePathCallback, fileChooserParams);
    }
}
