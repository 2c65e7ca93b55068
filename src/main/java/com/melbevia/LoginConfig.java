/*
 * Holds the current login settings in the static config field. load builds a fresh LoginConfig
 * from the properties and then swaps it in, so a reader holding one LoginConfig sees one
 * consistent set. A key missing from the properties leaves its field null.
 */
package com.melbevia;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The login settings of the shipped SDK config: the order of the login buttons and the id of each
 * sign-in platform (a platform without id gets no button).
 */
public class LoginConfig {

    /**
     * Starts as an empty LoginConfig, so every field is null until load runs.
     */
    public static LoginConfig config = new LoginConfig();

    public List<String> sort;
    public String facebookPlatFormId;
    public String googlePlatFormId;
    public String linePlatFormId;
    public String twitterPlatFormId;
    public String kakaoTalkPlatFormId;
    public String vkPlatFormId;
    public String sGoogleAppId;
    public String sLineChannelId;
    public String sTwitterKey;
    public String sTwitterSecret;

    /** Reads the login keys of the SDK's settings (login_sort: platform names separated by commas). */
    public static void load(Properties settings) {
        LoginConfig login = new LoginConfig();
        String sort = settings.getProperty("login_sort", "");
        // Example: "a,b" gives [a, b], while an empty or missing login_sort gives null, not an
        // empty list. Spaces around names are kept as they are.
        login.sort = sort.isEmpty() ? null : Arrays.asList(sort.split(","));
        login.facebookPlatFormId = settings.getProperty("login_facebook_platform_id");
        login.googlePlatFormId = settings.getProperty("login_google_platform_id");
        login.linePlatFormId = settings.getProperty("login_line_platform_id");
        login.twitterPlatFormId = settings.getProperty("login_twitter_platform_id");
        login.kakaoTalkPlatFormId = settings.getProperty("login_kakaotalk_platform_id");
        login.vkPlatFormId = settings.getProperty("login_vk_platform_id");
        login.sGoogleAppId = settings.getProperty("login_google_app_id");
        login.sLineChannelId = settings.getProperty("login_line_channel_id");
        login.sTwitterKey = settings.getProperty("login_twitter_key");
        login.sTwitterSecret = settings.getProperty("login_twitter_secret");
        // Assigned only after every field is filled, so a half-built object is never visible
        // through config.
        config = login;
    }

    /**
     * Holds string constants only. The interface declares no methods.
     */
    public interface LoginConfigValues {
        String NAME = "Login";

        String KEY_CB_AGREE_PROTOCOL = "key_cb_agree_protocol";
    }

}
