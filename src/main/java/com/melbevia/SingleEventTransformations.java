/*
 * Has the same shape as the framework's switchMap, but the result is a SingleEventLiveData. Each
 * trigger value picks a source through func, and only the latest source feeds the result.
 */
package com.melbevia;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

/**
 * switchMap into a SingleEventLiveData: each result of the current source is delivered once.
 */
public class SingleEventTransformations {
    public static <X, Y> SingleEventLiveData<Y> switchMap(LiveData<X> trigger, Function<X, LiveData<Y>> func) {
        SingleEventLiveData<Y> result = new SingleEventLiveData<>();
        result.addSource(trigger, new Observer<X>() {
            private LiveData<Y> source;

            @Override
            public void onChanged(X input) {
                LiveData<Y> newSource = func.apply(input);
                // If func returns the same LiveData again, the current subscription is kept
                // instead of being removed and added back.
                if (source == newSource) {
                    return;
                }
                // Dropping the old source first means its later values cannot reach the result. A
                // null source leaves the result fed by the trigger alone.
                if (source != null) {
                    result.removeSource(source);
                }
                source = newSource;
                if (source != null) {
                    result.addSource(source, result::setValue);
                }
            }
        });
        return result;
    }
}
