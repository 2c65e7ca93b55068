/* Stand-in for the Hero SDK's settings: the stand-in SDK reads only the game id. */
package com.hero.global;

public class Config {
    String gameId;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setProductCode(String productCode) {
    }

    public void setProductKey(String productKey) {
    }

    public void setProjectId(String projectId) {
    }

    public void setLog(boolean log) {
    }

    public void setUrlServer(String[] urlServer) {
    }

    public void putThirdExtra(String key, String value) {
    }
}
