/*
 * Raw Predicate that casts its argument to DecorationFrame.FrameData and returns
 * DecorationFragment.matchesFrameFormat for it, so frames are filtered by that fragment's rule. A
 * non-FrameData argument throws ClassCastException.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.api.model.receive.DecorationFrame;

import java.util.function.Predicate;

public final class DecorationFragmentSetFramePredicate implements Predicate {
    public final DecorationFragment fragment;
    public DecorationFragmentSetFramePredicate(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean test(Object obj) {
        return this.fragment.matchesFrameFormat((DecorationFrame.FrameData) obj);
    }
}
