/*
 * Forwards clicks on the attached title view to the top-left text controller's onTitleClick.
 */
package com.skt.massivear.view;

import android.view.View;

public final class TopLeftTextClickListener implements View.OnClickListener {
    public final TopLeftTextController controller;

    public TopLeftTextClickListener(TopLeftTextController topLeftTextController) {
        this.controller = topLeftTextController;
    }

    @Override
    public final void onClick(View view) {
        // The view passes through unchanged; this listener adds no logic of its own.
        this.controller.onTitleClick(view);
    }
}
