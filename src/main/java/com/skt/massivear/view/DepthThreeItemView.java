/*
 * One row of the third-depth menu: a RelativeLayout that, after inflation and a call to init,
 * hands its toggle image and title text to a controller. One call flags rows whose node carries a
 * type. A second call pushes such a row's toggle down and shows the row's divider when several
 * rows are listed.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.skt.massivear.R;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.view.custom.ImageViewToggle;

public class DepthThreeItemView extends RelativeLayout {

    private ImageViewToggle imageViewToggle;
    private TextView textView;
    private View lineDivider;

    private boolean isButtonType = false;

    public DepthThreeItemView(Context context) {
        super(context);
    }

    public DepthThreeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DepthThreeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DepthThreeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImageViewToggle getImageViewToggle() {
        return imageViewToggle;
    }

    public boolean getIsButtonType() {
        return isButtonType;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Must run after the layout has been inflated and before any getter or setButtonTypeLayout is
     * used, because until then all three fields are null.
     */
    public void init() {
        imageViewToggle = findViewById(R.id.depth_3_item_toggle);
        textView = findViewById(R.id.depth_3_item_text);
        lineDivider = findViewById(R.id.depth_3_line_divider);
    }

    // type(BTN, LNK 등) 값이 있으면 true 로 설정
    public void setButtonType() {
        isButtonType = true;
    }

    // type(BTN, LNK 등) 값이 있으면 노출 :: 2 개 이상일 때만
    public void setButtonTypeLayout() {
        // The cast expects the toggle's parent to be a RelativeLayout. The 20 dp top margin is
        // converted to pixels for the current screen density and then reapplied, which moves the
        // toggle below the divider area.
        LayoutParams layoutParams = (LayoutParams) imageViewToggle.getLayoutParams();
        layoutParams.topMargin = DimenUtil.dpToPx(getContext(), 20);
        imageViewToggle.setLayoutParams(layoutParams);
        imageViewToggle.invalidate();
        lineDivider.setVisibility(View.VISIBLE);
    }
}
