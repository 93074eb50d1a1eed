/*
 * Stateless RxJava Action shared through the single INSTANCE. run() calls the static
 * DecorationFragment$9._lambda$onSingleClick$1 and lets any exception it throws propagate.
 */
package com.skt.massivear.fragment.decoration;

import io.reactivex.functions.Action;

public final class DecorationFragment9SingleClickAction implements Action {
    public static final DecorationFragment9SingleClickAction INSTANCE = new DecorationFragment9SingleClickAction();

    private DecorationFragment9SingleClickAction() {
    }

    @Override
    public final void run() throws Exception {
        DecorationFragment$9._lambda$onSingleClick$1();
    }
}
