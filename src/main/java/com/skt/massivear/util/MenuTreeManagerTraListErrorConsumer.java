/*
 * An RxJava error Consumer that holds an OnGetMenuTreeTraListCallback. Each received object is
 * cast to Throwable, so other types throw ClassCastException, then passed with the callback to
 * onMenuTreeTraListError.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

public final class MenuTreeManagerTraListErrorConsumer implements Consumer {
    public final MenuTreeManager.OnGetMenuTreeTraListCallback callback;

    public MenuTreeManagerTraListErrorConsumer(MenuTreeManager.OnGetMenuTreeTraListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        MenuTreeManager.onMenuTreeTraListError(callback, (Throwable) throwable);
    }
}
