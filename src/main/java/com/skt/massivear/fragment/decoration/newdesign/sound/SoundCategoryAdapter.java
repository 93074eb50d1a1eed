/*
 * Supplies one DynamicSoundTabFragment per category list to a ViewPager2, and keeps each fragment
 * it creates so all pages can be redrawn together. refreshAllItem walks those fragments and asks
 * each adapter that exists to rebind. This is how a selection change on one page reaches the items
 * shown on other pages.
 */
package com.skt.massivear.fragment.decoration.newdesign.sound;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.ArrayList;
import java.util.List;

public class SoundCategoryAdapter extends FragmentStateAdapter {
    private List<List<FileSet>> list;
    private List<DynamicSoundTabFragment> fragmentList = new ArrayList<>();

    public SoundCategoryAdapter(@NonNull FragmentActivity fragmentActivity, List<List<FileSet>> list) {
        super(fragmentActivity);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        DynamicSoundTabFragment dynamicSoundTabFragment = DynamicSoundTabFragment.newInstance(list.get(position));
        // Fragments are appended and never removed, so a position the pager creates again adds
        // another entry; refreshAllItem visits all of them.
        fragmentList.add(dynamicSoundTabFragment);
        return dynamicSoundTabFragment;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refreshAllItem() {
        for (int i = 0; i < fragmentList.size(); i++) {
            DynamicSoundTabFragment dynamicSoundTabFragment = fragmentList.get(i);

            if (dynamicSoundTabFragment != null) {
                SoundItemAdapter adapter = dynamicSoundTabFragment.getAdapter();
                if (adapter != null) { adapter.notifyDataSetChanged(); }
            }
        }
    }
}
