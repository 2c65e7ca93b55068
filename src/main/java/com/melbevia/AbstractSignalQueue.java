/*
 * Abstract queue type that fills the base's two type arguments with ResultHolder<SignalItem> and
 * SignalItem.
 */
package com.melbevia;

public abstract class AbstractSignalQueue extends AbstractQueueBase<ResultHolder<SignalItem>, SignalItem> {
}
