/*
 * Supplies flip direction code 2 (vertical) to the release handler.
 */
package com.skt.massivear.sticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {
  @Override
  protected int getFlipDirection() {
    return 2;
  }
}
