/*
 * Click listener bound to one DepthFourAdapter.ViewHolder; each click is passed, with its view, to
 * that holder's onTextClick.
 */
package com.skt.massivear.view;

import android.view.View;

public final class DepthFourAdapterViewHolderClickListener implements View.OnClickListener
{
    public final DepthFourAdapter.ViewHolder holder;

    public DepthFourAdapterViewHolderClickListener(DepthFourAdapter.ViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        holder.onTextClick(view);
    }
}
