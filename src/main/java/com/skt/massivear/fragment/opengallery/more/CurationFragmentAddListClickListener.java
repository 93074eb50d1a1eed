/*
 * A View click listener that forwards each click, together with the clicked view, to the
 * CurationFragment's onAddListClick method.
 */
package com.skt.massivear.fragment.opengallery.more;

import android.view.View;

public final class CurationFragmentAddListClickListener implements View.OnClickListener {
    public final CurationFragment fragment;

    public CurationFragmentAddListClickListener(final CurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onAddListClick(view);
    }
}
