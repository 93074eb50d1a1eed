/*
 * A stateless RxJava Action that calls the static OpenHashFragment.onAddListComplete(); the
 * private constructor leaves INSTANCE as the only object, shared by every caller.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Action;

public final class OpenHashFragmentAddListCompleteAction implements Action {
    public static final OpenHashFragmentAddListCompleteAction INSTANCE = new OpenHashFragmentAddListCompleteAction();

    private OpenHashFragmentAddListCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        OpenHashFragment.onAddListComplete();
    }
}
