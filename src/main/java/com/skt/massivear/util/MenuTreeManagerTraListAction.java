/*
 * A single shared RxJava Action with no state. Each run calls the static
 * MenuTreeManager.onMenuTreeTraListComplete without arguments.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Action;

public final class MenuTreeManagerTraListAction implements Action {
    public static final MenuTreeManagerTraListAction INSTANCE = new MenuTreeManagerTraListAction();
    private MenuTreeManagerTraListAction() {}

    @Override
    public final void run() throws Exception {
        MenuTreeManager.onMenuTreeTraListComplete();
    }
}
