/*
 * An immutable pair of flags, made only through BridgeConfigBuilder, whose defaults are both
 * false.
 */
package com.melbevia;

/** How BridgeRegistry reads calls: debug logs each one; ignoreNameSpace drops a "namespace." prefix from names. */
public class BridgeConfig {
    private final boolean debug;
    private final boolean ignoreNameSpace;

    private BridgeConfig(boolean debug, boolean ignoreNameSpace) {
        this.debug = debug;
        this.ignoreNameSpace = ignoreNameSpace;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isIgnoreNameSpace() {
        return ignoreNameSpace;
    }

    /**
     * Each setter returns the builder so calls can chain. build may be called more than once and
     * gives a new config with the current values each time.
     */
    public static class BridgeConfigBuilder {
        private boolean debug;
        private boolean ignoreNameSpace;

        public BridgeConfigBuilder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public BridgeConfigBuilder setIgnoreNameSpace(boolean ignoreNameSpace) {
            this.ignoreNameSpace = ignoreNameSpace;
            return this;
        }

        public BridgeConfig build() {
            return new BridgeConfig(debug, ignoreNameSpace);
        }
    }
}
