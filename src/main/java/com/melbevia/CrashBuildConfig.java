/*
 * Build-time constants for the crash module: its application id, release build type with DEBUG
 * false, the i18nToutiao flavor with mode i18n and channel toutiao, and its version name and code.
 */
package com.melbevia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class CrashBuildConfig {
  public static final String APPLICATION_ID = "com.bytedance.ttgame.module.crash.impl";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "i18nToutiao";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.7.1";
  // Field from product flavor: i18n
  public static final String FLAVOR_mode = "i18n";
  // Field from product flavor: toutiao
  public static final String FLAVOR_channel = "toutiao";
}
