/*
 * Wraps FilterManager.storeFileUrl as a raw Consumer for a stream's ifPresent. The object is cast
 * to FileSet.FileSetItem, and any other type throws ClassCastException.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

public final class FilterManagerSelectConsumer implements Consumer {
    public final FilterManager manager;

    public FilterManagerSelectConsumer(FilterManager manager){
        this.manager = manager;
    }

    @Override
    public final void accept(Object o) {
        this.manager.storeFileUrl((FileSet.FileSetItem) o);
    }
}
