/*
 * Stateless raw Predicate shared as INSTANCE. It casts its argument to FileSet.FileSetItem and
 * returns the result of the static DecorationUIController$8._lambda$onClick$0; any other argument
 * type throws ClassCastException.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class DecorationUIController8ItemPredicate implements Predicate{
    public static final DecorationUIController8ItemPredicate INSTANCE = new DecorationUIController8ItemPredicate();
    private DecorationUIController8ItemPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return DecorationUIController$8._lambda$onClick$0((FileSet.FileSetItem) obj);
    }
}
