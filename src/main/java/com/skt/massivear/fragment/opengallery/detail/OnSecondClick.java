/*
 * Click listener that forwards a tap to onSecondClick on the captured DetailFragment, passing
 * along the clicked view.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnSecondClick implements android.view.View.OnClickListener {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public OnSecondClick(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        fragment.onSecondClick(view);
    }
}
