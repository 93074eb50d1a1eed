/*
 * Raw java.util.function Consumer that casts each accepted object to DecorationFrame.FrameData and
 * hands it to DecorationFragment.setFrameUrl. Any other argument type throws ClassCastException.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.api.model.receive.DecorationFrame;

import java.util.function.Consumer;

public final class DecorationFragmentSetFrameConsumer implements Consumer{
    public final DecorationFragment fragment;
    public DecorationFragmentSetFrameConsumer(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        this.fragment.setFrameUrl((DecorationFrame.FrameData) obj);
    }
}
