/*
 * Touch contract an icon implements for the down, move and up phases, each call receiving the
 * owning StickerView.
 */
package com.skt.massivear.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
