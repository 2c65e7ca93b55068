package com.bytedance.ttgame.rocketapi;

import android.app.Application;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.RetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.melbevia.AccountDatabase;
import com.melbevia.CloudConfigManager;

/** The game SDK's facade: init, the components, accounts, web pages and pay. */
public class Rocket {
    private static final Rocket INSTANCE = new Rocket();

    private Rocket() {
        // the SDK's components, found by interface through getComponent and ServiceManager
        ServiceManager services = ServiceManager.get();
        services.registerService(IRetrofitService.class, new RetrofitService());
    }

    public static Rocket getInstance() {
        return INSTANCE;
    }

    /** The component registered for the interface, or null. */
    public <T> T getComponent(Class<T> component) {
        return ServiceManager.get().getService(component);
    }

    /** Reads the settings, opens the database and starts the modules; then answers the callback. */
    public void init(Application application, InitCallback callback) {
        try {
            SdkCoreData.getInstance().init(application);
        } catch (Exception e) {
            callback.onFailed("SDK settings not readable: " + e.getMessage());
            return;
        }
        AccountDatabase.getInstance().getSdkDatabase();
        CloudConfigManager.getInstance().loadCloudInfo();
        callback.onSuccess(new InitResult());
    }
}
