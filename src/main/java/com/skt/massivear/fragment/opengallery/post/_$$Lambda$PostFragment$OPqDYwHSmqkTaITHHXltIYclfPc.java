package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Action;

/**
 * Stateless Action with a single shared INSTANCE. run calls the static apiCall body and holds no
 * fragment reference.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$OPqDYwHSmqkTaITHHXltIYclfPc implements Action {
    public static final /* synthetic */ _$$Lambda$PostFragment$OPqDYwHSmqkTaITHHXltIYclfPc INSTANCE = new _$$Lambda$PostFragment$OPqDYwHSmqkTaITHHXltIYclfPc();

    private /* synthetic */ _$$Lambda$PostFragment$OPqDYwHSmqkTaITHHXltIYclfPc() {
    }

    @Override
    public final void run() throws Exception {
        PostFragment._lambda$apiCall$5();
    }
}
