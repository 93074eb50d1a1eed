/*
 * A View click listener that forwards each click, together with the clicked view, to the
 * OpenListFragment's onAddListClick method.
 */
package com.skt.massivear.fragment.opengallery.more;

import android.view.View;

public final class OpenListFragmentAddListClickListener implements View.OnClickListener {
    public final OpenListFragment fragment;

    public OpenListFragmentAddListClickListener(final OpenListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onAddListClick(view);
    }
}
