package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tab configuration callback. The same captured String[] goes with every tab, together with that
 * tab and its position, to configureTab.
 */
public final class StickerPageControllerTabConfigurationStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final StickerPageController controller;
    public final String[] tabTitleList;

    public StickerPageControllerTabConfigurationStrategy(StickerPageController stickerPageController, String[] strArr) {
        this.controller = stickerPageController;
        this.tabTitleList = strArr;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        this.controller.configureTab(this.tabTitleList, tab, i);
    }
}
