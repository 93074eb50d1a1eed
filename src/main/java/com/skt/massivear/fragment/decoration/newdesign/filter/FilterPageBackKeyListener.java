/*
 * Sends every key event on the attached view to controller.onBackKey. It returns that result,
 * which tells Android whether the event was consumed.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import android.view.KeyEvent;
import android.view.View;

public final class FilterPageBackKeyListener implements View.OnKeyListener {
    public final FilterPageController controller;

    public FilterPageBackKeyListener(FilterPageController controller){
        this.controller = controller;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return this.controller.onBackKey(view, keyCode, event);
    }
}
