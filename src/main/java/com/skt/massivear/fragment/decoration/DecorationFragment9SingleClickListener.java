/*
 * Click listener that forwards the clicked view to its DecorationFragment$9 owner's
 * _lambda$onSingleClick$0$DecorationFragment$9, keeping no state beyond the owner reference.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationFragment9SingleClickListener implements View.OnClickListener {
    public final DecorationFragment$9 owner;
    public DecorationFragment9SingleClickListener(DecorationFragment$9 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner._lambda$onSingleClick$0$DecorationFragment$9(v);
    }
}
