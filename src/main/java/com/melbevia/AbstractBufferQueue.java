/*
 * Abstract queue type that fills the base's two type arguments with ResultHolder<BufferItem> and
 * BufferItem.
 */
package com.melbevia;

public abstract class AbstractBufferQueue extends AbstractQueueBase<ResultHolder<BufferItem>, BufferItem> {
}
