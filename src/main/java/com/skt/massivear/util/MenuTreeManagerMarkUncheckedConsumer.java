/*
 * A single shared, stateless java.util.function.Consumer. Each element is cast to MenuTree.Node,
 * so other types throw ClassCastException, and passed to the static
 * MenuTreeManager.onMarkUnchecked.
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Consumer;

public final class MenuTreeManagerMarkUncheckedConsumer implements Consumer {
    public static final MenuTreeManagerMarkUncheckedConsumer INSTANCE = new MenuTreeManagerMarkUncheckedConsumer();
    private MenuTreeManagerMarkUncheckedConsumer() {}

    @Override
    public final void accept(Object node) {
        MenuTreeManager.onMarkUnchecked((MenuTree.Node) node);
    }
}
