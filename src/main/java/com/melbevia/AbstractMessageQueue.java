/*
 * Abstract queue type that fills the base's two type arguments with ResultHolder<MessageItem> and
 * MessageItem.
 */
package com.melbevia;

public abstract class AbstractMessageQueue extends AbstractQueueBase<ResultHolder<MessageItem>, MessageItem> {
}
