/*
 * Abstract queue type that fills the base's two type arguments with ResultHolder<TaskItem> and
 * TaskItem.
 */
package com.melbevia;

public abstract class AbstractTaskQueue extends AbstractQueueBase<ResultHolder<TaskItem>, TaskItem> {
}
