/*
 * Base for on-screen stickers. Subclasses supply the drawable and its width and height, and this
 * class keeps the transform matrix and flip flags that place it. Local corner points come from
 * getBoundPoints in an order set by the flip flags. They are mapped through the matrix to get
 * on-screen corners, center, angle, scale and the top-left extent. saveStickerInfo copies the
 * scaled position, size and angle into the attached StickerInfo, and the area checks compare the
 * mapped corners against limits offset by 65.
 */
package com.skt.massivear.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.util.DimenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Sticker의 interface
 */
public abstract class Sticker {

  /**
   * 스티커 위치에 대한 Annotation
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Position {
    /**
     * These are bit flags, so positions can be combined with OR, e.g. TOP | LEFT is 2 | 4 = 6.
     */
    int CENTER = (1 << 0);
    int TOP = (1 << 1);
    int BOTTOM = (1 << 4);
    int LEFT = (1 << 2);
    int RIGHT = (1 << 3);
  }

  public abstract void draw(Canvas canvas);

  public abstract Drawable getDrawable();

  public abstract Sticker setDrawable(Drawable drawable);

  public abstract Sticker setAlpha(int alpha);

  public abstract int getWidth();

  public abstract int getHeight();

  public void release() {
    // Do nothing.
  }

  public abstract void setVisible(boolean visible);

  public  boolean isFlippedHorizontally() {
    return isFlippedHorizontally;
  }

  //좌로 뒤집기
  public  Sticker setFlippedHorizontally(boolean flippedHorizontally) {
    isFlippedHorizontally = flippedHorizontally;
    return this;
  }

  public  boolean isFlippedVertically() {
    return isFlippedVertically;
  }

  //상하로 뒤집기
  public  Sticker setFlippedVertically(boolean flippedVertically) {
    isFlippedVertically = flippedVertically;
    return this;
  }

  public  PointF getCenterPoint() {
    PointF point = new PointF();
    getCenterPoint(point);
    return point;
  }

  public  void getCenterPoint(PointF point) {
    // This is the center in the sticker's own unmapped coordinates, e.g. a 200x100 sticker gives
    // (100, 50).
    point.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
  }

  public  PointF getMappedCenterPoint() {
    PointF point = getCenterPoint();
    getMappedCenterPoint(point, new float[2], new float[2]);
    return point;
  }

  // 중심점을 매트릭스로 매핑 (mappedPoints: 매핑된 좌표, src: 매핑되지 않은 좌표)
  public  void getMappedCenterPoint(PointF dst, float[] mappedPoints, float[] src) {
    // dst is reused: it first receives the local center, which is copied into src before dst is
    // overwritten with the mapped point.
    getCenterPoint(dst);
    src[0] = dst.x;
    src[1] = dst.y;

    getMappedPoints(mappedPoints, src);
    dst.set(mappedPoints[0], mappedPoints[1]);
  }

  public  boolean contains(float x, float y) {
    return contains(new float[]{x, y});
  }

  public  boolean contains(float[] point) {

    Matrix tempMatrix = new Matrix();
    // Rotating by the negated current angle undoes the sticker's rotation for both the corners and
    // the touch point, so the hit test can use an axis-aligned rectangle.
    tempMatrix.setRotate(-getCurrentAngle());

    // Reuses the instance scratch arrays and trappedRect, so only the Matrix is allocated per
    // call.
    getBoundPoints(boundPoints);

    getMappedPoints(mappedBounds, boundPoints);
    tempMatrix.mapPoints(unrotatedWrapperCorner, mappedBounds);

    tempMatrix.mapPoints(unrotatedPoint, point);
    StickerUtils.trapToRect(trappedRect, unrotatedWrapperCorner);
    return trappedRect.contains(unrotatedPoint[0], unrotatedPoint[1]);
  }

  public  Matrix getMatrix() {
    return matrix;
  }

  //좌표와 width, height구할 때 사용
  private final float[] matrixValues = new float[9];

  public  float getMatrixValue(Matrix matrix, int valueIndex) {
    // Copies all nine matrix values into the shared matrixValues array and returns the one chosen
    // by an index constant such as Matrix.MSCALE_X.
    matrix.getValues(matrixValues);
    return matrixValues[valueIndex];
  }

  public  float getMatrixAngle(Matrix matrix) {
    // For a pure rotation by t degrees, MSKEW_X is -sin t and MSCALE_X is cos t, so atan2 gives -t
    // and the negation returns t. For example, 90 degrees gives atan2(-1, 0) = -90, negated to 90.
    return (float) -Math.toDegrees(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X),
        getMatrixValue(matrix, Matrix.MSCALE_X)));
  }

  public  float getMatrixScale(Matrix matrix) {
    // Takes the length of the first column (scaleX, skewY), so rotation does not change it. For
    // example, scale 2 rotated 90 degrees has scaleX 0 and skewY 2, giving 2.
    return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2)
        + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
  }

  public  float getCurrentScale() {
    return getMatrixScale(matrix);
  }

  public  float getCurrentHeight() {
    // The single scale factor is applied to both height and width, so non-uniform scaling is not
    // represented.
    return getMatrixScale(matrix)*getHeight();
  }

  public  float getCurrentWidth() {
    return getMatrixScale(matrix)*getWidth();
  }

  public  float getCurrentAngle() {
    return getMatrixAngle(matrix);
  }

  public  Sticker setMatrix(Matrix matrix) {
    this.matrix.set(matrix);
    return this;
  }

  public float getPointX() {
    // Returns the smallest x among the four mapped corners, the left edge of the rotated sticker's
    // bounding box. Even indices of the 8-value array hold x and odd indices hold y.
    float[] bounds = getMappedBoundPoints();
    int point = 0;// x min
    float result = bounds[point];
    if (result > bounds[point+2])   result = bounds[point+2];
    if (result > bounds[point+4])   result = bounds[point+4];
    if (result > bounds[point+6])   result = bounds[point+6];
    return result;
  }

  public float getPointY() {
    // The same scan over the odd indices gives the top edge.
    float[] bounds = getMappedBoundPoints();
    int point = 1;// y min
    float result = bounds[point];
    if (result > bounds[point+2])   result = bounds[point+2];
    if (result > bounds[point+4])   result = bounds[point+4];
    if (result > bounds[point+6])   result = bounds[point+6];
    return result;
  }

  private final float[] unrotatedWrapperCorner = new float[8];
  private final float[] unrotatedPoint = new float[2];

  private final float[] boundPoints = new float[8];
  private final float[] mappedBounds = new float[8];
  private final RectF trappedRect = new RectF();

  private boolean isFlippedHorizontally = false;
  private boolean isFlippedVertically = false;

  private final Matrix matrix = new Matrix();

  public StickerInfo stickerInfo = new StickerInfo();

  public  void saveStickerInfo(double ratio) {
    // Position and size are multiplied by ratio while the angle is stored unscaled. For example,
    // ratio 2 with a left edge at 50 and width 100 stores pointX 100 and width 200.
    stickerInfo.setPointX((float)(getPointX() * ratio));
    stickerInfo.setPointY((float)(getPointY() * ratio));
    stickerInfo.setWidth((float) (getCurrentWidth() * ratio));
    stickerInfo.setHeight((float) (getCurrentHeight() * ratio));
    stickerInfo.setAngle(getCurrentAngle());
  }

  public  RectF getBound() {
    RectF bound = new RectF();
    getBound(bound);
    return bound;
  }

  public  void getBound(RectF dst) {
    dst.set(0, 0, getWidth(), getHeight());
  }

  public  float[] getBoundPoints() {
    float[] dst = new float[8];
    getBoundPoints(dst);
    return dst;
  }

  public  void getBoundPoints(float[] dst) {

    // Unflipped, the slots are top-left, top-right, bottom-left and bottom-right. Each flip swaps
    // which edge a slot reads, e.g. a horizontal flip puts x = width first, so the corner order
    // follows the mirrored image. dst must hold at least 8 values.
    if(!isFlippedHorizontally) {
      if (!isFlippedVertically) {
        dst[0] = 0;
        dst[1] = 0;
        dst[2] = getWidth();
        dst[3] = 0;
        dst[4] = 0;
        dst[5] = getHeight();
        dst[6] = getWidth();
        dst[7] = getHeight();
      } else {
        dst[0] = 0;
        dst[1] = getHeight();
        dst[2] = getWidth();
        dst[3] = getHeight();
        dst[4] = 0;
        dst[5] = 0;
        dst[6] = getWidth();
        dst[7] = 0;
      }
    } else {
      if (!isFlippedVertically) {
        dst[0] = getWidth();
        dst[1] = 0;
        dst[2] = 0;
        dst[3] = 0;
        dst[4] = getWidth();
        dst[5] = getHeight();
        dst[6] = 0;
        dst[7] = getHeight();
      } else {
        dst[0] = getWidth();
        dst[1] = getHeight();
        dst[2] = 0;
        dst[3] = getHeight();
        dst[4] = getWidth();
        dst[5] = 0;
        dst[6] = 0;
        dst[7] = 0;
      }
    }
  }

  public  RectF getMappedBound() {
    RectF dst = new RectF();
    getMappedBound(dst, getBound());
    return dst;
  }

  public  void getMappedBound(RectF dst, RectF bound) {
    // mapRect yields the axis-aligned box around the transformed rectangle, so for a rotated
    // sticker it is larger than the sticker itself.
    matrix.mapRect(dst, bound);
  }

  public  float[] getMappedBoundPoints() {
    float[] dst = new float[8];
    getMappedPoints(dst, getBoundPoints());
    return dst;
  }

  public  float[] getMappedPoints(float[] src) {
    float[] dst = new float[src.length];
    matrix.mapPoints(dst, src);
    return dst;
  }

  public  void getMappedPoints(float[] dst, float[] src) {
    matrix.mapPoints(dst, src);
  }

  public void resetScale(StickerView stickerView) {
    // Only shrinking is undone. Below scale 1 the sticker is scaled up by the reciprocal about the
    // view's midpoint, e.g. scale 0.5 gets factor 2, and is then shifted left by its new left edge
    // so its bounding box starts at x 0.
    if(1.0f > getCurrentScale()) {
      float r = (1.0f / getCurrentScale());
      getMatrix().postScale(r, r, stickerView.calculateMidPoint().x, stickerView.calculateMidPoint().y);
      getMatrix().postTranslate(0.0f - getPointX(), 0);
    }
  }

  //스티커가 최대 Height 영역 안에 있는지 체크 (상단도구 영역 / 하단도구 영역)
  public boolean isMaxHeightArea(int maxHeight, boolean hasFocus) {
    //상/하단도구 높이(65dp) dp를 px단위로 변환
    int windowHeight = DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 65.0f);
    //하단영역에 해당 (최대height - 65)
    int targetHeight = maxHeight - 65;
    //내용편집(포커스이동) or 내용보기(전체화면) 경우
    if(!hasFocus) {
      targetHeight += 15; //그림자영역만큼 포함
      targetHeight -= windowHeight;
    }
    // The result stays true only if every mapped corner's y is at least targetHeight. With focus,
    // for example, maxHeight 1000 gives targetHeight 935.
    float[] bounds = getMappedBoundPoints();
    //8개 좌표 중 높이만 체크
    boolean maxHeight1 = true;
    for(int i=1; i<bounds.length; i+=2) {
      if(targetHeight > bounds[i]) {
        maxHeight1 = false;
      }
    }
    return maxHeight1;
  }

  //스티커가 최대 Width 영역 안에 있는지 체크
  public boolean isMaxWidthArea(int maxWidth) {
    // True only if every corner x is at least maxWidth - 65, e.g. maxWidth 1080 requires all x >=
    // 1015.
    int targetWidth = maxWidth - 65;
    float[] bounds = getMappedBoundPoints();
    //8개 좌표 중 폭만 체크
    boolean maxWidth1 = true;
    for(int i=0; i<bounds.length-1; i+=2) {
      if(targetWidth > bounds[i]) {
        maxWidth1 = false;
      }
    }
    return maxWidth1;
  }

  //스티커가 최소 Height 영역 안에 있는지 체크 (상단도구 영역 / 하단도구 영역)
  public boolean isMinHeightArea(int minHeight) {
    // True only if every corner y is at most minHeight + 65, e.g. minHeight 0 requires all y <=
    // 65.
    int targetHeight = minHeight + 65;
    float[] bounds = getMappedBoundPoints();
    //8개 좌표 중 높이만 체크
    boolean minHeight1 = true;
    for(int i=1; i<bounds.length; i+=2) {
      if(targetHeight < bounds[i]) {
        minHeight1 = false;
      }
    }
    return minHeight1;
  }

  //스티커가 최소 Width 영역 안에 있는지 체크
  public boolean isMinWidthArea(int minWidth){
    // Applies the same test to x: every corner must be at most minWidth + 65.
    int targetWidth = minWidth + 65;
    float[] bounds = getMappedBoundPoints();
    //8개 좌표 중 폭만 체크
    boolean minWidth1 = true;
    for(int i=0; i<bounds.length-1; i+=2) {
      if(targetWidth < bounds[i]) {
        minWidth1 = false;
      }
    }
    return minWidth1;
  }

}
