/*
 * postValue lets the object be built on any thread; observers on the main thread then receive the
 * null.
 */
package com.melbevia;

import android.arch.lifecycle.LiveData;

/**
 * A LiveData that holds null: the result of a request that is not made.
 */
public class AbsentLiveData<T> extends LiveData<T> {
    private AbsentLiveData() {
        postValue(null);
    }

    public static <T> LiveData<T> create() {
        return new AbsentLiveData<>();
    }
}
