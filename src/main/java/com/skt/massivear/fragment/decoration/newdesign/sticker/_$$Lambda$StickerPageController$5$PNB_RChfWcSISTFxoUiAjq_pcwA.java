/*
 * Runnable that holds a StickerPageController$5 instance and one GiphyData value, and on run
 * passes that data to the instance's success-handling method.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.fragment.decoration.newdesign.sticker.giphy.GiphyData;

public final class _$$Lambda$StickerPageController$5$PNB_RChfWcSISTFxoUiAjq_pcwA implements Runnable {
    public final StickerPageController$5 f$0;
    public final GiphyData f$1;

    public _$$Lambda$StickerPageController$5$PNB_RChfWcSISTFxoUiAjq_pcwA(StickerPageController$5 callback, GiphyData giphyData) {
        this.f$0 = callback;
        // The data is captured here, so the method receives this value whenever the Runnable runs.
        this.f$1 = giphyData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.f$0._lambda$onSuccess$0$StickerPageController$5(this.f$1);
    }
}
