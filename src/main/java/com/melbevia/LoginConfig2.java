package com.melbevia;

public class LoginConfig2 {

    /**
     * Holds string constants only. The interface declares no methods.
     */
    public interface LoginConfigValues {
        String NAME = "Login";

        String KEY_CB_AGREE_PROTOCOL = "key_cb_agree_protocol";
    }

}
