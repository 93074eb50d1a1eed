/*
 * Serves one DynamicStickerTabFragment per inner FileSet list to a ViewPager2. Each created page
 * is recorded at its position, so getFragment and resetScrollPositionAll can reach live pages.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.ArrayList;
import java.util.List;

public class StickerCategoryAdapter extends FragmentStateAdapter {
    /**
     * Indexed by page position; slots for pages not created yet hold null.
     */
    private final List<DynamicStickerTabFragment> fragmentList;
    private final List<List<FileSet>> list;

    public StickerCategoryAdapter(@NonNull FragmentActivity fragmentActivity, List<List<FileSet>> list) {
        super(fragmentActivity);
        fragmentList = new ArrayList<>();
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        DynamicStickerTabFragment fragment = DynamicStickerTabFragment.newInstance(list.get(position));
        // Fragments are kept at their page position; a recreated page replaces the earlier one.
        while (fragmentList.size() <= position) {
            fragmentList.add(null);
        }
        fragmentList.set(position, fragment);
        return fragment;
    }


    /**
     * Returns null for a page not created yet and throws IndexOutOfBoundsException past the
     * highest created position.
     */
    public DynamicStickerTabFragment getFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void resetScrollPositionAll() {
        for (DynamicStickerTabFragment fragment : fragmentList) {
            // Skips empty slots and pages whose view, and so whose layout manager, does not exist
            // yet.
            if (fragment != null && fragment.getLayoutManager() != null) {
                fragment.getLayoutManager().scrollToPosition(0);
            }
        }
    }

}
