/*
 * Toggle listener bound to one DepthFiveAdapter.ViewHolder; the boolean selection state reported
 * by the ImageViewToggle is passed unchanged to that holder's onImageSelected.
 */
package com.skt.massivear.view;

import com.skt.massivear.view.custom.ImageViewToggle;

public final class DepthFiveAdapterViewHolderToggleListener implements ImageViewToggle.onSelectedListener
{
    public final DepthFiveAdapter.ViewHolder holder;

    public DepthFiveAdapterViewHolderToggleListener(DepthFiveAdapter.ViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onSelected(boolean b)
    {
        holder.onImageSelected(b);
    }
}
