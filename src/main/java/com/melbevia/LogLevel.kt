/*
 * The values are declared from least to most severe, so ordinal order follows severity.
 */
package com.melbevia

/**
 * Each value selects one ALog method in AppLogger.log.
 */
enum class LogLevel {
    DEBUG, INFO, WARN, ERROR
}
