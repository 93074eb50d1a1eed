/*
 * Runnable that calls a no-argument method of the StickerPageController$2 instance given at
 * construction, so query-text-change work can run wherever a Runnable is executed.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

public final class _$$Lambda$StickerPageController$2$lxS15FFp_I_VwEsnRtgppsDju14 implements Runnable {
    public final StickerPageController$2 f$0;

    public _$$Lambda$StickerPageController$2$lxS15FFp_I_VwEsnRtgppsDju14(StickerPageController$2 listener) {
        this.f$0 = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.f$0._lambda$onQueryTextChange$0$StickerPageController$2();
    }
}
