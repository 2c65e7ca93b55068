/*
 * Declares crash reporting; CrashService records the three strings as one event.
 */
package com.bytedance.ttgame.module.crash.api;

/** Crash reports from the game. */
public interface ICrashService {
    void reportCrash(String detail, String title, String extraDetail);
}
