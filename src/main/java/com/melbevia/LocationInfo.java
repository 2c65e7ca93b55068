/*
 * Supplies the country and city strings of the device's location.
 */
package com.melbevia;

/** Where the device is, as the common parameters report it. */
public interface LocationInfo {
    String getCountry();

    String getCity();
}
