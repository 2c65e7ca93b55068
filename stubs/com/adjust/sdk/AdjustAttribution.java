/* Stand-in for the attribution SDK: an install's attribution. */
package com.adjust.sdk;

/**
 * Has only the adid here; the SDK's attribution also has network, campaign and more.
 */
public class AdjustAttribution {
    public String adid;
}
