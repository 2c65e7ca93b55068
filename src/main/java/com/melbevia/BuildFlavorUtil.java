/*
 * Checks the build-config flavor; comparing with the literal first also gives false when
 * FLAVOR_mode is null.
 */
package com.melbevia;

public final class BuildFlavorUtil {
    private BuildFlavorUtil() {
    }

    /** True for the international build (flavor mode "i18n"). */
    public static boolean isI18nFlavor() {
        return "i18n".equals(BridgeBuildConfig.FLAVOR_mode);
    }
}
