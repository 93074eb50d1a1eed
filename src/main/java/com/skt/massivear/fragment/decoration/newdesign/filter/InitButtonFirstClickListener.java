/*
 * Sends a click to controller.onFilterTabClick. It passes the two TextViews captured at
 * construction, first and then second, followed by the clicked view, so the controller can restyle
 * both tabs.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import android.view.View;
import android.widget.TextView;

public final class InitButtonFirstClickListener implements View.OnClickListener {
    public final FilterPageController controller;
    public final TextView first;
    public final TextView second;

    public InitButtonFirstClickListener(FilterPageController controller, TextView first,TextView second){
        this.controller = controller;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        this.controller.onFilterTabClick(this.first, this.second, view);
    }
}
