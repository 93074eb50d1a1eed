/*
 * An RxJava error Consumer that holds a MenuTreeManager.OnGetMenuTreeCallback. Each object is cast
 * to Throwable and passed with that callback to the static onMenuTreeError.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

public final class MenuTreeManagerMenuTreeErrorConsumer implements Consumer {
    public final MenuTreeManager.OnGetMenuTreeCallback callback;

    public MenuTreeManagerMenuTreeErrorConsumer(MenuTreeManager.OnGetMenuTreeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        MenuTreeManager.onMenuTreeError(callback, (Throwable) throwable);
    }
}
