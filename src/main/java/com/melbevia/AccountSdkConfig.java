/*
 * Supplies the host configuration that AuthManager.init hands to SdkInitializer: the application
 * context, a network executor, a fixed host string and two feature switches. GET and POST requests
 * both go through the shared Retrofit service, which builds a fresh client for each request.
 */
package com.melbevia;

import android.content.Context;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.sdk.module.account.api.AuthorizeApi;

import java.util.Map;

public class AccountSdkConfig implements SdkHostConfig {

    private Context context;

    public AccountSdkConfig(Context context){
        this.context = context;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public NetworkExecutor getNetwork() {
        // Every call returns a new executor object with no state of its own, and neither method
        // reads its flags argument.
        return new NetworkExecutor() {
            @Override
            public String executeGet(int flags, String url) throws Exception {
                // execute() is a blocking Retrofit call, so this must run off the main thread.
                // body() is null when the response is not successful, and I/O failures surface as
                // the declared exception.
                return ServiceManager.get()
                        .getService(IRetrofitService.class)
                        .createNewRetrofit(url)
                        .create(AuthorizeApi.class)
                        .ttAccountWithPassportGet(true, url, null, null, null)
                        .execute()
                        .body();
            }

            @Override
            public String executePost(int flags, String url, Map<String, String> params) throws Exception {
                return ServiceManager.get()
                        .getService(IRetrofitService.class)
                        .createNewRetrofit(url)
                        .create(AuthorizeApi.class)
                        .ttAccountWithPassportPost(true, url, null, params)
                        .execute()
                        .body();
            }

            @Override
            public int checkResponseException(Context context, Throwable throwable) {
                return 0;
            }
        };
    }

    @Override
    public String host() {
        return "account-api.example";
    }

    @Override
    public boolean isSecureCaptchaEnabled() {
        return false;
    }

    @Override
    public boolean isSupportMultiLogin() {
        return true;
    }
}
