package com.skt.massivear.sticker;

import android.view.MotionEvent;

/**
 * Icon handler that flips only on release; each subclass supplies the direction code passed to
 * StickerView.flipCurrentSticker.
 */
public abstract class AbstractFlipEvent implements StickerIconEvent {
  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {
    // do nothing
  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
    // do nothing
  }


  /**
   * 현재 스티커를 {@link #getFlipDirection()} 방향으로 뒤집음
   * @param stickerView an instance of {@link StickerView}
   * @param event an instance of {@link MotionEvent}
   */
  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    stickerView.flipCurrentSticker(getFlipDirection());
  }

  /**
   * Return 1 (horizontally), 2 (vertically) or 3 (both directions)
   */
  protected abstract int getFlipDirection();
}
