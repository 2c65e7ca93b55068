/* Stand-in for the AgentWeb web-view wrapper (not served): puts a WebView (the given one, or its
 * own), inside its own parent layout, into the given view group, with the given clients and
 * settings and an optional progress bar, and loads pages in it. */
package com.just.agentweb;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(AgentBuilder builder) {
        FrameLayout webParentLayout = new FrameLayout(builder.fragment.getActivity());
        WebView webView = builder.webView != null ? builder.webView : new WebView(builder.fragment.getActivity());
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.settings != null) {
            builder.settings.toSetting(webView);
        }
        if (builder.webViewClient != null) {
            webView.setWebViewClient(builder.webViewClient);
        }
        WebChromeClient chromeClient = builder.webChromeClient;
        if (builder.indicator) {
            ProgressBar bar = new ProgressBar(builder.fragment.getActivity(), null, android.R.attr.progressBarStyleHorizontal);
            webParentLayout.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6));
            chromeClient = new IndicatorChromeClient(bar, chromeClient);
        }
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
        builder.parent.addView(webParentLayout, builder.layoutParams);
        webCreator = new WebCreator(webParentLayout, webView);
        webLifeCycle = new WebLifeCycle(webView);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * This does nothing here, because the constructor has already built and set up the view; in
     * AgentWeb, createAgentWeb returns a PreAgentWeb whose ready() finishes the setup before go.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) {
            webCreator.getWebView().loadUrl(url);
        }
        return this;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    /** Takes the page out of its parent and destroys the WebView. */
    public void destroy() {
        ViewGroup parent = (ViewGroup) webCreator.getWebParentLayout().getParent();
        if (parent != null) {
            parent.removeView(webCreator.getWebParentLayout());
        }
        webLifeCycle.onDestroy();
    }

    public static class AgentBuilder {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private WebView webView;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private IAgentWebSettings settings;

        AgentBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A thin progress bar over the page while it loads. */
        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /** The stand-in has no URL-handling helper of its own: the given WebViewClient handles every URL. */
        public AgentBuilder closeWebViewClientHelper() {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }

    /** Shows the load progress on the bar, and passes what the page's own client handles to it. */
    private static class IndicatorChromeClient extends WebChromeClient {
        private final ProgressBar bar;
        private final WebChromeClient client;

        /**
         * With the indicator on, only progress, title and file-chooser callbacks reach the page's
         * client here, and other callbacks such as JavaScript dialogs get WebChromeClient's
         * defaults; AgentWeb passes every callback on to the client it is given.
         */
        IndicatorChromeClient(ProgressBar bar, WebChromeClient client) {
            this.bar = bar;
            this.client = client == null ? new WebChromeClient() : client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            bar.setProgress(newProgress);
            bar.setVisibility(newProgress < 100 ? ProgressBar.VISIBLE : ProgressBar.GONE);
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            return client.onShowFileChooser(webView, callback, params);
        }
    }
}
