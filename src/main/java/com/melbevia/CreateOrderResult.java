/*
 * Plain fields filled from the create_order reply. code starts at -1, so a result whose code was
 * never set does not read as success (0).
 */
package com.melbevia;

/** The server's answer to create_order: code 0 and the order, or an error code and message. */
public class CreateOrderResult {
    public int code = -1;
    public String message;
    public Order data;

    public static class Order {
        public String orderId;
    }
}
