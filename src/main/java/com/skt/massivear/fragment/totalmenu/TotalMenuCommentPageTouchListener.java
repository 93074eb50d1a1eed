/*
 * Touch listener for one CommentPageViewHolder. It forwards each touch to the holder's onPageTouch
 * and returns that method's boolean, which tells Android whether the event was consumed.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class TotalMenuCommentPageTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuCommentViewPagerAdapter.CommentPageViewHolder holder;

    public /* synthetic */ TotalMenuCommentPageTouchListener(TotalMenuCommentViewPagerAdapter.CommentPageViewHolder commentPageViewHolder) {
        this.holder = commentPageViewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.holder.onPageTouch(view, motionEvent);
    }
}
