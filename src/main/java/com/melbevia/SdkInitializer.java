/*
 * A static holder: each init call replaces the stored config, and a null config is stored as
 * given.
 */
package com.melbevia;

/**
 * Holds the host configuration of the account SDK.
 */
public class SdkInitializer {
    private static SdkHostConfig hostConfig;

    public static void init(SdkHostConfig config) {
        hostConfig = config;
    }
}
