/*
 * Click listener that forwards the clicked view and an ImageView fixed at construction to
 * PopupFragment.onPaidTermsClick.
 */
package com.skt.massivear.popup;

import android.view.View;
import android.widget.ImageView;

public final class PopupFragmentPaidTermsClickListener implements View.OnClickListener {
    private final PopupFragment popupFragment;
    /**
     * May differ from the clicked view, so the handler can act on this image as well.
     */
    private final ImageView imageView;

    public PopupFragmentPaidTermsClickListener(PopupFragment popupFragment, ImageView imageView) {
        this.popupFragment = popupFragment;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        popupFragment.onPaidTermsClick(imageView, view);
    }
}
