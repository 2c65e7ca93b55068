/*
 * Implements the event and basic-data calls by forwarding. Events go both to the event tracker and
 * to the attribution component found through ServiceManager, and basic data comes straight from
 * AppLogContext's common parameters.
 */
package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.melbevia.EventTracker;

import org.json.JSONObject;

import java.util.Map;

public class RocketApiImpl implements IRocketApi {
    /** Records the game's event and hands it to attribution. */
    @Override
    public void onEvent(String event, JSONObject params) {
        EventTracker.onEventV3(event, params);
        // Sent with the fixed type "event"; relies on Rocket's constructor having registered the
        // attribution component.
        ServiceManager.get().getService(IAdjustService.class).onEventWithAdjust("event", event, params);
    }

    /** The app's identity as the SDK reports it: app id, channel, device, OS and app version. */
    @Override
    public Map<String, String> getBasicData(Context context) {
        return AppLogContext.getInstance().getCommonParams(context);
    }
}
