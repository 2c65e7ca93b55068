package com.melbevia

/**
 * Each value selects one ALog method in AppLogger.log.
 */
enum class LogLevel2 {
    DEBUG, INFO, WARN, ERROR
}
