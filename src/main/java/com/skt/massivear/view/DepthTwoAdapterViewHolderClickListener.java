/*
 * Click listener bound to one DepthTwoAdapter.ViewHolder; each click is passed, with its view, to
 * that holder's onImageClick.
 */
package com.skt.massivear.view;

import android.view.View;

public final class DepthTwoAdapterViewHolderClickListener implements View.OnClickListener
{
    public final DepthTwoAdapter.ViewHolder holder;

    public DepthTwoAdapterViewHolderClickListener(DepthTwoAdapter.ViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        holder.onImageClick(view);
    }
}
