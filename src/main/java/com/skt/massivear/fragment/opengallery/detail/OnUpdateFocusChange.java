/*
 * View.OnFocusChangeListener that passes each focus change, with its view and the new focus state,
 * to onUpdateFocusChange on the captured UpdateFragment.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnUpdateFocusChange implements android.view.View.OnFocusChangeListener {
    public final com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment;

    public OnUpdateFocusChange(com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void onFocusChange(android.view.View view, boolean hasFocus) {
        fragment.onUpdateFocusChange(view, hasFocus);
    }
}
