/*
 * Adapts the OnItemClickListener callback to DepthUIController: each click's view and item index
 * are forwarded unchanged to onDepthOneItemClick on the controller fixed at construction.
 */
package com.skt.massivear.view;

import android.view.View;

import com.skt.massivear.view.listener.OnItemClickListener;

public final class DepthUIControllerItemClickListener implements OnItemClickListener
{
    public final DepthUIController controller;

    public DepthUIControllerItemClickListener(DepthUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(View view, int i)
    {
        controller.onDepthOneItemClick(view, i);
    }
}
