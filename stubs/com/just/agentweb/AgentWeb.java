package com.just.agentweb;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for the AgentWeb web-view wrapper (not served): puts a WebView, inside its own parent
 * layout, into the given view group and loads pages in it.
 */
public class AgentWeb {
    private final WebCreator webCreator;

    private AgentWeb(AgentBuilder builder) {
        FrameLayout webParentLayout = new FrameLayout(builder.fragment.getActivity());
        WebView webView = new WebView(builder.fragment.getActivity());
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        builder.parent.addView(webParentLayout, builder.layoutParams);
        webCreator = new WebCreator(webParentLayout, webView);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webCreator.getWebView().loadUrl(url);
        return this;
    }

    public static class AgentBuilder {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;

        AgentBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
