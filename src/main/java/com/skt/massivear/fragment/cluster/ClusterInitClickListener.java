package com.skt.massivear.fragment.cluster;

import android.view.View;

/**
 * Forwards clicks to the fragment's onCloseButtonClick, keeping the fragment as owner.
 */
public final class ClusterInitClickListener implements View.OnClickListener {
    public final ClusterFragment fragment;

    public ClusterInitClickListener(ClusterFragment clusterFragment) {
        this.fragment = clusterFragment;
    }

    public final void onClick(View view) {
        this.fragment.onCloseButtonClick(view);
    }
}
