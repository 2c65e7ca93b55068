/*
 * Builds a JSON string of the device id, the install id and the current time in whole seconds, for
 * use as request headers. If building it fails, an empty object is returned.
 */
package com.bytedance.ttgame.module.secure;

import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONException;
import org.json.JSONObject;

/** The secure headers as a JSON object: device id, install id and the time of the request. */
public class SecureService implements ISecureService {
    @Override
    public String getSecureHeaders() {
        try {
            return new JSONObject()
                    .put("X-Gsdk-Device-Id", DeviceRegisterManager.getDeviceId())
                    .put("X-Gsdk-Install-Id", DeviceRegisterManager.getInstallId())
                    .put("X-Gsdk-Ts", String.valueOf(System.currentTimeMillis() / 1000))
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
