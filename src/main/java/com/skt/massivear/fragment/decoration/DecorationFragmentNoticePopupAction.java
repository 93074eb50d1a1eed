/*
 * RxJava Action that calls onContentsNoticeDontShow on the captured DecorationFragment when run.
 * Any exception thrown there propagates to the Rx caller.
 */
package com.skt.massivear.fragment.decoration;

import io.reactivex.functions.Action;

public final class DecorationFragmentNoticePopupAction implements Action {
    public final DecorationFragment fragment;
    public DecorationFragmentNoticePopupAction(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() throws Exception {
        this.fragment.onContentsNoticeDontShow();
    }
}
