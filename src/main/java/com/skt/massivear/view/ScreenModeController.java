/*
 * Builds and toggles the two dim bands that frame a width-by-width square area in square mode, and
 * records which screen mode is active. init must run first: it finds the dim views, measures the
 * real display, sizes the top and bottom bands and starts in FULL_SCREEN. showDim and hideDim then
 * flip the bands' visibility and move the jump watermark's bottom margin to match.
 * setScreenModeType logs the change and tells the activity to switch modes.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;

/**
 * Lazily created single instance; init replaces its view references and measurements each time it
 * runs.
 */
public class ScreenModeController {
    private static ScreenModeController instance;

    private RelativeLayout layout;
    private View topDim;
    private View bottomDim;

    /**
     * Band heights in pixels, set by calculateSquareScreenHeight; zero until init has measured the
     * display.
     */
    private int topDimHeight;
    private int bottomDimHeight;

    private int screenWidth;
    private int screenHeight;

    private RelativeLayout.LayoutParams jumpWatermarkParams;

    private ScreenModeType screenModeType;

    private ScreenModeController() {
    }

    public static ScreenModeController getInstance() {
        if (instance == null)
            instance = new ScreenModeController();
        return instance;
    }

    private void setJumpWaterMarkHeight(int height) {
        // The watermark's LayoutParams object is fetched once per init and then reused. Later calls only
        // change its bottomMargin.
        if (jumpWatermarkParams == null) {
            View jumpWatermark = FragmentHelper.getBaseFragment().getJumpWatermark();
            jumpWatermarkParams = (RelativeLayout.LayoutParams) jumpWatermark.getLayoutParams();
        }

        jumpWatermarkParams.bottomMargin = height;
    }

    private void calculateSquareScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager comes back, the sizes and band heights keep their earlier values
        // (zero on the first run).
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            // getRealSize includes the system bar areas, so the bands are sized against the whole
            // physical display.
            display.getRealSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            int width = screenWidth;
            // The top band is the height minus 60% of the width and half the height, truncated to
            // int; the bottom band takes what remains after the top band and a width-tall square.
            // For 1080x2340: 2340 - (648 + 1170) = 522 on top, and 2340 - 522 - 1080 = 738 below.
            topDimHeight = (int) (screenHeight - ((width * 0.6f) + (screenHeight * 0.5f)));
            bottomDimHeight = screenHeight - topDimHeight - width;
        }
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public ScreenModeType getScreenModeType() {
        return screenModeType;
    }

    /**
     * Separate stored mode, read and written only through its accessors; nothing here ties it to
     * screenModeType.
     */
    private ScreenModeType memScreenModeType;

    public ScreenModeType getMemScreenModeType() {
        return memScreenModeType;
    }

    public void setMemScreenModeType(ScreenModeType screenModeType) {
        memScreenModeType = screenModeType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getTopMargin() {
        return topDimHeight;
    }

    public void hideDim() {
        layout.setVisibility(View.GONE);
        topDim.setVisibility(View.GONE);
        bottomDim.setVisibility(View.GONE);

        // Converts 20 dp to pixels with the activity's display metrics (60 px at density 3) and
        // rests the watermark there once the bottom band is gone.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, MessagingUnityPlayerActivity.getInstance().getResources().getDisplayMetrics());
        setJumpWaterMarkHeight(px);
    }

    public void init(Context context, View topView) {
        // Must run before showDim or hideDim, which dereference these views.
        layout = topView.findViewById(R.id.square_mode_dim);
        topDim = layout.findViewById(R.id.square_mode_dim_top);
        bottomDim = layout.findViewById(R.id.square_mode_dim_bottom);
        // Dropping the cached params makes the next watermark move fetch them again from the
        // current base fragment's watermark view.
        jumpWatermarkParams = null;

        layout.setVisibility(View.GONE);
        topDim.setVisibility(View.GONE);
        bottomDim.setVisibility(View.GONE);

        // 상하단 여백 크기 구하기
        calculateSquareScreenHeight(context);

        // 상하단 여백 크기 적용
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topDimHeight);
        // A subject of 0 switches a RelativeLayout rule off, so the top band is pinned only to the
        // parent's top edge; the bottom band below mirrors this for the bottom edge.
        topParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        topDim.setLayoutParams(topParams);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomDimHeight);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomDim.setLayoutParams(bottomParams);

        // Resets the recorded mode without logging or calling the activity, unlike
        // setScreenModeType.
        this.screenModeType = ScreenModeType.FULL_SCREEN;
    }

    public void setScreenModeType(final ScreenModeType screenModeType){
        this.screenModeType = screenModeType;
        // Only the two known values log and switch; the event carries 0 for FULL_SCREEN and 1 for
        // SQUARE. The dim bands are not touched here; showDim and hideDim handle them separately.
        if (screenModeType == ScreenModeType.FULL_SCREEN) {
            // 파이어베이스 로그
            FirebaseLogHelper.getInstance().logEvent("CHANGE_SCREEN_RATIO", "screen_type", 0);

            MessagingUnityPlayerActivity.getInstance().SetFullScreen();
        } else if (screenModeType == ScreenModeType.SQUARE) {
            // 파이어베이스 로그
            FirebaseLogHelper.getInstance().logEvent("CHANGE_SCREEN_RATIO", "screen_type", 1);

            MessagingUnityPlayerActivity.getInstance().SetSquareScreen();
        }
    }

    public void showDim() {
        layout.setVisibility(View.VISIBLE);
        topDim.setVisibility(View.VISIBLE);
        bottomDim.setVisibility(View.VISIBLE);

        // Raises the watermark by the bottom band's height so it sits just above the lower band,
        // for example 738 px on a 1080x2340 display.
        setJumpWaterMarkHeight(bottomDimHeight);
    }
}
