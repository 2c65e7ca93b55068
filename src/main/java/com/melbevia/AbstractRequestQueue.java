/*
 * Abstract queue type that binds AbstractSimpleQueue's type argument to
 * ResultHolder<ConfigSet.ConfigOption>.
 */
package com.melbevia;

public abstract class AbstractRequestQueue extends AbstractSimpleQueue<ResultHolder<ConfigSet.ConfigOption>> {
}
