/*
 * Abstract queue type that fills the base's two type arguments with ResultHolder<EventItem> and
 * EventItem.
 */
package com.melbevia;

public abstract class AbstractEventQueue extends AbstractQueueBase<ResultHolder<EventItem>, EventItem> {
}
