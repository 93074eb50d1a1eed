/*
 * Passes key events from the view it is attached to on to the cluster fragment's onBackKey, whose
 * return value tells Android whether the event was consumed.
 */
package com.skt.massivear.fragment.cluster;

import android.view.KeyEvent;
import android.view.View;

public final class ClusterBackKeyListener implements View.OnKeyListener {
    public final ClusterFragment fragment;

    public ClusterBackKeyListener(ClusterFragment clusterFragment) {
        this.fragment = clusterFragment;
    }

    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return this.fragment.onBackKey(view, i, keyEvent);
    }
}
