package com.melbevia;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * 该类继承于{@link MediatorLiveData}。
 * 利用 compareAndSet 的特性, 每次 setValue 之后只通知一次 observer
 */
public class SingleEventLiveData<T> extends MediatorLiveData<T> {

	private static final String TAG = "MediatorSingleLiveEvent";

	/**
	 * Set by each setValue and cleared by the first wrapped observer that receives the value, so
	 * only one observer gets each value.
	 */
	private final AtomicBoolean pending = new AtomicBoolean(false);

	/**
	 * Adds the given observer within the lifespan of the given owner. Each value set is
	 * delivered only once; if several observers are registered, only one is notified.
	 *
	 * @param owner    The LifecycleOwner which controls the observer
	 * @param observer The observer that will receive the events
	 */
	@MainThread
	@Override
	public void observe(LifecycleOwner owner, final Observer<T> observer) {
		if (hasActiveObservers()) {
			Timber.tag(TAG).w("Multiple observers registered "
					+ "but only one will be notified of changes.");
		}

		super.observe(owner, new Observer<T>() {
			@Override
			public void onChanged(@Nullable T value) {
				// When a lifecycle restarts, the observer is sent the old value again, but pending
				// is already false, so it is not delivered a second time.
				if (pending.compareAndSet(true, false)) {
					observer.onChanged(value);
				}
			}
		});
	}

	/**
	 * Sets the value. If there are active observers, the value will be dispatched to the observer.
	 */
	@MainThread
	@Override
	public void setValue(@Nullable T value) {
		// The flag must be set before super.setValue, because that call notifies active observers
		// at once and they read the flag.
		pending.set(true);
		super.setValue(value);
	}

	/**
	 * Used for cases where T is Void, to make calls cleaner.
	 */
	@MainThread
	public void call() {
		setValue(null);
	}
}
