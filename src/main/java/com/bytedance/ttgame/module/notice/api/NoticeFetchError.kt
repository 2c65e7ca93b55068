/*
 * Holds the numeric code and the message of a failed notice fetch.
 */
package com.bytedance.ttgame.module.notice.api

data class NoticeFetchError(
    val code: Int,
    val message: String
)
