package com.melbevia;

import java.util.List;

/**
 * The login settings of the shipped SDK config: the order of the login buttons and the id of each
 * sign-in platform (a platform without id gets no button).
 */
public class LoginConfig {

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

    /**
     * Holds string constants only. The interface declares no methods.
     */
    public interface LoginConfigValues {
        String NAME = "Login";

        String KEY_CB_AGREE_PROTOCOL = "key_cb_agree_protocol";
    }

}
