/*
 * Stateless click listener shared through INSTANCE. Each click passes the view to the static
 * DecorationFragment.disableDecorationTutorial, so the listener holds no fragment reference.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationFragmentTutorialClickListener implements View.OnClickListener{
    public static final DecorationFragmentTutorialClickListener INSTANCE = new DecorationFragmentTutorialClickListener();
    private DecorationFragmentTutorialClickListener() {
    }

    @Override
    public final void onClick(View view) {
        DecorationFragment.disableDecorationTutorial(view);
    }
}
