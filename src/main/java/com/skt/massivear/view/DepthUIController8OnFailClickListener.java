/*
 * Click listener that forwards each click, with the clicked View, to the DepthUIController$8 given
 * at construction.
 */
package com.skt.massivear.view;

import android.view.View;

public final class DepthUIController8OnFailClickListener implements View.OnClickListener {
    public final DepthUIController$8 owner;

    public DepthUIController8OnFailClickListener(DepthUIController$8 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // A null owner is not caught in the constructor; it fails here with NullPointerException.
        this.owner._lambda$onFail$1$DepthUIController$8(view);
    }
}
