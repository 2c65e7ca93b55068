/*
 * Loads the SDK's settings once from the assets properties file into a new SdkConfig, letting JVM
 * system properties replace file values first. The merged set also goes to LoginConfig.load, and
 * other code such as RetrofitService.rewriteHost reads the fields afterwards.
 */
package com.bytedance.ttgame.core;

import android.content.Context;

import com.melbevia.LoginConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read from the shipped assets file gsdk_config.properties. A system property
 * "gsdk.&lt;key&gt;" overrides the key of the same name (tests point server_url at their server).
 */
public class SdkConfig {
    public static final String FILE = "gsdk_config.properties";

    public String appId;
    public String channel;
    public boolean mIsDebug;
    public boolean cleanApp;
    public String adjustToken;
    public long secretId;
    public long info1;
    public long info2;
    public long info3;
    public long info4;
    /** Where the placeholder hosts of the SDK's requests are sent. */
    public String serverUrl;
    /** The pay SDK's key (PipoPay). */
    public String iapKey;
    private String channelOp;

    public String getChannelOp() {
        return channelOp;
    }

    public static SdkConfig load(Context context) throws IOException {
        Properties p = new Properties();
        // A missing file makes open throw, so load fails with IOException.
        try (InputStream in = context.getAssets().open(FILE)) {
            p.load(in);
        }
        // Only keys already in the file can be overridden: gsdk.server_url replaces server_url
        // from the file, while a property for a key absent from the file is ignored.
        for (String key : p.stringPropertyNames()) {
            p.setProperty(key, System.getProperty("gsdk." + key, p.getProperty(key)));
        }
        SdkConfig c = new SdkConfig();
        c.appId = p.getProperty("app_id");
        c.channel = p.getProperty("channel");
        c.channelOp = p.getProperty("channel_op");
        // Only the text true, in any case, gives true; a missing key gives false.
        c.mIsDebug = Boolean.parseBoolean(p.getProperty("debug"));
        c.cleanApp = Boolean.parseBoolean(p.getProperty("clean_app"));
        c.adjustToken = p.getProperty("adjust_token");
        // A missing key gives 0, but a non-numeric value throws NumberFormatException out of load.
        c.secretId = Long.parseLong(p.getProperty("adjust_secret_id", "0"));
        c.info1 = Long.parseLong(p.getProperty("adjust_info1", "0"));
        c.info2 = Long.parseLong(p.getProperty("adjust_info2", "0"));
        c.info3 = Long.parseLong(p.getProperty("adjust_info3", "0"));
        c.info4 = Long.parseLong(p.getProperty("adjust_info4", "0"));
        c.serverUrl = p.getProperty("server_url");
        LoginConfig.load(p);
        c.iapKey = p.getProperty("iap_key");
        return c;
    }
}
