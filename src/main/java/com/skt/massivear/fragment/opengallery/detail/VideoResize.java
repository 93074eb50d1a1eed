/*
 * Chooses how the player view at a position scales its video by comparing the video's aspect ratio
 * with 9:16 and with the screen. The screen size is the display's real size, including system
 * bars. Nothing changes while the player has no video format yet.
 */
package com.skt.massivear.fragment.opengallery.detail;

import android.graphics.Point;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.skt.massivear.util.ExoPlayerManager;

public class VideoResize {
    public static void resize(AppCompatActivity activity, ExoPlayerManager exoPlayerManager, int position) {
        final Format videoFormat = exoPlayerManager.getSimpleExo(position).getVideoFormat();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int width = size.x;
        int height = size.y;

        if (videoFormat == null) {
            return;
        }

        int videoWidth = videoFormat.width;
        int videoHeight = videoFormat.height;

        // True when the video is taller than 9:16. For example, 720x1600 gives 11520 < 14400. It
        // is then compared with the screen: a ratio of 0.45 against a 1080x1920 screen (0.5625) is
        // narrower, so the width is fixed. Wider videos always get a fixed width.
        if (videoWidth * 16 < videoHeight * 9) {
            double viewRatio = (double)videoWidth / (double)videoHeight;
            double screenRatio = (double)width / (double)height;

            if (viewRatio < screenRatio) {
                //좁고 긴영상
                exoPlayerManager.getPlayerView(position).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            } else {
                exoPlayerManager.getPlayerView(position).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            }
        } else {
            //넓고 얕은영상
            exoPlayerManager.getPlayerView(position).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
    }
}
