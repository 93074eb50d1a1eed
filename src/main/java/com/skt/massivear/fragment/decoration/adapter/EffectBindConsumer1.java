/*
 * Hands each item it is given to the effect holder's storeThumbnailUrl. The Consumer is raw, so an
 * item that is not a FileSet.FileSetItem fails the cast with ClassCastException.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class EffectBindConsumer1 implements java.util.function.Consumer {
    public final DecorationEffectAdapter.EffectViewHolder holder;

    public EffectBindConsumer1(DecorationEffectAdapter.EffectViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object item) {
        holder.storeThumbnailUrl(((FileSet.FileSetItem) item));
    }
}
