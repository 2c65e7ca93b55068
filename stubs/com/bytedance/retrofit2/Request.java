/* Stand-in for the maker's retrofit fork: the request a Call sends. */
package com.bytedance.retrofit2;

public final class Request {
    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
