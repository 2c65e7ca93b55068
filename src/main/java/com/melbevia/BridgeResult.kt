/*
 * Wraps a bridge call's outcome for the page: each companion factory fixes one result code, and
 * toJSONObject turns the object into the JSON the page receives. Mind the argument order:
 * createSuccessResult takes data first, the other factories take msg first.
 */
package com.melbevia

import org.json.JSONObject

/** The answer to a bridge call, sent to the page as {"code", "msg", "data"}. */
class BridgeResult(val code: Int, val msg: String?, val data: JSONObject?) {
    /**
     * A null data becomes an empty object, so "data" is always present. A null msg is put as null,
     * which removes the "msg" key rather than sending a null value.
     */
    fun toJSONObject(): JSONObject = JSONObject().put("code", code).put("msg", msg).put("data", data ?: JSONObject())

    companion object {
        const val CODE_SUCCESS = 1
        const val CODE_ERROR = 0
        const val CODE_NO_PRIVILEGE = -1
        const val CODE_METHOD_NOT_FOUND = -2
        const val CODE_PARAMS_ERROR = -3

        fun createSuccessResult(data: JSONObject?, msg: String?) = BridgeResult(CODE_SUCCESS, msg, data)

        fun createErrorResult(msg: String?, data: JSONObject?) = BridgeResult(CODE_ERROR, msg, data)

        @JvmOverloads
        fun createNoPrivilegeResult(msg: String? = BridgeConstants.MESSAGE_NO_PRIVILEGE, data: JSONObject? = JSONObject()) =
            BridgeResult(CODE_NO_PRIVILEGE, msg, data)

        fun createMethodNotFoundResult(msg: String?, data: JSONObject?) = BridgeResult(CODE_METHOD_NOT_FOUND, msg, data)

        fun createParamsErrorResult(msg: String?, data: JSONObject?) = BridgeResult(CODE_PARAMS_ERROR, msg, data)
    }
}
