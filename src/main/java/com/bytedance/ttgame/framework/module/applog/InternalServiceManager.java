/*
 * Process-wide registry that maps a class's canonical name to a service object, so one part of the
 * code can register an implementation under a class and another can look it up by that same class.
 */
package com.bytedance.ttgame.framework.module.applog;

import java.util.HashMap;
import java.util.Map;

public class InternalServiceManager {

    private final Map<String, Object> apiServices = new HashMap<>();
    private static InternalServiceManager instance;

    private InternalServiceManager() {
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so two racing first
     * calls don't build two.
     */
    public static InternalServiceManager getInstance() {
        if (instance == null) {
            synchronized (InternalServiceManager.class) {
                if (instance == null) {
                    instance = new InternalServiceManager();
                }
            }
        }
        return instance;
    }

    public <T> T getApiService(Class<T> clazz) {
        Object iService = apiServices.get(clazz.getCanonicalName());
        if (iService != null) {
            return (T) iService;
        }
        apiServices.put(clazz.getCanonicalName(), iService);
        return (T) iService;
    }

    /**
     * A second call for the same class replaces the earlier object.
     */
    public <T> void setApiService(Class<T> clazz, Object iService) {
        apiServices.put(clazz.getCanonicalName(), iService);
    }
}
