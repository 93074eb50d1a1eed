/*
 * Supplies flip direction code 1 (horizontal) to the release handler.
 */
package com.skt.massivear.sticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
  @Override
  protected int getFlipDirection() {
    return 1;
  }
}
