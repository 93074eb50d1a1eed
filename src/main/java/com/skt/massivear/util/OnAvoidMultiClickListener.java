/*
 * Click listener base that forwards a click to onAvoidMultiClick only when
 * AvoidMultiClick.INSTANCE does not report a multi-click. onClick is final, so subclasses cannot
 * bypass the check.
 */
package com.skt.massivear.util;

import android.view.View;

/**
 * Receive click event (Avoid multi touch)
 */
public abstract class OnAvoidMultiClickListener implements View.OnClickListener {

    public abstract void onAvoidMultiClick(View v);

    @Override
    public final void onClick(View v) {
        if(!AvoidMultiClick.INSTANCE.isMultiClick()) {
            onAvoidMultiClick(v);
        }
    }

}
