/*
 * A java.util.function.Predicate that holds a version string. test casts its argument to
 * AppInfo.Resource and returns GlobalTextHelper.matchesVersion for that version and resource.
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.AppInfo;

import java.util.function.Predicate;

public final class GlobalTextHelperVersionPredicate implements Predicate {
    public final String version;

    public GlobalTextHelperVersionPredicate(String version) {
        this.version = version;
    }

    @Override
    public final boolean test(Object resource) {
        return GlobalTextHelper.matchesVersion(version, (AppInfo.Resource) resource);
    }
}
