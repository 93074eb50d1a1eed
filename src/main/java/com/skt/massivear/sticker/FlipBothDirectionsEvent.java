/*
 * Supplies flip direction code 3 (both directions) to the release handler.
 */
package com.skt.massivear.sticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {
  @Override
  protected int getFlipDirection() {
    return 3;
  }
}
