/*
 * Passes each touch event on a sticker title, with its fixed position, to the holder's
 * onTitleTouch.
 */
package com.skt.massivear.fragment.decoration.adapter;

public final class StickerTitleTouchListener implements android.view.View.OnTouchListener {
    public final DecorationStickerTitleAdapter.StickerTitleViewHolder holder;

    public final int position;

    public StickerTitleTouchListener(DecorationStickerTitleAdapter.StickerTitleViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    /**
     * The holder's boolean is returned unchanged; under the OnTouchListener contract, true marks
     * the event as consumed, which stops the view's own touch handling.
     */
    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        return holder.onTitleTouch(position, view, event);
    }
}
