/*
 * Creates SwitchAccountViewModel instances bound to the repository given at construction. Unlike
 * the mailbox factory it is not a singleton, so each factory carries its own repository.
 */
package com.melbevia;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;

public class SwitchAccountViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private SwitchAccountRepository repository;

    public SwitchAccountViewModelFactory(SwitchAccountRepository repository){
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Other classes fall back to NewInstanceFactory's no-argument construction.
        if (modelClass.isAssignableFrom(SwitchAccountViewModel.class)) {
            return (T) new SwitchAccountViewModel(repository);
        }
        return super.create(modelClass);
    }
}
