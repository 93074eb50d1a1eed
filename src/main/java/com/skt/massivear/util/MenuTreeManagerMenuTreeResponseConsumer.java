/*
 * An RxJava Consumer that holds a MenuTreeManager and an OnGetMenuTreeCallback.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class MenuTreeManagerMenuTreeResponseConsumer implements Consumer {
    public final MenuTreeManager manager;
    public final MenuTreeManager.OnGetMenuTreeCallback callback;

    public MenuTreeManagerMenuTreeResponseConsumer(MenuTreeManager manager, MenuTreeManager.OnGetMenuTreeCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) throws Exception {
        // This calls an instance method, unlike the static error and completion handlers, so the
        // manager object is required; the value must be a retrofit2 Response.
        manager.onMenuTreeResponse(callback, (Response) result);
    }
}
