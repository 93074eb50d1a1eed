/*
 * Adapter click callback that forwards the tapped holder and its position unchanged to the
 * captured MyLikeFragment's onMyItemClick, so the fragment decides what a tap does.
 */
package com.skt.massivear.fragment.opengallery.my;

public final class MyLikeItemClickListener implements MyItemAdapter.OnMyItemClickListener {
    public final MyLikeFragment fragment;

    public MyLikeItemClickListener(MyLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(MyItemAdapter.MyItemHolder myItemHolder, int i) {
        fragment.onMyItemClick(myItemHolder, i);
    }
}
