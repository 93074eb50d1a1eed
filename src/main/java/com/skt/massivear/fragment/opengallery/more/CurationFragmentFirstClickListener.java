/*
 * A View click listener that forwards each click, together with the clicked view, to the
 * CurationFragment's onFirstButtonClick method.
 */
package com.skt.massivear.fragment.opengallery.more;

import android.view.View;

public final class CurationFragmentFirstClickListener implements View.OnClickListener {
    public final CurationFragment fragment;

    public CurationFragmentFirstClickListener(final CurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onFirstButtonClick(view);
    }
}
