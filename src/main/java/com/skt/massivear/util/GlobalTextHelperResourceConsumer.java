/*
 * A java.util.function.Consumer, not an RxJava one, bound to one GlobalTextHelper. Each element is
 * cast to AppInfo.Resource and passed to the helper's onResourceParsed.
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.AppInfo;

import java.util.function.Consumer;

public final class GlobalTextHelperResourceConsumer implements Consumer {
    public final GlobalTextHelper helper;

    public GlobalTextHelperResourceConsumer(GlobalTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void accept(Object resource) {
        helper.onResourceParsed((AppInfo.Resource) resource);
    }
}
