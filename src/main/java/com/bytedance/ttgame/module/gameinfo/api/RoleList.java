/*
 * Gson fills roleList from the JSON key role_list under the SDK's snake_case policy; toString
 * writes the list back as JSON.
 */
package com.bytedance.ttgame.module.gameinfo.api;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/** The roles of an account, each as the server describes it. */
public class RoleList {
    private List<Map<String, Object>> roleList;

    public List<Map<String, Object>> getRoleList() {
        return roleList;
    }

    @Override
    public String toString() {
        return new Gson().toJson(roleList);
    }
}
