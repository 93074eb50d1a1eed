/*
 * A RecyclerView driven by a ScaleLayoutManager that slows horizontal flings and restyles item
 * holders by whether they sit at the centre position. Each scroll calls updateIconStatus, which
 * acts only when the centre index changes. forceUpdateIconStatus reapplies the same styling
 * unconditionally and also refreshes each holder's download icon.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.view.DepthOneAdapter;
import com.skt.massivear.view.custom.vplm.ScaleLayoutManager;

public class CustomRecyclerView extends RecyclerView {

    private ScaleLayoutManager layoutManager;

    /**
     * Both start at 0, so a list first centred on item 0 gets no restyle until the centre moves.
     */
    private int centerPos;
    private int lastCenterPos;

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment casts back to int, so 3001 becomes 1500; vertical velocity
        // passes through unchanged.
        velocityX *= .5f;
        return super.fling(velocityX, velocityY);
    }

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateIconStatus();
    }

    /**
     * The first call only caches the layout manager and returns, so styling starts from the next
     * scroll. The cast fails if another layout manager is set.
     */
    public void updateIconStatus() {
        if (layoutManager == null) {
            layoutManager = (ScaleLayoutManager) getLayoutManager();
            return;
        }
        centerPos = layoutManager.getCurrentPosition();
        if (centerPos == lastCenterPos) {
            return;
        }
        // Loops over every adapter index but touches only bound holders; unbound items get styled
        // when they are next bound.
        for (int i = 0; i < layoutManager.getItemCount(); i++) {
            DepthOneAdapter.ViewHolder holder = (DepthOneAdapter.ViewHolder) findViewHolderForAdapterPosition(i);
            if (holder != null) {
                MenuTree.Node node = holder.getNode();
                if (i == centerPos) {
                    // The centre item's background is cleared only when its node has no pending
                    // update size; otherwise its previous background alpha stays as it was.
                    if (node.updateSize == 0) {
                        holder.setBgAlpha(0f);
                    }
                    holder.setBadgeAlpha(0f);
                } else {
                    holder.setBgAlpha(1f);
                    holder.setBadgeAlpha(1f);
                }
            }
        }
        lastCenterPos = centerPos;
    }

    /**
     * Uses the cached layout manager, so it needs an earlier updateIconStatus call to have set it.
     */
    public void forceUpdateIconStatus() {
        centerPos = layoutManager.getCurrentPosition();
        for (int i = 0; i < layoutManager.getItemCount(); i++) {
            DepthOneAdapter.ViewHolder holder = (DepthOneAdapter.ViewHolder) findViewHolderForAdapterPosition(i);
            if (holder != null) {
                MenuTree.Node node = holder.getNode();
                if (i == centerPos) {
                    if (node.updateSize == 0) {
                        holder.setBgAlpha(0f);
                    }
                    holder.setBadgeAlpha(0f);
                } else {
                    holder.setBgAlpha(1f);
                    holder.setBadgeAlpha(1f);
                }

                holder.updateDownloadIconStatus();
            }
        }
        lastCenterPos = centerPos;
    }
}
