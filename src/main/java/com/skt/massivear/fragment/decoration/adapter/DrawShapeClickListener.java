/*
 * Forwards a click on a draw-shape row to its view holder's handler. The position and
 * DrawShapeData are fixed when the listener is built, so the handler always gets the values from
 * bind time.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.fragment.decoration.data.DrawShapeData;

public final class DrawShapeClickListener implements android.view.View.OnClickListener {
    public final DecorationDrawShapeAdapter.DrawShapeViewHolder holder;

    public final int position;

    public final DrawShapeData data;

    public DrawShapeClickListener(DecorationDrawShapeAdapter.DrawShapeViewHolder holder, int position, DrawShapeData data) {
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(android.view.View view) {
        holder._lambda$onBind$0$DecorationDrawShapeAdapter$DrawShapeViewHolder(position, data, view);
    }
}
