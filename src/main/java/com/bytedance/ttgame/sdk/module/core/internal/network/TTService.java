/*
 * Sets up TTNet and keeps the Application for later lookups. init stores the Application first. It
 * then installs the TTNet dependency, injector and hooks and forces Cronet, but only when TTNet
 * reports no dependency yet, so repeated calls do not reinitialize. getTTContext throws until init
 * has been called with a non-null Application.
 */
package com.bytedance.ttgame.sdk.module.core.internal.network;

import android.app.Application;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.melbevia.NetworkInjector;
import com.melbevia.TTNetDependImpl;
import com.melbevia.NetworkProcessHook;
import com.melbevia.NetworkConfigManager;

public class TTService {

    /**
     * Set only by init and read by getTTContext; null means init has not run.
     */
    private static Application mApplication;

    /**
     *
     * Set up the TTNet service to make network requests
     */
    public static void init(Application application, NetworkParams.ApiProcessHook<HttpRequestInfo> hook) {
        if (application == null) {
            throw new RuntimeException("parameters of application should not be null ");
        }
        mApplication = application;
        //init TTNET service
        boolean hasTTNet = false;
        // Any throw from the dependency check is swallowed and treated as no dependency, so
        // initialization still runs.
        try {
            hasTTNet = TTNetInit.getTTNetDepend() != null;
        } catch (Throwable throwable) {}

        if (!hasTTNet) {
            TTNetInit.setTTNetDepend(new TTNetDependImpl());//init TTNet depends
            NetworkInjector.inJect();
            //initialize TTNet
            TTNetInit.tryInitTTNet(application.getApplicationContext()
                    , application, hook
                    , new NetworkProcessHook(application), null, true);
            NetworkConfigManager.getInstance(application).setForceUseCronet(true);
        }
    }

    /**
     *  get application context
     */
    public static Application getTTContext() {
        ensureInitialized();
        return mApplication;
    }

    private static void ensureInitialized() {
        if (mApplication == null) {
            throw new RuntimeException("had you called init（）");
        }
    }

}
