package com.bytedance.ttgame.framework.module.network;

/** Turns an API interface into an object whose methods send the requests they describe. */
public interface IRetrofit {
    <T> T create(Class<T> api);
}
