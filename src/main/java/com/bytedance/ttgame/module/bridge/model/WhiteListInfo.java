/*
 * Gson target for the whitelist JSON; field names are unchanged under snake_case mapping, and data
 * may be null.
 */
package com.bytedance.ttgame.module.bridge.model;

import java.util.List;

/** The whitelist answer: {"code", "message", "data": {"list": [domain...]}}. */
public class WhiteListInfo {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<String> list;
    }
}
