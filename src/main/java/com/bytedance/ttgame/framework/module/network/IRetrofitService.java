/*
 * Declares the factory that RetrofitService implements; each client is bound to one base URL.
 */
package com.bytedance.ttgame.framework.module.network;

/**
 * Builds clients for the SDK's server APIs. The base URL may be a host ("https://x/") or a full
 * request URL that does not end in "/".
 */
public interface IRetrofitService {
    IRetrofit createNewRetrofit(String baseUrl);
}
