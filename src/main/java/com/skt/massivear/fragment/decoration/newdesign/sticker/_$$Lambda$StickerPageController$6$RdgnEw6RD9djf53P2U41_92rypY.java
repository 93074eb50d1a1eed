/*
 * Runnable that captures a StickerPageController$6 instance, a string and a GiphyData value, and
 * on run passes the string and the data to the instance's success-handling method.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.fragment.decoration.newdesign.sticker.giphy.GiphyData;

public final class _$$Lambda$StickerPageController$6$RdgnEw6RD9djf53P2U41_92rypY implements Runnable {
    public final StickerPageController$6 f$0;
    public final String f$1;
    public final GiphyData f$2;

    public _$$Lambda$StickerPageController$6$RdgnEw6RD9djf53P2U41_92rypY(StickerPageController$6 callback, String str, GiphyData giphyData) {
        this.f$0 = callback;
        this.f$1 = str;
        this.f$2 = giphyData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The string goes first and the data second, matching the constructor's order.
        this.f$0._lambda$onSuccess$0$StickerPageController$6(this.f$1, this.f$2);
    }
}
