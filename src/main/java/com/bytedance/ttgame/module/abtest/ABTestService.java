/*
 * Keeps experiment values in memory, each one the default it was registered with; desc and owner
 * are ignored. ConcurrentHashMap allows registration and reads from any thread.
 */
package com.bytedance.ttgame.module.abtest;

import com.bytedance.ttgame.module.abtest.api.IABTestService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Experiments of this run: each one's value is the default it was registered with; null when unknown. */
public class ABTestService implements IABTestService {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    @Override
    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
        if (key != null) {
            // Registering a key again replaces its value; a null default makes ConcurrentHashMap
            // throw NullPointerException.
            values.put(key, defaultValue);
        }
    }

    @Override
    public String getExperimentValue(String key) {
        return key == null ? null : values.get(key);
    }
}
