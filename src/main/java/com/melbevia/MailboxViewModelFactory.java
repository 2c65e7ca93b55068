/*
 * Creates MailboxViewModel instances wired to a MailboxRepository, through one process-wide
 * factory.
 */
package com.melbevia;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.sdk.module.account.mailbox.viewmodel.MailboxViewModel;

public class MailboxViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public MailboxRepository mailboxRepository;

    private static MailboxViewModelFactory instance;

    /**
     * Only the first call's repository is kept: after getInstance(a), a later getInstance(b)
     * returns the same factory, still holding a.
     */
    public static MailboxViewModelFactory getInstance(MailboxRepository mailboxRepository) {
        if (instance == null) {
            instance = new MailboxViewModelFactory(mailboxRepository);
        }

        return instance;
    }

    private MailboxViewModelFactory(MailboxRepository mailboxRepository) {
        this.mailboxRepository = mailboxRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Any other class falls through to the default no-argument construction of
        // NewInstanceFactory.
        if (modelClass.isAssignableFrom(MailboxViewModel.class)) {
            return (T) new MailboxViewModel(mailboxRepository);
        }
        return super.create(modelClass);
    }
}
