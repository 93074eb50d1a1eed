/*
 * SwipeRefreshLayout refresh listener that calls totalMenuServerDataRefresh on the captured
 * TotalMenuFragment whenever the layout reports a swipe-to-refresh gesture through onRefresh.
 */
package com.skt.massivear.fragment.totalmenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final /* synthetic */ class TotalMenuServerDataRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuServerDataRefreshListener(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        this.fragment.totalMenuServerDataRefresh();
    }
}
