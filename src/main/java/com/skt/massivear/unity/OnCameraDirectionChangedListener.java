/*
 * Callback contract whose one method receives a boolean flag named isFront.
 */
package com.skt.massivear.unity;

public interface OnCameraDirectionChangedListener {
    public void onCameraDirectionChanged(boolean isFront);
}
