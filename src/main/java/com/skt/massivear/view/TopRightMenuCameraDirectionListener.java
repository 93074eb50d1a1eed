/*
 * Passes camera direction changes reported through OnCameraDirectionChangedListener straight to
 * the top-right menu controller.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnCameraDirectionChangedListener;

public final class TopRightMenuCameraDirectionListener implements OnCameraDirectionChangedListener {
    public final TopRightMenuController controller;

    public TopRightMenuCameraDirectionListener(TopRightMenuController topRightMenuController) {
        this.controller = topRightMenuController;
    }

    @Override
    public final void onCameraDirectionChanged(boolean flag) {
        // The new direction flag is forwarded without filtering, so every change reaches the
        // controller, including repeats.
        this.controller.onCameraDirectionChanged(flag);
    }
}
