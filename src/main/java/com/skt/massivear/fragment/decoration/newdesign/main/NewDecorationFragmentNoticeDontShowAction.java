package com.skt.massivear.fragment.decoration.newdesign.main;

import io.reactivex.functions.Action;

/**
 * Rx Action whose string is fixed at construction. The same value is passed on every run.
 */
public final class NewDecorationFragmentNoticeDontShowAction implements Action {
    public final NewDecorationFragment fragment;
    public final String type;

    public NewDecorationFragmentNoticeDontShowAction(NewDecorationFragment newDecorationFragment, String str) {
        this.fragment = newDecorationFragment;
        this.type = str;
    }

    /**
     * Any Exception thrown by the fragment method propagates unchanged to whoever calls run.
     */
    @Override
    public final void run() throws Exception {
        this.fragment.onContentsNoticeDontShow(this.type);
    }
}
