/*
 * getUploadTokenUrl appends "pipo/gateway" straight onto serverUrl, so the setting must end with a
 * slash to give that path.
 */
package com.melbevia;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

/** A request to the pay server, run once. */
public interface PayRequest {
    void execute();

    void cancel();

    /** The pay server's gateway, on the server of the SDK setting server_url. */
    static String getUploadTokenUrl() {
        return SdkCoreData.getInstance().getConfig().serverUrl + "pipo/gateway";
    }
}
