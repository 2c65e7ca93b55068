/*
 * Builds LoginViewModel with the repository, which the default factory cannot do. Any other class
 * falls back to the no-argument constructor used by NewInstanceFactory.
 */
package com.melbevia;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;

public class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final LoginAccountRepository repository;

    public LoginViewModelFactory(LoginAccountRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // True when the requested class is LoginViewModel or one of its supertypes.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(repository);
        }
        return super.create(modelClass);
    }
}
