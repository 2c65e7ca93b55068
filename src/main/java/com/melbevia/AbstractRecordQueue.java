/*
 * Abstract queue type that fills the base's two type arguments with ResultHolder<RecordItem> and
 * RecordItem.
 */
package com.melbevia;

public abstract class AbstractRecordQueue extends AbstractQueueBase<ResultHolder<RecordItem>, RecordItem> {
}
