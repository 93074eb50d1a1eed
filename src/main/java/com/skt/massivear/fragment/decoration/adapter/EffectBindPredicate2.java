/*
 * Stateless predicate that returns the effect holder's isDefaultFormat result for a FileSetItem.
 * The single shared INSTANCE is built once in the static block, and the private constructor
 * prevents other copies.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class EffectBindPredicate2 implements java.util.function.Predicate {
    public static final EffectBindPredicate2 INSTANCE;

    static {
        INSTANCE = new EffectBindPredicate2();
    }

    private EffectBindPredicate2() {
    }

    @Override
    public final boolean test(Object item) {
        return DecorationEffectAdapter.EffectViewHolder.isDefaultFormat(((FileSet.FileSetItem) item));
    }
}
