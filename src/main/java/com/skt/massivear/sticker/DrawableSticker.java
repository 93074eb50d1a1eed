package com.skt.massivear.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Image sticker: draws its drawable (a still image or an animated GifDrawable) at its intrinsic
 * size through the sticker matrix.
 */
public class DrawableSticker extends Sticker {

  private Drawable drawable;
  private boolean gif;
  private boolean visible = true;

  public DrawableSticker(Drawable drawable) {
    this.drawable = drawable;
    updateBounds();
  }

  private void updateBounds() {
    if (drawable != null) {
      drawable.setBounds(0, 0, getWidth(), getHeight());
    }
  }

  @Override
  public void draw(Canvas canvas) {
    if (!visible || drawable == null) return;
    canvas.save();
    canvas.concat(getMatrix());
    updateBounds();
    drawable.draw(canvas);
    canvas.restore();
  }

  @Override
  public Drawable getDrawable() {
    return drawable;
  }

  @Override
  public DrawableSticker setDrawable(Drawable drawable) {
    this.drawable = drawable;
    updateBounds();
    return this;
  }

  @Override
  public DrawableSticker setAlpha(int alpha) {
    if (drawable != null) drawable.setAlpha(alpha);
    return this;
  }

  @Override
  public int getWidth() {
    return drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), 0);
  }

  @Override
  public int getHeight() {
    return drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
  }

  @Override
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * An animated sticker stops and frees its native frames; a still one has nothing to free. The
   * drawable stays set, so callers that still hold the sticker can query it.
   */
  @Override
  public void release() {
    super.release();
    if (drawable instanceof GifDrawable) {
      GifDrawable gifDrawable = (GifDrawable) drawable;
      gifDrawable.stop();
      gifDrawable.recycle();
    }
  }

  public boolean isGif() {
    return gif;
  }

  public void setGif(boolean gif) {
    this.gif = gif;
  }
}
