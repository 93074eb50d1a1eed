package com.skt.massivear.fragment.decoration.newdesign.text;

import com.skt.massivear.util.OnApplicationPauseListener;

/**
 * Forwards every application pause to editText's _lambda$showToastMessage$0$StickerEditText,
 * passing no arguments.
 */
public final class StickerEditTextPauseListener implements OnApplicationPauseListener {
    public final StickerEditText editText;

    public StickerEditTextPauseListener(StickerEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onPause() {
        editText._lambda$showToastMessage$0$StickerEditText();
    }
}
