package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tab configuration callback. The same captured String[] goes with every tab, together with that
 * tab and its position, to _lambda$initTabLayout$5.
 */
public final class _$$Lambda$StickerPageController$K0LnKss3PPViZ_2Bmr_pzY_waBo implements TabLayoutMediator.TabConfigurationStrategy {
    public final StickerPageController f$0;
    public final String[] f$1;

    public _$$Lambda$StickerPageController$K0LnKss3PPViZ_2Bmr_pzY_waBo(StickerPageController stickerPageController, String[] strArr) {
        this.f$0 = stickerPageController;
        this.f$1 = strArr;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        this.f$0._lambda$initTabLayout$5$StickerPageController(this.f$1, tab, i);
    }
}
