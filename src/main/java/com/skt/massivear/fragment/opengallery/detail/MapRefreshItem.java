/*
 * Adapts DetailRefreshHelper.mapRefreshItem to java.util.function.Function, so it can be passed
 * wherever a mapping function is expected; it holds no state, so the shared INSTANCE serves every
 * caller.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class MapRefreshItem implements java.util.function.Function {
    public static final com.skt.massivear.fragment.opengallery.detail.MapRefreshItem INSTANCE = new com.skt.massivear.fragment.opengallery.detail.MapRefreshItem();

    private MapRefreshItem() {
    }

    @java.lang.Override
    public java.lang.Object apply(java.lang.Object value) {
        // The raw Function receives Object, so a value that is not a SocialUgcDetailFileItem fails
        // here with ClassCastException.
        return com.skt.massivear.fragment.opengallery.detail.DetailRefreshHelper.mapRefreshItem(((com.skt.massivear.api.model.receive.SocialUgcDetailFileItem) value));
    }
}
