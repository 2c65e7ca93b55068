/*
 * Reads the device id from the attribution service, looked up through ServiceManager on every call
 * rather than cached.
 */
package com.melbevia;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;

public final class AdjustUtils {
    private AdjustUtils() {
    }

    /** The attribution id, or null while the attribution service has none. */
    public static String getAdjustDid() {
        return ServiceManager.get().getService(IAdjustService.class).getAdid();
    }
}
