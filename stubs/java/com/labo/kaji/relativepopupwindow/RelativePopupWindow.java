// Stand-in for RelativePopupWindow (com.labo.kaji.relativepopupwindow, not served by a registry):
// a PopupWindow placed relative to an anchor view. It measures its content, works out the offset
// from the anchor's bottom-left corner for the requested vertical/horizontal placement, adds the
// caller's x/y and shows itself with showAsDropDown.
package com.labo.kaji.relativepopupwindow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    /** Where the popup goes vertically relative to the anchor. */
    public static final class VerticalPosition {
        public static final int CENTER = 0;
        public static final int ABOVE = 1;
        public static final int BELOW = 2;
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_BOTTOM = 4;

        private VerticalPosition() {
        }
    }

    /** Where the popup goes horizontally relative to the anchor. */
    public static final class HorizontalPosition {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int ALIGN_LEFT = 3;
        public static final int ALIGN_RIGHT = 4;

        private HorizontalPosition() {
        }
    }

    public RelativePopupWindow() {
        super();
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0, true);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, boolean fitInScreen) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0, fitInScreen);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        showOnAnchor(anchor, vertPos, horizPos, x, y, true);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int popupWidth = content.getMeasuredWidth();
        int popupHeight = content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // showAsDropDown measures offsets from the anchor's bottom-left corner.
        int offsetY;
        switch (vertPos) {
            case VerticalPosition.ABOVE:
                offsetY = -anchorHeight - popupHeight;
                break;
            case VerticalPosition.BELOW:
                offsetY = 0;
                break;
            case VerticalPosition.ALIGN_TOP:
                offsetY = -anchorHeight;
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                offsetY = -popupHeight;
                break;
            default: // CENTER
                offsetY = -anchorHeight / 2 - popupHeight / 2;
                break;
        }
        int offsetX;
        switch (horizPos) {
            case HorizontalPosition.LEFT:
                offsetX = -popupWidth;
                break;
            case HorizontalPosition.RIGHT:
                offsetX = anchorWidth;
                break;
            case HorizontalPosition.ALIGN_LEFT:
                offsetX = 0;
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                offsetX = anchorWidth - popupWidth;
                break;
            default: // CENTER
                offsetX = (anchorWidth - popupWidth) / 2;
                break;
        }
        showAsDropDown(anchor, offsetX + x, offsetY + y, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT || size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
