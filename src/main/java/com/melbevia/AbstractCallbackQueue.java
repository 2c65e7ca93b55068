/*
 * Abstract queue type that binds AbstractBaseQueue's single type argument to CallbackItem.
 */
package com.melbevia;

public abstract class AbstractCallbackQueue extends AbstractBaseQueue<CallbackItem> {
}
