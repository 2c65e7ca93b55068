/*
 * Declares the experiment registry that ABTestService implements with in-memory defaults keyed by
 * name.
 */
package com.bytedance.ttgame.module.abtest.api;

/** A/B-test experiments: registered with a default value, then read by key. */
public interface IABTestService {
    void registerExperiment(String key, String desc, String owner, String defaultValue);

    String getExperimentValue(String key);
}
