/*
 * Forwards clicks to PopupFragment.onTraDownloadClick with a TextView fixed at construction, so
 * the handler gets both that text view and the clicked view.
 */
package com.skt.massivear.popup;

import android.view.View;
import android.widget.TextView;

public final class PopupFragmentTraDownloadClickListener implements View.OnClickListener {
    private final PopupFragment popupFragment;
    private final TextView textView;

    public PopupFragmentTraDownloadClickListener(PopupFragment popupFragment, TextView textView) {
        this.popupFragment = popupFragment;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        popupFragment.onTraDownloadClick(textView, view);
    }
}
