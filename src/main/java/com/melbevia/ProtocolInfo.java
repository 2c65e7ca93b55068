/*
 * A Serializable bean with public fields, so it can be carried in an Intent or Bundle extra.
 */
package com.melbevia;

import java.io.Serializable;

/**
 * A document the user agrees to on the login screen: its title and page.
 */
public class ProtocolInfo implements Serializable {
    public String protocolTitle;
    public String protocolUrl;
}
