package com.skt.massivear.fragment.decoration.newdesign.main;

/**
 * Runnable that runs a fragment method; the fragment stays referenced until this runnable is
 * dropped.
 */
public final class _$$Lambda$NewDecorationFragment$1a2AJPBekvgW9ThA81TRn1VH3IY implements Runnable {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$1a2AJPBekvgW9ThA81TRn1VH3IY(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void run() {
        this.f$0._lambda$setUserContent$19$NewDecorationFragment();
    }
}
