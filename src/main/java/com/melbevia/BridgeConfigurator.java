/*
 * Holds the current BridgeConfig in a volatile field that starts with both flags off; config
 * replaces it for all later calls.
 */
package com.melbevia;

/** The BridgeConfig that BridgeRegistry follows. */
public final class BridgeConfigurator {
    private static volatile BridgeConfig config = new BridgeConfig.BridgeConfigBuilder().build();

    private BridgeConfigurator() {
    }

    public static void config(BridgeConfig bridgeConfig) {
        config = bridgeConfig;
    }

    public static BridgeConfig getConfig() {
        return config;
    }
}
