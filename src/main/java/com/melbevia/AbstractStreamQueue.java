/*
 * Abstract queue type that fills the base's two type arguments with ResultHolder<StreamItem> and
 * StreamItem.
 */
package com.melbevia;

public abstract class AbstractStreamQueue extends AbstractQueueBase<ResultHolder<StreamItem>, StreamItem> {
}
