/*
 * Builds SecondaryLoginViewModel with the given AutoLoginRepository. Any other class falls back to
 * NewInstanceFactory, which needs a no-argument constructor.
 */
package com.melbevia;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.sdk.module.account.login.viewmodel.SecondaryLoginViewModel;

public class SecondaryLoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final AutoLoginRepository repository;

    public SecondaryLoginViewModelFactory(AutoLoginRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts a request for a supertype of SecondaryLoginViewModel, so
        // the unchecked cast to T still holds.
        if (modelClass.isAssignableFrom(SecondaryLoginViewModel.class)) {
            return (T) new SecondaryLoginViewModel(repository);
        }
        return super.create(modelClass);
    }
}
