/*
 * Click listener that forwards a tap to onFirstClick on the captured DetailFragment, passing along
 * the clicked view.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnFirstClick
        implements android.view.View.OnClickListener {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public OnFirstClick(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        fragment.onFirstClick(view);
    }
}
