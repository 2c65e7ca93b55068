/* Stand-in for the Hero SDK's settings. */
package com.hero.global;

import java.util.HashMap;
import java.util.Map;

public class Config {
    String gameId;
    String productCode;
    String productKey;
    String projectId;
    boolean log;
    String[] urlServer;
    final Map<String, String> thirdExtras = new HashMap<>();

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public void setUrlServer(String[] urlServer) {
        this.urlServer = urlServer;
    }

    public void putThirdExtra(String key, String value) {
        thirdExtras.put(key, value);
    }
}
