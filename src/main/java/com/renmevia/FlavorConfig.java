package com.renmevia;

import com.renmevia.bytedImpl.BytedHelper;

import java.util.HashMap;
import java.util.Map;

/** The plugins of this build, created by DexPluginsHelper.init through reflection. */
public class FlavorConfig {
    public static Map<String, DexPluginHelperInterface> createPluginMap() {
        Map<String, DexPluginHelperInterface> plugins = new HashMap<>();
        plugins.put("byted", BytedHelper.getInstance());
        return plugins;
    }
}
