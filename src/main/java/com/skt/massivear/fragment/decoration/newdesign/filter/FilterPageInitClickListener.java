/*
 * Passes each click on the attached view to controller.onSheetClick, along with the clicked view,
 * through the controller given at construction.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import android.view.View;

public final class FilterPageInitClickListener implements View.OnClickListener {
    public final FilterPageController controller;

    public FilterPageInitClickListener(FilterPageController controller){
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.onSheetClick(view);
    }
}
