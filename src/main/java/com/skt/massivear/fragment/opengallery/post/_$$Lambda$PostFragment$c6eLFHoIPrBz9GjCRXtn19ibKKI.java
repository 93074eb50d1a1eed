package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Action;

/**
 * Stateless Action with one shared INSTANCE. run calls the static defaultHashTag body and keeps no
 * fragment reachable.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$c6eLFHoIPrBz9GjCRXtn19ibKKI implements Action {
    public static final /* synthetic */ _$$Lambda$PostFragment$c6eLFHoIPrBz9GjCRXtn19ibKKI INSTANCE = new _$$Lambda$PostFragment$c6eLFHoIPrBz9GjCRXtn19ibKKI();

    private /* synthetic */ _$$Lambda$PostFragment$c6eLFHoIPrBz9GjCRXtn19ibKKI() {
    }

    @Override
    public final void run() throws Exception {
        PostFragment._lambda$defaultHashTag$2();
    }
}
