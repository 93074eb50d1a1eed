/*
 * A shared, stateless RxJava Action. Each run calls the static MenuTreeManager.onMenuTreeComplete
 * without arguments.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Action;

public final class MenuTreeManagerMenuTreeAction implements Action {
    public static final MenuTreeManagerMenuTreeAction INSTANCE = new MenuTreeManagerMenuTreeAction();
    private MenuTreeManagerMenuTreeAction() {}

    @Override
    public final void run() throws Exception {
        MenuTreeManager.onMenuTreeComplete();
    }
}
