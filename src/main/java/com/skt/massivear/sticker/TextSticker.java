package com.skt.massivear.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text sticker: a background drawable (its intrinsic size is the sticker size) with the text laid
 * out on it. resizeText picks the largest text size whose lines fit the drawable without extra
 * wrapping. Style setters mark the layout stale; draw rebuilds it when needed.
 */
public class TextSticker extends Sticker {

  /** Horizontal inset of the text inside the drawable, in px (DrawableCreator adds 20 px). */
  private static final int H_PADDING = 10;

  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final float minTextSize;
  private final float defaultTextSize;

  /** Layouts of the fill text and of its outline, rebuilt by resizeText. */
  public StaticLayout staticLayout;
  public StaticLayout stkStaticLayout;

  private Drawable drawable;
  private Drawable defaultDrawable;
  private String text = "";
  private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
  private Typeface typeface = Typeface.DEFAULT;
  private boolean italic;
  private boolean stroke;
  private int strokeColor = Color.TRANSPARENT;
  private boolean shadow;
  private float shadowRadius;
  private float shadowOffset;
  private int shadowColor;
  private int textColor = Color.WHITE;
  private int alpha = 255;
  private boolean visible = true;
  private boolean dirty = true;
  private TextStickerInfo info;

  public TextSticker(Context context) {
    minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
        context.getResources().getDisplayMetrics());
    defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
        context.getResources().getDisplayMetrics());
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
  }

  //-------------------------------------------------------------------------- Sticker

  @Override
  public void draw(Canvas canvas) {
    if (!visible || alpha == 0) return;
    if (dirty || staticLayout == null) resizeText();

    int width = getWidth();
    int height = getHeight();
    int saveCount = canvas.save();
    canvas.concat(getMatrix());
    if (alpha < 255) {
      canvas.saveLayerAlpha(0, 0, width, height, alpha);
    }
    Drawable background = getDrawable();
    if (background != null) {
      background.setBounds(0, 0, width, height);
      background.draw(canvas);
    }
    // The text block is centred vertically; its horizontal place comes from the alignment.
    canvas.translate(H_PADDING, (height - staticLayout.getHeight()) / 2f);
    if (stroke && stkStaticLayout != null) {
      stkStaticLayout.draw(canvas);
    }
    staticLayout.draw(canvas);
    canvas.restoreToCount(saveCount);
  }

  @Override
  public Drawable getDrawable() {
    return drawable != null ? drawable : defaultDrawable;
  }

  @Override
  public TextSticker setDrawable(Drawable drawable) {
    this.drawable = drawable;
    dirty = true;
    return this;
  }

  @Override
  public TextSticker setAlpha(int alpha) {
    this.alpha = Math.max(0, Math.min(255, alpha));
    return this;
  }

  @Override
  public int getWidth() {
    Drawable background = getDrawable();
    if (background != null && background.getIntrinsicWidth() > 0) {
      return background.getIntrinsicWidth();
    }
    applyPaint(defaultTextSize);
    float max = 0;
    for (String line : text.split("\n", -1)) {
      max = Math.max(max, textPaint.measureText(line));
    }
    return (int) Math.ceil(max) + 2 * H_PADDING;
  }

  @Override
  public int getHeight() {
    Drawable background = getDrawable();
    if (background != null && background.getIntrinsicHeight() > 0) {
      return background.getIntrinsicHeight();
    }
    applyPaint(defaultTextSize);
    Paint.FontMetrics fm = textPaint.getFontMetrics();
    return (int) Math.ceil((fm.descent - fm.ascent) * text.split("\n", -1).length);
  }

  @Override
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  //-------------------------------------------------------------------------- text

  public String getText() {
    return text;
  }

  public TextSticker setText(String text) {
    this.text = text == null ? "" : text;
    dirty = true;
    return this;
  }

  public TextSticker setTextColor(int color) {
    this.textColor = color;
    dirty = true;
    return this;
  }

  public TextSticker setTypeface(Typeface typeface) {
    this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
    dirty = true;
    return this;
  }

  public TextSticker setTextAlign(Layout.Alignment alignment) {
    this.alignment = alignment == null ? Layout.Alignment.ALIGN_CENTER : alignment;
    dirty = true;
    return this;
  }

  public TextSticker setTextItalic(boolean italic) {
    this.italic = italic;
    dirty = true;
    return this;
  }

  /** The editor's plain shadow: black, radius 1, offset 12 px. */
  public TextSticker setTextShadow(boolean shadow) {
    return setShadow(shadow, 1.0f, 12, Color.BLACK);
  }

  /** The editor's coloured shadow: radius 12, offset 12 px. */
  public TextSticker setTextColorShadow(int color, boolean shadow) {
    return setShadow(shadow, 12.0f, 12, color);
  }

  private TextSticker setShadow(boolean shadow, float radius, float offset, int color) {
    this.shadow = shadow;
    this.shadowRadius = radius;
    this.shadowOffset = offset;
    this.shadowColor = color;
    dirty = true;
    return this;
  }

  public TextSticker setStroke(boolean stroke) {
    this.stroke = stroke;
    dirty = true;
    return this;
  }

  /** A visible colour also turns the outline on; a transparent one turns it off. */
  public TextSticker setTextStrokeColor(int color) {
    this.strokeColor = color;
    this.stroke = Color.alpha(color) != 0;
    dirty = true;
    return this;
  }

  /** The plain background the sticker falls back to when no other drawable is set. */
  public TextSticker setDefault(Drawable drawable) {
    this.defaultDrawable = drawable;
    dirty = true;
    return this;
  }

  /**
   * Takes the style source for a new styling pass: the previous italic, shadow and outline are
   * cleared, the caller then applies the info's style.
   */
  public void setInfo(TextStickerInfo info) {
    this.info = info;
    italic = false;
    shadow = false;
    stroke = false;
    strokeColor = Color.TRANSPARENT;
    dirty = true;
  }

  /** A copy of the info, so an edit session leaves the sticker as it is until applied. */
  public TextStickerInfo getInfo() {
    return info == null ? null : info.copy();
  }

  /**
   * Lays the text out at the largest size (from the drawable's height per line down to 8 sp)
   * whose lines fit the drawable's width without extra wrapping and whose block fits its height.
   */
  public TextSticker resizeText() {
    int lineCount = text.split("\n", -1).length;
    Drawable background = getDrawable();
    boolean sized = background != null && background.getIntrinsicWidth() > 0
        && background.getIntrinsicHeight() > 0;
    int availableWidth;
    float size;
    if (sized) {
      availableWidth = Math.max(1, background.getIntrinsicWidth() - 2 * H_PADDING);
      int availableHeight = background.getIntrinsicHeight();
      int low = (int) minTextSize;
      int high = Math.max(low, availableHeight / lineCount);
      // Largest size that fits, by binary search over whole pixels.
      while (low < high) {
        int mid = (low + high + 1) / 2;
        StaticLayout layout = build(textPaint, mid, availableWidth);
        if (layout.getLineCount() <= lineCount && layout.getHeight() <= availableHeight) {
          low = mid;
        } else {
          high = mid - 1;
        }
      }
      size = low;
    } else {
      size = defaultTextSize;
      availableWidth = Math.max(1, getWidth() - 2 * H_PADDING);
    }
    staticLayout = build(textPaint, size, availableWidth);
    stkStaticLayout = build(strokePaint, size, availableWidth);
    dirty = false;
    return this;
  }

  private StaticLayout build(TextPaint paint, float size, int width) {
    applyPaint(size);
    return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
        .setAlignment(alignment)
        .setIncludePad(false)
        .build();
  }

  /**
   * Sets size, typeface and colours on both paints. Italic follows TextView: a font without an
   * italic face is slanted.
   */
  private void applyPaint(float size) {
    int style = italic ? Typeface.ITALIC : Typeface.NORMAL;
    Typeface face = Typeface.create(typeface, style);
    int missing = style & ~(face == null ? 0 : face.getStyle());
    for (TextPaint paint : new TextPaint[]{textPaint, strokePaint}) {
      paint.setTextSize(size);
      paint.setTypeface(face);
      paint.setTextSkewX((missing & Typeface.ITALIC) != 0 ? -0.25f : 0);
    }
    textPaint.setColor(textColor);
    if (shadow) {
      textPaint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
    } else {
      textPaint.clearShadowLayer();
    }
    strokePaint.setColor(strokeColor);
    strokePaint.setStrokeWidth(Math.max(2f, size / 8f));
  }
}
