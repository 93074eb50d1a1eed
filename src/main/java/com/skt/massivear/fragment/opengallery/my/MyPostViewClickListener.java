/*
 * View click listener that passes the clicked view to the captured MyPostFragment's
 * onEmptyButtonClick, keeping the click handling in the fragment.
 */
package com.skt.massivear.fragment.opengallery.my;

import android.view.View;

public final class MyPostViewClickListener implements View.OnClickListener {
    public final MyPostFragment fragment;

    public MyPostViewClickListener(MyPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onEmptyButtonClick(view);
    }
}
