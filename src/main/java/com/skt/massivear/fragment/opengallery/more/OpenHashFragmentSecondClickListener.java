/*
 * A View click listener that forwards each click, together with the clicked view, to the
 * OpenHashFragment's onSecondButtonClick method.
 */
package com.skt.massivear.fragment.opengallery.more;

import android.view.View;

public final class OpenHashFragmentSecondClickListener implements View.OnClickListener {
    public final OpenHashFragment fragment;

    public OpenHashFragmentSecondClickListener(final OpenHashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onSecondButtonClick(view);
    }
}
