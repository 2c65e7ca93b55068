/* Stand-in for the attribution SDK: log levels. */
package com.adjust.sdk;

/**
 * Only VERBOSE here; the SDK has more levels.
 */
public enum LogLevel {
    VERBOSE
}
