/*
 * Appends a shared set of query parameters to request URLs. addCommonParams first lets
 * AppLogContext add its own parameters. It then adds an access token for URLs containing "gsdk",
 * an advertising ID, a JSON blob of locale, timezone and location data from buildIntlInfo, the SDK
 * language and, when a config exists, a channel value. These are URL-encoded after a ? or &. init
 * and setLocationContext fill the static region and location that buildIntlInfo reads, so their
 * values appear only in URLs built after those calls.
 */
package com.bytedance.ttgame.sdk.module.core.internal.network.ttnet;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.melbevia.StringUtils;
import com.melbevia.LocationInfo;
import com.melbevia.AdjustUtils;
import com.melbevia.UrlParamsEncoder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tool class for TTNet, which adds common parameters to
 * network request URLs.
 */
public class TTNetUtil {
    /**
     * Read by buildIntlInfo on every request; init replaces it.
     */
    private static String carrierRegion = "";

    public static void init(String region) {
        carrierRegion = region;
    }

    /**
     * Null until setLocationContext runs; while null, gps_country and gps_city are sent empty.
     */
    private static LocationInfo locationContext;

    public static void setLocationContext(LocationInfo context) {
        locationContext = context;
    }


    /**
     * A caller's extraParams map is changed in place: the keys added below go into it and
     * overwrite caller values with the same names. The pairs are appended to the URL returned by
     * AppLogContext; the url argument is only checked for "gsdk".
     */
    public static String addCommonParams(String url
            , boolean isLogUrl, Map<String, String> extraParams) {

        // add AppLog common params
        String appLogUrl = AppLogContext.getInstance().addCommonParams(url, isLogUrl);
        // A null map becomes a LinkedHashMap, so the added pairs keep their insertion order in the
        // output.
        if (extraParams == null) {
            extraParams = new LinkedHashMap<String, String>();
        }
        // A plain substring test on the whole URL, so "gsdk" anywhere in host, path or query
        // matches.
        if (!TextUtils.isEmpty(url) && url.contains("gsdk")) {
            extraParams.put("access_token", GameSdkConfig.getAccessToken());
        }

        String adid = AdjustUtils.getAdjustDid();
        // Falls back to the configured ID when the Adjust ID is null or empty.
        adid = StringUtils.isNullOrEmpty(adid) ? GameSdkConfig.getAdid() : adid;

        extraParams.put("adid", adid);
        extraParams.put("intl_info", buildIntlInfo());
        extraParams.put("sdk_language", Locale.getDefault().getLanguage()
                + "_" + Locale.getDefault().getCountry());

        if (SdkCoreData.getInstance().getConfig() != null) {
            extraParams.put("channel_op", SdkCoreData.getInstance().getConfig().getChannelOp());
        }

        //check url
        StringBuilder builder = new StringBuilder(appLogUrl);
        if (builder.toString().indexOf('?') < 0) {
            builder.append("?");
        } else {
            builder.append("&");
        }

        //build url from Map<String, String>
        List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            // String.valueOf turns a null value into the text "null" rather than failing.
            paramList.add(new Pair<String, String>(entry.getKey(), String.valueOf(entry.getValue())));
        }
        builder.append(UrlParamsEncoder.format(paramList, "UTF-8"));
        return builder.toString();
    }

    /**
     * Returns an empty string if building the JSON throws JSONException, so intl_info is then sent
     * empty. app_region and app_language come from the app's default Locale, while the sys_ fields
     * come from the system configuration, so the two can differ.
     */
    private static String buildIntlInfo() {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("carrier_region", carrierRegion);
            json.put("sys_language", systemLanguage());
            json.put("sys_region", systemRegion());
            json.put("timezone_name", TimeZone.getDefault().getID());
            json.put("app_region", Locale.getDefault().getCountry());
            json.put("app_language", Locale.getDefault().toString());
            String countryStr = "";
            String cityStr = "";
            if (locationContext != null) {
                countryStr = locationContext.getCountry();
                cityStr = locationContext.getCity();
            }
            json.put("gps_country", countryStr);
            json.put("gps_city", cityStr);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String systemLanguage() {
        Configuration mConfig = Resources.getSystem().getConfiguration();
        String language = null;
        // API 24 and later expose a locale list, whose first entry is the primary locale; older
        // releases have only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = mConfig.getLocales().get(0).getLanguage();
        } else {
            language = mConfig.locale.getLanguage();
        }
        return language;
    }

    private static String systemRegion() {
        Configuration mConfig = Resources.getSystem().getConfiguration();
        String region = null;
        // Same branching as systemLanguage, returning the country code instead of the language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            region = mConfig.getLocales().get(0).getCountry();
        } else {
            region = mConfig.locale.getCountry();
        }
        return region;
    }


}
