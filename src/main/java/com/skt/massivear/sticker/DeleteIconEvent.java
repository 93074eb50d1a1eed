package com.skt.massivear.sticker;

import android.view.MotionEvent;

/**
 * Icon handler that removes the current sticker only when the touch is released; down and move are
 * ignored.
 */
public class DeleteIconEvent implements StickerIconEvent {
  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {
    // do nothing
  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
    // do nothing
  }

  /**
   * 현재 스티커를 제거함
   * @param stickerView an instance of {@link StickerView}
   * @param event an instance of {@link MotionEvent}
   */
  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    stickerView.removeCurrentSticker();
  }
}
