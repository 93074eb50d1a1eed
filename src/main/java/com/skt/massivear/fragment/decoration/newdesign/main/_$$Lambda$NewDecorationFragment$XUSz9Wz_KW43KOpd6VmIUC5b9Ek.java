package com.skt.massivear.fragment.decoration.newdesign.main;

import io.reactivex.functions.Action;

/**
 * Rx Action whose string is fixed at construction. The same value is passed on every run.
 */
public final class _$$Lambda$NewDecorationFragment$XUSz9Wz_KW43KOpd6VmIUC5b9Ek implements Action {
    public final NewDecorationFragment f$0;
    public final String f$1;

    public _$$Lambda$NewDecorationFragment$XUSz9Wz_KW43KOpd6VmIUC5b9Ek(NewDecorationFragment newDecorationFragment, String str) {
        this.f$0 = newDecorationFragment;
        this.f$1 = str;
    }

    /**
     * Any Exception thrown by the fragment method propagates unchanged to whoever calls run.
     */
    @Override
    public final void run() throws Exception {
        this.f$0._lambda$setContentsNoticePopup$21$NewDecorationFragment(this.f$1);
    }
}
