/*
 * Click listener bound to one DepthFiveAdapter.ViewHolder; each click is passed, with its view, to
 * that holder's onImageClick.
 */
package com.skt.massivear.view;

import android.view.View;

public final class DepthFiveAdapterViewHolderClickListener implements View.OnClickListener
{
    public final DepthFiveAdapter.ViewHolder holder;

    public DepthFiveAdapterViewHolderClickListener(DepthFiveAdapter.ViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        holder.onImageClick(view);
    }
}
