package com.skt.massivear.fragment.decoration.newdesign.main;

import io.reactivex.functions.Action;

/**
 * Stateless Action shared through INSTANCE. It references no fragment, so it can outlive one
 * without holding it.
 */
public final class NewDecorationFragmentLoginCancelAction implements Action {
    public static final NewDecorationFragmentLoginCancelAction INSTANCE = new NewDecorationFragmentLoginCancelAction();

    private NewDecorationFragmentLoginCancelAction() {
    }

    @Override
    public final void run() throws Exception {
        NewDecorationFragment.onLoginPopupCancel();
    }
}
