/*
 * Toggle listener bound to one DepthFourAdapter.ViewHolder; the boolean selection state reported
 * by the TextViewToggle is passed unchanged to that holder's onTextSelected.
 */
package com.skt.massivear.view;

import com.skt.massivear.view.custom.TextViewToggle;

public final class DepthFourAdapterViewHolderToggleListener implements TextViewToggle.onSelectedListener
{
    public final DepthFourAdapter.ViewHolder holder;

    public DepthFourAdapterViewHolderToggleListener(DepthFourAdapter.ViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onSelected(boolean b)
    {
        holder.onTextSelected(b);
    }
}
