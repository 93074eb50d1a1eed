package com.skt.massivear.fragment.decoration.newdesign.text;

import com.skt.massivear.util.OnApplicationPauseListener;

/**
 * Forwards every application pause to editText's cancelToast,
 * passing no arguments.
 */
public final class StickerEditTextPauseListener implements OnApplicationPauseListener {
    public final StickerEditText editText;

    public StickerEditTextPauseListener(StickerEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onPause() {
        editText.cancelToast();
    }
}
