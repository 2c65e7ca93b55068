/*
 * Lists the sign-in platforms. Each has a fixed lowercase name and a mutable id that
 * AuthManager.init sets only when that platform is configured.
 */
package com.melbevia;

public enum PlatformType {

    Facebook("facebook"),
    Google("google"),
    Twitter("twitter"),
    Line("line"),
    Tiktok("tiktok"),
    Kakao("kakaotalk"),
    Vk("vk");

     /**
      * Enum constants are shared, so this id is process-wide; it stays null until set.
      */
     public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformId() {
        return platformId;
    }

    private String platformId;
    public String getPlatformName() {
        return platformName;
    }

    private String platformName;

    PlatformType(String platformName){
            this.platformName=platformName;
        }

}
