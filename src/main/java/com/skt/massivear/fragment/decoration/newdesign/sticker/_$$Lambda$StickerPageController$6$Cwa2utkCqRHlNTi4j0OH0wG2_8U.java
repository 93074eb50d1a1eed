/*
 * Runnable that, when run, calls the failure-handling method of the StickerPageController$6
 * instance given at construction, with no other captured state.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

public final class _$$Lambda$StickerPageController$6$Cwa2utkCqRHlNTi4j0OH0wG2_8U implements Runnable {
    public final StickerPageController$6 f$0;

    public _$$Lambda$StickerPageController$6$Cwa2utkCqRHlNTi4j0OH0wG2_8U(StickerPageController$6 callback) {
        this.f$0 = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.f$0._lambda$onFail$1$StickerPageController$6();
    }
}
