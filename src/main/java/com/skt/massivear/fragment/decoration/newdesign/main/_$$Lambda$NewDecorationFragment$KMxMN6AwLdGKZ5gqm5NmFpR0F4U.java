package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.fragment.opengallery.post.PostFragment;

/**
 * Post-finish listener with no arguments; the fragment method it calls is its only effect.
 */
public final class _$$Lambda$NewDecorationFragment$KMxMN6AwLdGKZ5gqm5NmFpR0F4U implements PostFragment.OnPostFinishListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$KMxMN6AwLdGKZ5gqm5NmFpR0F4U(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onPostFinish() {
        this.f$0._lambda$post$15$NewDecorationFragment();
    }
}
