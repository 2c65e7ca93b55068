/*
 * Holds public, mutable fields with no defaults beyond Java's own: 0, false and null, including
 * for the list.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import java.util.List;

/** The login screen's cloud settings, as the server sends them and the table request_cloud keeps them. */
public class RequestCloudData {
    public int id;
    public String logoUrl;
    public String protocolUrl;
    public String policyUrl;
    public boolean protocolCheck;
    public int identityType;
    public String little_helper;
    public boolean display_visitor;
    public List<Integer> hide_login_way;
}
