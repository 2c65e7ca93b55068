/*
 * Gives the SDK one access point to its components; getComponent forwards to ServiceManager, so it
 * returns whatever that registry holds for the class.
 */
package com.bytedance.ttgame.core;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;

/** The SDK's components, as registered in the ServiceManager; null for one that is not. */
public final class SdkEngine {
    private static final SdkEngine INSTANCE = new SdkEngine();

    public static SdkEngine getInstance() {
        return INSTANCE;
    }

    public <T> T getComponent(Class<T> component) {
        return ServiceManager.get().getService(component);
    }
}
