/*
 * Abstract queue type that fills the base's two type arguments with ResultHolder<PacketItem> and
 * PacketItem.
 */
package com.melbevia;

public abstract class AbstractPacketQueue extends AbstractQueueBase<ResultHolder<PacketItem>, PacketItem> {
}
