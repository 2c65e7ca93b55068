/*
 * Abstract queue type that binds AbstractBaseQueue's single type argument to SessionItem.
 */
package com.melbevia;

public abstract class AbstractSessionQueue extends AbstractBaseQueue<SessionItem> {
}
