/*
 * Backs a ViewPager2 with one FilterSlideFragment per FileSet, in list order. The page count is
 * read from the list each time, so the list shared with the caller determines how many pages
 * exist.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.ArrayList;
import java.util.List;

public class FilterSliderAdapter extends FragmentStateAdapter {
    private List<FilterSlideFragment> fragmentList = new ArrayList<>();
    private List<FileSet> fileSetList;

    public FilterSliderAdapter(@NonNull FragmentActivity fragmentActivity, List<FileSet> fileSetList) {
        super(fragmentActivity);

        this.fileSetList = fileSetList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // position ranges over 0 to getItemCount()-1 and is passed along as the page's index.
        // FragmentStateAdapter calls this when a page is needed, which can happen more than once
        // for the same position.
        FilterSlideFragment fragment = FilterSlideFragment.newInstance(fileSetList.get(position), position);

        fragmentList.add(fragment);

        return fragment;
    }

    @Override
    public int getItemCount() {
        return fileSetList.size();
    }
}
