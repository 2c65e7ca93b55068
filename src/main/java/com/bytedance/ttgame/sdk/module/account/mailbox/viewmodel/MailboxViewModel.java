/*
 * Keeps the repository it is given; it holds no other state and has no methods.
 */
package com.bytedance.ttgame.sdk.module.account.mailbox.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.melbevia.MailboxRepository;

/** The mailbox bind page's model, over its repository. */
public class MailboxViewModel extends ViewModel {
    private final MailboxRepository repository;

    public MailboxViewModel(MailboxRepository repository) {
        this.repository = repository;
    }
}
