package com.skt.massivear.view.custom.vplm;

import android.content.Context;
import android.view.View;

/**
 * Carousel whose centred item is full size and opaque; neighbours shrink to minScale and fade to
 * minAlpha one interval away.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private float minScale = 0.8f;
    private float minAlpha = 1f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
        requestLayout();
    }

    @Override
    protected void setItemViewProperty(View itemView, float pageOffset) {
        float f = Math.min(1f, Math.abs(pageOffset));
        float scale = 1f - (1f - minScale) * f;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        itemView.setAlpha(1f - (1f - minAlpha) * f);
    }
}
