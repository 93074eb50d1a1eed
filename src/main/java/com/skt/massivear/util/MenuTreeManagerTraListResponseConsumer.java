/*
 * An RxJava Consumer that holds an OnGetMenuTreeTraListCallback. Each value is cast to retrofit2
 * Response and sent with the callback to the static MenuTreeManager.onMenuTreeTraListResponse; no
 * manager instance is needed.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class MenuTreeManagerTraListResponseConsumer implements Consumer {
    public final MenuTreeManager.OnGetMenuTreeTraListCallback callback;

    public MenuTreeManagerTraListResponseConsumer(MenuTreeManager.OnGetMenuTreeTraListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) throws Exception {
        MenuTreeManager.onMenuTreeTraListResponse(callback, (Response) result);
    }
}
