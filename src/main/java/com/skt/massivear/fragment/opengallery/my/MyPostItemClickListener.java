/*
 * Adapter click callback that forwards the tapped holder and its position unchanged to the
 * captured MyPostFragment's onMyItemClick, so the fragment decides what a tap does.
 */
package com.skt.massivear.fragment.opengallery.my;

public final class MyPostItemClickListener implements MyItemAdapter.OnMyItemClickListener {
    public final MyPostFragment fragment;

    public MyPostItemClickListener(MyPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(MyItemAdapter.MyItemHolder myItemHolder, int i) {
        fragment.onMyItemClick(myItemHolder, i);
    }
}
