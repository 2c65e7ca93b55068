/*
 * Lists this build's four plugin helpers under fixed keys. Each value comes from the helper's
 * getInstance, so every call builds a new map holding the same helpers.
 */
package com.renmevia;

import com.renmevia.bytedImpl.BytedHelper;
import com.renmevia.googleImpl.GoogleHelper;
import com.renmevia.herogImpl.HerogHelper;
import com.renmevia.obbImpl.ObbHelper;

import java.util.HashMap;
import java.util.Map;

/** The plugins of this build, created by DexPluginsHelper.init through reflection. */
public class FlavorConfig {
    public static Map<String, DexPluginHelperInterface> createPluginMap() {
        // This is a HashMap, so iterating over it does not follow the order in which the plugins
        // were put in.
        Map<String, DexPluginHelperInterface> plugins = new HashMap<>();
        plugins.put("byted", BytedHelper.getInstance());
        plugins.put("google", GoogleHelper.getInstance());
        plugins.put("herog", HerogHelper.getInstance());
        plugins.put("obb", ObbHelper.getInstance());
        return plugins;
    }
}
