/*
 * Supplies the main pager pages by position and registers each newly created page in
 * FragmentHelper's map, so other code can reach it through the typed getters there.
 */
package com.skt.massivear.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.skt.massivear.fragment.opengallery.main.OpenGalleryFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuFragment;

public class MainViewPagerAdapter extends FragmentStateAdapter {
    /**
     * Number of pages reported to the pager. With 3, positions 0 to 2 map to the total menu,
     * center and open gallery pages.
     */
    private int pageCount = 3;

    public MainViewPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        // Each call builds a fresh instance and overwrites the map entry, so the map holds the
        // page most recently created for that type.
        switch (position) {
            case 0:
                TotalMenuFragment totalMenuFragment = TotalMenuFragment.newInstance();
                FragmentHelper.addFragment(FragmentType.TOTAL_MENU, totalMenuFragment);
                return totalMenuFragment;
            case 1:
                CenterFragment centerFragment = CenterFragment.newInstance();
                FragmentHelper.addFragment(FragmentType.CENTER, centerFragment);
                return centerFragment;
            case 2:
                OpenGalleryFragment openGalleryFragment = OpenGalleryFragment.newInstance();
                FragmentHelper.addFragment(FragmentType.OPEN_GALLERY, openGalleryFragment);
                return openGalleryFragment;
        }
        // Reached for any position outside 0 to 2, for example position 3 after setPageCount(4).
        return null;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    /**
     * A value below 3 drops the higher positions, e.g. 2 leaves out the open gallery page.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
