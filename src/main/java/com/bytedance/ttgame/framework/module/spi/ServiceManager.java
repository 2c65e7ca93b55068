/*
 * A singleton front to InternalServiceManager. getService and registerService both reach its one
 * instance, which SdkEngine.getComponent also reads through getService.
 */
package com.bytedance.ttgame.framework.module.spi;

import com.bytedance.ttgame.framework.module.applog.InternalServiceManager;

/** The SDK's services by interface, kept in the process-wide InternalServiceManager. */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    /**
     * The private constructor keeps INSTANCE the only ServiceManager.
     */
    private ServiceManager() {
    }

    public static ServiceManager get() {
        return INSTANCE;
    }

    /** The implementation registered for the interface, or null. */
    public <T> T getService(Class<T> service) {
        return InternalServiceManager.getInstance().getApiService(service);
    }

    public <T> void registerService(Class<T> service, T implementation) {
        InternalServiceManager.getInstance().setApiService(service, implementation);
    }
}
