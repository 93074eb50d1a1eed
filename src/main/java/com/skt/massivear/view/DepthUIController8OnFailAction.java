/*
 * Stateless RxJava Action whose run() calls the static DepthUIController$8._lambda$onFail$2, so
 * the one shared INSTANCE is enough for every use.
 */
package com.skt.massivear.view;

import io.reactivex.functions.Action;

public final class DepthUIController8OnFailAction implements Action {
    public static final DepthUIController8OnFailAction INSTANCE = new DepthUIController8OnFailAction();

    private DepthUIController8OnFailAction() {
    }

    @Override
    public final void run() throws Exception {
        DepthUIController$8._lambda$onFail$2();
    }
}
