package com.skt.massivear.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.view.custom.vplm.CenterSnapHelper;

/**
 * RecyclerView shown as a cover-flow carousel. It lays itself out with a CoverFlowLayoutManger
 * and snaps the nearest item to the centre; the centred item is the selected one.
 */
public class RecyclerCoverView extends RecyclerView {

    private final CoverFlowLayoutManger coverFlow;

    public RecyclerCoverView(Context context) {
        this(context, null);
    }

    public RecyclerCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        coverFlow = new CoverFlowLayoutManger(context);
        setLayoutManager(coverFlow);
        new CenterSnapHelper().attachToRecyclerView(this);
    }

    /** With true, items away from the centre fade. */
    public void setAlphaItem(boolean alphaItem) {
        coverFlow.setAlphaItem(alphaItem);
    }

    /** Distance between neighbouring item centres, in item widths. */
    public void setIntervalRatio(float intervalRatio) {
        coverFlow.setIntervalRatio(intervalRatio);
    }

    public int getSelectedPos() {
        return coverFlow.getCurrentPosition();
    }

    /** Called when the list comes to rest with an item centred, or after scrollToPosition. */
    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        coverFlow.setOnSelected(listener);
    }
}
