/*
 * View.OnKeyListener that delegates every key event to onBackButtonKey on the captured
 * UpdateFragment.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnBackButtonKey implements android.view.View.OnKeyListener {
    public final com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment;

    public OnBackButtonKey(com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public boolean onKey(android.view.View view, int keyCode, android.view.KeyEvent event) {
        // The fragment's boolean is returned unchanged; under Android's contract, true marks the
        // event as consumed and stops further dispatch.
        return fragment.onBackButtonKey(view, keyCode, event);
    }
}
