/*
 * Backs a ViewPager2 with one DynamicDepthFiveTabFragment per node in the list given at
 * construction, and remembers each created fragment by page position so callers can reach its item
 * list later. refreshAllItem and resetScrollPosition redraw or rewind the lists of pages created
 * so far. release removes those fragments in a single transaction on the support fragment manager
 * from FragmentHelper.
 */
package com.skt.massivear.view.depthfive;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class DepthFiveCategoryAdapter extends FragmentStateAdapter {
    private final List<MenuTree.Node> nodeList;

    /**
     * Fragments indexed by page position, the latest created for each; positions not created yet
     * hold null. getFragment, refreshAllItem and release only reach pages created so far.
     */
    private final List<DynamicDepthFiveTabFragment> fragmentList = new ArrayList<>();

    public DepthFiveCategoryAdapter(@NonNull FragmentActivity fragmentActivity,
                                    List<MenuTree.Node> nodeList) {
        super(fragmentActivity);
        this.nodeList = nodeList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        DynamicDepthFiveTabFragment fragment = DynamicDepthFiveTabFragment.newInstance(this.nodeList.get(position));
        // Pads with nulls so the list can be indexed by position: creating page 3 first on an
        // empty list adds four nulls, then index 3 is replaced; a recreated page overwrites its
        // older fragment.
        while (fragmentList.size() <= position) {
            fragmentList.add(null);
        }
        fragmentList.set(position, fragment);
        return fragment;
    }

    /**
     * Throws IndexOutOfBoundsException when position is beyond the highest page created so far;
     * returns null for a lower page not created yet.
     */
    public DynamicDepthFiveTabFragment getFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return this.nodeList.size();
    }

    public void refreshAllItem() {
        for (DynamicDepthFiveTabFragment fragment : fragmentList) {
            // A fragment's adapter stays null until its item list finishes loading, so such pages
            // are skipped.
            if (fragment != null && fragment.getAdapter() != null) {
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }


    public void release() {

        if (fragmentList == null) return;
        if (fragmentList.size() == 0) return;

        FragmentManager fragmentManager = FragmentHelper.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();


        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }

        // commit schedules the removals to run together later on the main thread rather than at
        // once.
        transaction.commit();

    }

    public void resetScrollPosition() {
        for (DynamicDepthFiveTabFragment fragment : fragmentList) {
            if (fragment != null &&
                    fragment.getLayoutManager() != null) {
                // Only pages whose views have been built have a layout manager; each of those is
                // scrolled back to the first item.
                fragment.getLayoutManager().scrollToPosition(0);

                if (fragment.getAdapter() != null)
                    fragment.getAdapter().notifyDataSetChanged();
            }
        }

    }
}
