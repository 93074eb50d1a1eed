package com.skt.massivear.fragment.decoration.newdesign.main;

import io.reactivex.functions.Action;

/**
 * Stateless Action shared through INSTANCE. It references no fragment, so it can outlive one
 * without holding it.
 */
public final class _$$Lambda$NewDecorationFragment$yn5bpwrqtIptW6Ectg9UYOn6xXA implements Action {
    public static final _$$Lambda$NewDecorationFragment$yn5bpwrqtIptW6Ectg9UYOn6xXA INSTANCE = new _$$Lambda$NewDecorationFragment$yn5bpwrqtIptW6Ectg9UYOn6xXA();

    private _$$Lambda$NewDecorationFragment$yn5bpwrqtIptW6Ectg9UYOn6xXA() {
    }

    @Override
    public final void run() throws Exception {
        NewDecorationFragment._lambda$postLoginCheck$10();
    }
}
