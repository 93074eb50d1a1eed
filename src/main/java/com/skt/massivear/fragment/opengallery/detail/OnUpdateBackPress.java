/*
 * Adapts MaxLineExistEditView's back-press callback so that it calls onUpdateBackPress on the
 * UpdateFragment captured at construction.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnUpdateBackPress
        implements com.skt.massivear.view.custom.MaxLineExistEditView.OnBackPressListener {
    public final com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment;

    public OnUpdateBackPress(com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void onBackPress() {
        fragment.onUpdateBackPress();
    }
}
