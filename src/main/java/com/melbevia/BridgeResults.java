/*
 * Factory shortcuts for BridgeResult values. The EmptyData variants go through createResultByCode,
 * which maps a result code to the matching BridgeResult.Companion factory and always attaches a
 * new, empty JSONObject. The Data variants pass the caller's object through unchanged. The
 * parameterless overloads fill in the standard message from BridgeConstants.
 */
package com.melbevia;

import org.json.JSONObject;

public class BridgeResults {
    /**
     * Returns null for any code the switch does not list. Every public method here passes one of
     * the five listed constants, so none of them return null.
     */
    private static BridgeResult createResultByCode(String message, int code) {
        BridgeResult result = null;
        switch (code) {
            case BridgeResult.CODE_PARAMS_ERROR:
                result = BridgeResult.Companion.createParamsErrorResult(message, new JSONObject());
                break;
            case BridgeResult.CODE_METHOD_NOT_FOUND:
                result = BridgeResult.Companion.createMethodNotFoundResult(message, new JSONObject());
                break;
            case BridgeResult.CODE_NO_PRIVILEGE:
                result = BridgeResult.Companion.createNoPrivilegeResult(message, new JSONObject());
                break;
            case BridgeResult.CODE_ERROR:
                result = BridgeResult.Companion.createErrorResult(message, new JSONObject());
                break;
            case BridgeResult.CODE_SUCCESS:
                // The success factory takes data first and message second, the reverse of the
                // other four factories.
                result = BridgeResult.Companion.createSuccessResult(new JSONObject(), message);
                break;
        }
        return result;
    }

    public static BridgeResult createErrorEmptyDataResult(String message) {
        return createResultByCode(message, BridgeResult.CODE_ERROR);
    }

    public static BridgeResult createErrorEmptyDataResult() {
        return createErrorEmptyDataResult(BridgeConstants.MESSAGE_ERROR);
    }

    /**
     * Unlike createErrorEmptyDataResult, keeps the given data object and always uses the generic
     * "error" message.
     */
    public static BridgeResult createErrorDataResult(JSONObject data) {
        return BridgeResult.Companion.createErrorResult(BridgeConstants.MESSAGE_ERROR, data);
    }

    /**
     * An ordinary error-code result with empty data; only the fixed message marks it as a missing
     * context.
     */
    public static BridgeResult createContextNullErrorResult() {
        return createErrorEmptyDataResult("Context is null");
    }

    public static BridgeResult createSuccessEmptyDataResult(String message) {
        return createResultByCode(message, BridgeResult.CODE_SUCCESS);
    }

    public static BridgeResult createSuccessEmptyDataResult() {
        return createSuccessEmptyDataResult(BridgeConstants.MESSAGE_SUCCESS);
    }

    /**
     * Keeps the caller's data object and always pairs it with the "success" message.
     */
    public static BridgeResult createSuccessDataResult(JSONObject data) {
        return BridgeResult.Companion.createSuccessResult(data, BridgeConstants.MESSAGE_SUCCESS);
    }

    public static BridgeResult createNoPrivilegeEmptyDataResult(String message) {
        return createResultByCode(message, BridgeResult.CODE_NO_PRIVILEGE);
    }

    public static BridgeResult createNoPrivilegeResult() {
        return createNoPrivilegeEmptyDataResult(BridgeConstants.MESSAGE_NO_PRIVILEGE);
    }

    public static BridgeResult createMethodNotFountEmptyDataResult(String message) {
        return createResultByCode(message, BridgeResult.CODE_METHOD_NOT_FOUND);
    }

    public static BridgeResult createParamsErrorEmptyDataResult(String message) {
        return createResultByCode(message, BridgeResult.CODE_PARAMS_ERROR);
    }
}
